/*
 * Drives the Home tab through AppRunner. It checks the ten category rows, their pictures and the
 * first row's texts, and that a tap opens the matching category. It also checks the rate prompt,
 * which is counted in preferences across Home builds, with its Remind later, Rate Us and browser
 * fallback paths.
 */
package recipes.crockpot.slow_cooker_recipes_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

/** The Home tab: its category list and the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Drawable name suffixes in row order; each becomes slow_cooker_<name> in the loop below.
     */
    private static final String[] PICTURES = {"beef_301", "chicken_302", "pork_303", "soup_304", "vegetarian_305",
            "italian_306", "mexican_307", "bbq_308", "appetizer_309", "dessert_310"};

    /**
     * Selecting tab 0 replaces the content with a new HomeRecipesFragment, which the prompt counts
     * as one more build.
     */
    private static void buildHomeAgain(MainActivity main) {
        AppRunner.selectTab(main, 0);
    }

    private static SharedPreferences prefs(MainActivity main) {
        return main.getSharedPreferences("Recipes_123", Context.MODE_PRIVATE);
    }

    @Test
    public void homeShowsTheTenCategoriesWithTheirPicturesAndATapOpensOne() {
        MainActivity main = AppRunner.launch();
        RecyclerView list = AppRunner.list(AppRunner.shown(main));
        assertEquals(10, list.getAdapter().getItemCount());
        Set<Integer> pictures = new HashSet<>();
        for (int i = 0; i < PICTURES.length; i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            // getIdentifier returns 0 when no drawable has that name, which the next assertion
            // catches.
            int picture = main.getResources().getIdentifier("slow_cooker_" + PICTURES[i], "drawable", main.getPackageName());
            assertTrue(PICTURES[i], picture != 0);
            assertEquals(picture, shadowOf(row.getBackground()).getCreatedFromResId());
            pictures.add(picture);
        }
        // Ten distinct ids prove no two rows share a picture.
        assertEquals(10, pictures.size());
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Slow Cooker Beef Main Dish Recipes", ((TextView) first.findViewById(R.id.tv_cat_name)).getText().toString());
        assertEquals("87", ((TextView) first.findViewById(R.id.tv_total)).getText().toString());

        // Row 4 is the fifth category, vegetarian_305, so the category it opens carries id 305.
        AppRunner.tapRow(AppRunner.shown(main), 4);
        HomeRecipesSecondFragment category = (HomeRecipesSecondFragment) AppRunner.shown(main);
        assertEquals(305, category.Recipes_cat_id);
    }

    @Test
    public void rateDialogShowsOnTheFourthBuildAndRemindLaterStartsTheCountAgain() {
        // Launch is the first build and the two calls below make three, with no prompt. The third
        // call, the fourth build, shows it.
        MainActivity main = AppRunner.launch();
        buildHomeAgain(main);
        buildHomeAgain(main);
        assertNull(ShadowDialog.getLatestDialog());
        buildHomeAgain(main);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRunner.idle();
        // Remind later stores the count as the string "0", so the cycle restarts: three builds
        // stay quiet and the fourth prompts again.
        assertEquals("0", prefs(main).getString("Review_C", ""));
        ShadowDialog.reset();
        for (int i = 0; i < 3; i++) {
            buildHomeAgain(main);
        }
        assertNull(ShadowDialog.getLatestDialog());
        buildHomeAgain(main);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rateUsOpensTheMarketAndStopsPrompting() {
        MainActivity main = AppRunner.launch();
        // Seeding the count at "3" makes the very next build show the prompt.
        prefs(main).edit().putString("Review_C", "3").commit();
        buildHomeAgain(main);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle();

        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=recipes.crockpot.slow_cooker_recipes_free", market.getDataString());
        // Review_D set to "1" stops the prompting, as the five further builds with no dialog show.
        assertEquals("1", prefs(main).getString("Review_D", ""));
        ShadowDialog.reset();
        for (int i = 0; i < 5; i++) {
            buildHomeAgain(main);
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateUsInThePromptOpensTheStoresWebPageWhenNoAppTakesTheMarketLink() throws Exception {
        MainActivity main = AppRunner.launch();
        // Activities must now resolve and only an https handler is present, so the market link
        // cannot open and the app starts the store's https page instead.
        AppRunner.installBrowserOnly(main);
        prefs(main).edit().putString("Review_C", "3").commit();
        buildHomeAgain(main);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.idle();
        assertEquals("https://play.google.com/store/apps/details?id=recipes.crockpot.slow_cooker_recipes_free",
                shadowOf(main).getNextStartedActivity().getDataString());
    }
}

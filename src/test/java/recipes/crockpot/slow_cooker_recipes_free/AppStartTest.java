/*
 * Checks the start of the app through AppRunner: the splash screen storing a user id and opening
 * Home, the offline dialog, and leaving through the splash on Back. It also checks which fragment
 * each tab shows and that the bottom bar hides on scroll. Each test launches its own activities,
 * and the user id check relies on preferences written by the first launch still being there for
 * the second launch in the same test.
 */
package recipes.crockpot.slow_cooker_recipes_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Launch, exit and the four tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launchStoresUserIdOnceAndOpensHome() {
        MainActivity main = AppRunner.launch();
        assertTrue(AppRunner.shown(main) instanceof HomeRecipesFragment);
        SharedPreferences prefs = main.getSharedPreferences("Recipes_123", Context.MODE_PRIVATE);
        // "100" is the default read back when no id was stored, so a different value shows the
        // launch wrote one.
        String userId = prefs.getString("UserID", "100");
        assertNotEquals("100", userId);

        // A second launch in the same test sees the stored id and must keep it.
        AppRunner.launch();
        assertEquals(userId, prefs.getString("UserID", "100"));
    }

    @Test
    public void withoutNetworkTheDialogShowsAndOkFinishes() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash takes the offline path and never starts the main
        // screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        SpleceScreenActivity splash = Robolectric.buildActivity(SpleceScreenActivity.class).setup().get();
        AppRunner.idle();
        assertNull(shadowOf(splash).getNextStartedActivity());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("No Internet Connection", title.getText().toString());
        // The dialog's OK button sits in the negative slot, and pressing it finishes the splash.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRunner.idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOnMainScreenClosesTheAppThroughTheSplash() {
        MainActivity main = AppRunner.launch();
        main.onBackPressed();
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertTrue(exit.getBooleanExtra("EXIT", false));
        assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Feeding the exit intent back to the splash shows that it finishes at once without
        // starting anything.
        SpleceScreenActivity splash = Robolectric.buildActivity(SpleceScreenActivity.class, exit).setup().get();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void eachTabShowsItsFragment() {
        MainActivity main = AppRunner.launch();
        BottomNavigationView nv = main.findViewById(R.id.nv);
        assertEquals(4, nv.getMenu().size());
        Class<?>[] expected = {HomeRecipesFragment.class, PopularRecipesFragment.class,
                MyLikeRecipesFragment.class, SettingFragment.class};
        // The loop walks from Setting down to Home, and Home is shown after launch, so each
        // selection moves away from the tab already shown.
        for (int i = expected.length - 1; i >= 0; i--) {
            assertTrue(expected[i].getSimpleName(), expected[i].isInstance(AppRunner.selectTab(main, i)));
        }
    }

    @Test
    public void barSlidesAwayOnScrollDownAndBackOnScrollUp() {
        MainActivity main = AppRunner.launch();
        BottomNavigationView nv = main.findViewById(R.id.nv);
        assertTrue(((CoordinatorLayout.LayoutParams) nv.getLayoutParams()).getBehavior() instanceof BottomNavigationBehavior);
        RecyclerView list = AppRunner.shown(main).getView().findViewById(R.id.recycler_view);
        // startNestedScroll returns true only if an ancestor accepts the vertical nested scroll,
        // which here comes through the bar's behavior.
        assertTrue(list.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH));
        // A zero height would make the hidden and shown positions equal, so the checks below would
        // pass for nothing.
        assertTrue(nv.getHeight() > 0);

        // A positive dy of 30 is a scroll down, which should slide the bar out by its full height.
        // The second of idling lets the animation end, and 0.5 px absorbs rounding.
        list.dispatchNestedPreScroll(0, 30, new int[2], null, ViewCompat.TYPE_TOUCH);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(nv.getHeight(), nv.getTranslationY(), 0.5f);
        list.dispatchNestedPreScroll(0, -30, new int[2], null, ViewCompat.TYPE_TOUCH);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, nv.getTranslationY(), 0.5f);
    }
}

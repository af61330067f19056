/*
 * Exercises the recipe screens end to end against the recipe service that AppRunner starts.
 * Helpers open a list or tab and wait for its progress bar to go away. Tests then read titles,
 * open details and press Like, and check the result both on the screens and by asking the service
 * directly through WebService. Tests that add likes remove them in finally blocks, so later
 * queries to the service start from the same state. Other tests stop the service or hold
 * background tasks to check failed replies and replies that arrive after a screen was left.
 */
package recipes.crockpot.slow_cooker_recipes_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A category's recipes, the recipe details and likes, Popular and My Likes, through the service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecipesTest {

    /**
     * Reads the id that the launch stored; "100" appears only if none was written.
     */
    private static String userId(MainActivity main) {
        return main.getSharedPreferences("Recipes_123", Context.MODE_PRIVATE).getString("UserID", "100");
    }

    /**
     * Asks the service itself, not a screen, whether the user likes the recipe, by looking for the
     * liked flag in the raw reply.
     */
    private static boolean likedByService(int recipeId, String userId) {
        return new WebService().get_Recipes_data(recipeId, userId).contains("\"IsLikeByUSer\":\"1\"");
    }

    private static HomeRecipesSecondFragment openCategory(MainActivity main, int row) {
        AppRunner.tapRow(AppRunner.shown(main), row);
        HomeRecipesSecondFragment category = (HomeRecipesSecondFragment) AppRunner.shown(main);
        // The centered progress bar goes GONE once the category's load has ended, which the
        // stopped-service test relies on for failures too.
        AppRunner.waitUntil(() -> category.progressBar_center.getVisibility() == View.GONE);
        return category;
    }

    private static <T extends android.support.v4.app.Fragment> T selectTab(MainActivity main, int index, Class<T> type) {
        T fragment = type.cast(AppRunner.selectTab(main, index));
        View progress = fragment.getView().findViewById(R.id.progressBar_center);
        // A fragment whose view has no progressBar_center counts as loaded at once.
        AppRunner.waitUntil(() -> progress == null || progress.getVisibility() == View.GONE);
        return fragment;
    }

    /** Taps a list's first row and leaves the detail through its back image before the detail's reply arrives. */
    private static void openFirstAndGoBackBeforeItsReply(MainActivity main, android.support.v4.app.Fragment list) {
        // The detail's request stays queued behind the held task, so the back press happens before
        // any reply, and the reply then lands on a screen already gone.
        AppRunner.withTasksHeld(() -> {
            AppRunner.tapRow(list, 0);
            AppRunner.shown(main).getView().findViewById(R.id.img_back).performClick();
            AppRunner.idle();
        });
    }

    @Test
    public void categoryTapListsItsRecipesAndBackReturnsHome() {
        MainActivity main = AppRunner.launch();
        HomeRecipesSecondFragment category = openCategory(main, 0);
        assertEquals(Arrays.asList("Slow Cooker Pot Roast", "Beef Stew", "Shredded Beef Tacos"), AppRunner.titles(category));
        RecyclerView.LayoutManager rows = AppRunner.list(category).getLayoutManager();
        // The first recipe's picture loads, while the second row falls back to the bundled
        // list_img_no.
        assertFalse(AppRunner.showsNoImage(rows.findViewByPosition(0).findViewById(R.id.img_recipe)));
        assertTrue(AppRunner.showsNoImage(rows.findViewByPosition(1).findViewById(R.id.img_recipe)));

        category.img_back.performClick();
        AppRunner.idle();
        assertTrue(AppRunner.shown(main) instanceof HomeRecipesFragment);
        // Going back and opening row 3 proves Home still responds; that category's first recipe is
        // Split Pea Soup.
        assertEquals(Collections.singletonList("Split Pea Soup"), AppRunner.titles(openCategory(main, 3)).subList(0, 1));
    }

    @Test
    public void recipeDetailShowsAndLikeIsKeptByTheService() {
        MainActivity main = AppRunner.launch();
        AppRunner.tapRow(openCategory(main, 0), 0);
        RecipesDetailStepFragment detail = (RecipesDetailStepFragment) AppRunner.shown(main);
        AppRunner.waitUntil(() -> detail.l_detail.getVisibility() == View.VISIBLE);
        assertEquals("Slow Cooker Pot Roast", detail.tv_recipe_name.getText().toString());
        assertTrue(detail.tv_ingredients.getText().toString().startsWith("3 lb beef chuck roast"));
        assertTrue(detail.tv_Process.getText().toString().startsWith("Season the roast"));
        assertFalse(AppRunner.showsNoImage(detail.img_recipe));
        // A recipe the user has not liked shows Like; after the service records the like,
        // reopening the recipe shows Liked.
        assertEquals("Like", detail.likeButton.getText().toString());

        detail.likeButton.performClick();
        // Waits on the service because the like is sent in the background.
        AppRunner.waitUntil(() -> likedByService(1, userId(main)));
        assertEquals(Collections.singletonList("Slow Cooker Pot Roast"), AppRunner.titles(selectTab(main, 2, MyLikeRecipesFragment.class)));

        selectTab(main, 0, HomeRecipesFragment.class);
        AppRunner.tapRow(openCategory(main, 0), 0);
        RecipesDetailStepFragment again = (RecipesDetailStepFragment) AppRunner.shown(main);
        AppRunner.waitUntil(() -> again.l_detail.getVisibility() == View.VISIBLE);
        assertEquals("Liked", again.likeButton.getText().toString());
        again.likeButton.performClick();
        AppRunner.waitUntil(() -> !likedByService(1, userId(main)));
        // Pressing Liked unlikes the recipe, which leaves My Likes empty.
        assertEquals(Collections.emptyList(), AppRunner.titles(selectTab(main, 2, MyLikeRecipesFragment.class)));
    }

    @Test
    public void popularListsMostLikedFirstAndItsDetailLikes() {
        MainActivity main = AppRunner.launch();
        List<String> before = AppRunner.titles(selectTab(main, 1, PopularRecipesFragment.class));
        // Taps the last of the 11 entries, the least liked, so that one like must move it up.
        assertEquals(11, before.size());
        String last = before.get(before.size() - 1);

        AppRunner.tapRow(AppRunner.shown(main), before.size() - 1);
        PopularRecipesDetailFragment detail = (PopularRecipesDetailFragment) AppRunner.shown(main);
        AppRunner.waitUntil(() -> detail.l_detail.getVisibility() == View.VISIBLE);
        assertEquals(last, detail.tv_recipe_name.getText().toString());
        int recipeId = detail.Recipes_id;
        detail.likeButton.performClick();
        AppRunner.waitUntil(() -> likedByService(recipeId, userId(main)));
        try {
            List<String> after = AppRunner.titles(selectTab(main, 1, PopularRecipesFragment.class));
            // The index falls below the last place only if the new like lifted it; the finally
            // block removes that like again.
            assertTrue(after.indexOf(last) < before.size() - 1);
        } finally {
            new WebService().set_UnLike_Recipes_data(recipeId, userId(main));
        }
    }

    @Test
    public void myLikesListsExactlyThisUsersLikesAndItsDetailUnlikes() {
        MainActivity main = AppRunner.launch();
        WebService service = new WebService();
        // A like by another user must not appear. Recipes 6 and 11 are this user's, shown as
        // Pulled Pork then Apple Crisp.
        service.set_Like_Recipes_data(9, "someone-else");
        service.set_Like_Recipes_data(6, userId(main));
        service.set_Like_Recipes_data(11, userId(main));
        try {
            assertEquals(Arrays.asList("Pulled Pork", "Apple Crisp"), AppRunner.titles(selectTab(main, 2, MyLikeRecipesFragment.class)));

            AppRunner.tapRow(AppRunner.shown(main), 1);
            MyLikeRecipesDetailFragment detail = (MyLikeRecipesDetailFragment) AppRunner.shown(main);
            AppRunner.waitUntil(() -> detail.l_detail.getVisibility() == View.VISIBLE);
            assertEquals("Apple Crisp", detail.tv_recipe_name.getText().toString());
            assertEquals("Liked", detail.likeButton.getText().toString());
            detail.likeButton.performClick();
            // Unliking 11 from the detail leaves only Pulled Pork. The finally block clears 9 and
            // 6, the likes the test has not already removed.
            AppRunner.waitUntil(() -> !likedByService(11, userId(main)));
            assertEquals(Collections.singletonList("Pulled Pork"), AppRunner.titles(selectTab(main, 2, MyLikeRecipesFragment.class)));
        } finally {
            service.set_UnLike_Recipes_data(9, "someone-else");
            service.set_UnLike_Recipes_data(6, userId(main));
        }
    }

    @Test
    public void withTheServiceStoppedListsShowTheInternetToast() throws Exception {
        MainActivity main = AppRunner.launch();
        // Each list gets no reply while the service is down, so it stays empty and shows the
        // internet toast. ShadowToast.reset between the checks makes sure each toast comes from
        // its own list.
        AppRunner.withServiceStopped(() -> {
            assertEquals(Collections.emptyList(), AppRunner.titles(openCategory(main, 0)));
            assertEquals("Check Your Internet !!!", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            assertEquals(Collections.emptyList(), AppRunner.titles(selectTab(main, 1, PopularRecipesFragment.class)));
            assertEquals("Check Your Internet !!!", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            assertEquals(Collections.emptyList(), AppRunner.titles(selectTab(main, 2, MyLikeRecipesFragment.class)));
            assertEquals("Check Your Internet !!!", ShadowToast.getTextOfLatestToast());
        });
        // After the restart on the same port, WebService reaches the service again and gets its
        // reply.
        assertEquals("100", new WebService().set_Like_Recipes_data(999, userId(main)));
    }

    @Test
    public void listsLeftBeforeTheirRepliesFailShowNoToastAndTheAppGoesOn() throws Exception {
        MainActivity main = AppRunner.launch();
        // The requests fail only after their lists were left. A failure for a screen no longer
        // shown must raise no toast and must not stop the app from reaching Setting.
        AppRunner.withServiceStopped(() -> AppRunner.withTasksHeld(() -> {
            AppRunner.tapRow(AppRunner.shown(main), 0);
            ((HomeRecipesSecondFragment) AppRunner.shown(main)).img_back.performClick();
            AppRunner.idle();
            AppRunner.selectTab(main, 1);
            AppRunner.selectTab(main, 2);
            AppRunner.selectTab(main, 3);
        }));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(AppRunner.shown(main) instanceof SettingFragment);
    }

    @Test
    public void detailsLeftBeforeTheirRepliesShowNoToastAndTheAppGoesOn() throws Exception {
        MainActivity main = AppRunner.launch();
        WebService service = new WebService();
        // Gives My Likes one row so that openFirstAndGoBackBeforeItsReply has something to tap.
        service.set_Like_Recipes_data(6, userId(main));
        try {
            HomeRecipesSecondFragment category = openCategory(main, 0);
            openFirstAndGoBackBeforeItsReply(main, category);
            PopularRecipesFragment popular = selectTab(main, 1, PopularRecipesFragment.class);
            openFirstAndGoBackBeforeItsReply(main, popular);
            MyLikeRecipesFragment likes = selectTab(main, 2, MyLikeRecipesFragment.class);
            openFirstAndGoBackBeforeItsReply(main, likes);
            AppRunner.tapRow(likes, 0);
            MyLikeRecipesDetailFragment detail = (MyLikeRecipesDetailFragment) AppRunner.shown(main);
            AppRunner.waitUntil(() -> detail.l_detail.getVisibility() == View.VISIBLE);
            AppRunner.withServiceStopped(() -> AppRunner.withTasksHeld(() -> {
                // Two presses while the service is down and tasks are held queue two requests, and
                // their failures arrive only after the tab has changed.
                detail.likeButton.performClick();
                detail.likeButton.performClick();
                AppRunner.selectTab(main, 3);
            }));
            assertNull(ShadowToast.getTextOfLatestToast());
            assertTrue(AppRunner.shown(main) instanceof SettingFragment);
        } finally {
            service.set_UnLike_Recipes_data(6, userId(main));
        }
    }
}

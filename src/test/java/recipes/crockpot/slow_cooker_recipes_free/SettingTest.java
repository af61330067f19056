/*
 * Opens the Setting tab after a normal launch and checks its texts, its custom font and the intent
 * each of the four rows starts. It also checks that the rate row falls back to the store's web
 * page when no app takes the market link.
 */
package recipes.crockpot.slow_cooker_recipes_free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Setting tab and its four rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void settingRowsShowInTheFontAndEachStartsItsIntent() {
        MainActivity main = AppRunner.launch();
        SettingFragment setting = (SettingFragment) AppRunner.selectTab(main, 3);
        assertEquals("Setting", setting.tv_cat_name.getText().toString());
        assertEquals("Send Feedback", setting.tv_SendFeedback.getText().toString());
        // A font loaded by the fragment is a different Typeface object from Typeface.DEFAULT.
        Typeface font = setting.tv_RateUs.getTypeface();
        assertNotNull(font);
        assertNotEquals(Typeface.DEFAULT, font);

        setting.l_RateUs.performClick();
        // getNextStartedActivity takes the intent off the queue, so each read below sees the
        // intent from its own click.
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=recipes.crockpot.slow_cooker_recipes_free", rate.getDataString());

        setting.l_Share.performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        // Share and feedback are wrapped in chooser intents, and the real intent is carried in
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", shared.getType());
        assertEquals("https://play.google.com/store/apps/details?id=recipes.crockpot.slow_cooker_recipes_free",
                shared.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(shared.getStringExtra(Intent.EXTRA_SUBJECT).contains(main.getString(R.string.app_name)));

        setting.l_MoreApp.performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // Only the developer page path is checked, not its id.
        assertTrue(more.getDataString().contains("/store/apps/developer?id="));

        setting.l_SendFeedback.performClick();
        Intent feedback = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, feedback.getAction());
        Intent mail = feedback.getParcelableExtra(Intent.EXTRA_INTENT);
        // The message/rfc822 type asks the chooser for mail apps, and the body carries the app
        // version.
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App Version: 1.0"));
    }

    @Test
    public void rateUsOpensTheStoresWebPageWhenNoAppTakesTheMarketLink() throws Exception {
        MainActivity main = AppRunner.launch();
        // Must come before the click: resolution is now checked and only an https browser is
        // present, so the market intent cannot start and the row opens the https page.
        AppRunner.installBrowserOnly(main);
        SettingFragment setting = (SettingFragment) AppRunner.selectTab(main, 3);
        setting.l_RateUs.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=recipes.crockpot.slow_cooker_recipes_free",
                shadowOf(main).getNextStartedActivity().getDataString());
    }
}

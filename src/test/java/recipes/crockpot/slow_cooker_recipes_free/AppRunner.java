package recipes.crockpot.slow_cooker_recipes_free;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import recipeservice.RecipeService;

/**
 * Runs the app as its users do: from the launcher's splash screen, against the recipe service
 * stand-in, which it starts once and points WebService at before that class loads. The image hosts'
 * requests go to the stand-in too, as the proxy (surefire's argLine names 127.0.0.1).
 */
final class AppRunner {
    static final RecipeService SERVICE;
    private static final int PORT;

    static {
        try {
            SERVICE = new RecipeService(Paths.get("stubs/data/recipes.tsv")).start(0);
            PORT = SERVICE.port();
            System.setProperty("recipes.service.url", SERVICE.url());
            System.setProperty("http.proxyPort", String.valueOf(PORT));
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private AppRunner() {
    }

    /** Launches the splash screen, waits its 400 ms and opens the MainActivity it starts. */
    static MainActivity launch() {
        SpleceScreenActivity splash = Robolectric.buildActivity(SpleceScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets background tasks finish and their results reach the main thread. */
    static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** Waits until view shows a picture, and tells whether it is the bundled list_img_no. */
    static boolean showsNoImage(ImageView view) {
        waitUntil(() -> view.getDrawable() != null);
        return shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.list_img_no;
    }

    /** Selects the bottom bar's item at index and returns the fragment it shows. */
    static Fragment selectTab(MainActivity main, int index) {
        BottomNavigationView nv = main.findViewById(R.id.nv);
        nv.setSelectedItemId(nv.getMenu().getItem(index).getItemId());
        idle();
        return shown(main);
    }

    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    static RecyclerView list(Fragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The titles the rows of a fragment's list show, in order. */
    static List<String> titles(Fragment fragment) {
        RecyclerView list = list(fragment);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            titles.add(((TextView) row.findViewById(R.id.tv_cat_name)).getText().toString());
        }
        return titles;
    }

    /** Taps a row of a fragment's list as a finger would: down and up on it. */
    static void tapRow(Fragment fragment, int position) {
        RecyclerView list = list(fragment);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Stops the service, runs the given steps, and starts it again on the same port. */
    static void withServiceStopped(Runnable steps) throws Exception {
        SERVICE.stop();
        try {
            steps.run();
        } finally {
            SERVICE.start(PORT);
        }
    }

    /**
     * Holds back the background tasks that the steps start until the steps are done, then lets them
     * finish and delivers their results on the main thread.
     */
    static void withTasksHeld(Runnable steps) {
        CountDownLatch gate = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        try {
            steps.run();
        } finally {
            gate.countDown();
        }
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        waitUntil(() -> done.getCount() == 0);
        idle();
    }

    /** Leaves the device with no store app: started activities must resolve, and only a browser opens https pages. */
    static void installBrowserOnly(MainActivity main) throws Exception {
        shadowOf(main.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("web.browser", "web.browser.Browser");
        ShadowPackageManager packages = shadowOf(main.getPackageManager());
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);
    }
}

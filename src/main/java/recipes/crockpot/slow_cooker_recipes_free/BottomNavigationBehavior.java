/*
 * Slides a BottomNavigationView out of view and back as the user scrolls vertically inside a
 * CoordinatorLayout. The coordinator first asks onStartNestedScroll whether to follow a scroll. It
 * then passes each step's dy to onNestedPreScroll, which animates the bar's vertical translation.
 * consumed is never written, so the scrolling view still receives the full distance.
 */
package recipes.crockpot.slow_cooker_recipes_free;

import android.content.Context;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class BottomNavigationBehavior extends CoordinatorLayout.Behavior<BottomNavigationView> {


    public BottomNavigationBehavior() {
        super();
    }

    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, BottomNavigationView child, View dependency) {
        // Makes the coordinator lay out the bar after any FrameLayout sibling it holds.
        return dependency instanceof FrameLayout;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, BottomNavigationView child, View target, int dx, int dy, int[] consumed, int type) {
        // Scrolling up shows the bar, scrolling down hides it
        if (dy < 0) {
            showBottomNavigationView(child);
        } else if (dy > 0) {
            hideBottomNavigationView(child);
        }
    }

    private void hideBottomNavigationView(BottomNavigationView view) {
        // Translating by the bar's own height moves it fully below its resting place. Each call
        // starts a new animation from the current position, so a run of scroll steps keeps aiming
        // at the same end point.
        view.animate().translationY(view.getHeight());
    }

    private void showBottomNavigationView(BottomNavigationView view) {
        // A translation of 0 returns the bar to its laid-out position.
        view.animate().translationY(0);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, BottomNavigationView child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Only purely vertical scrolls are followed. A scroll that reports both axes fails this
        // equality test, and onNestedPreScroll is then not called for it.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}

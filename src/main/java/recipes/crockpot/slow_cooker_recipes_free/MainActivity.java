package recipes.crockpot.slow_cooker_recipes_free;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Hosts the four tabs. Each bottom navigation item shows its fragment in frame_container; the
 * item order (0 Home, 1 Popular, 2 My Likes, 3 Setting) is the one the fragments check.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView navigation = findViewById(R.id.nv);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_popular:
                        loadFragment(new PopularRecipesFragment());
                        return true;
                    case R.id.navigation_my_likes:
                        loadFragment(new MyLikeRecipesFragment());
                        return true;
                    case R.id.navigation_setting:
                        loadFragment(new SettingFragment());
                        return true;
                    default:
                        loadFragment(new HomeRecipesFragment());
                        return true;
                }
            }
        });

        if (savedInstanceState == null) {
            loadFragment(new HomeRecipesFragment());
        }
    }

    /**
     * A tab starts a fresh back stack, so Back from a tab's first screen leaves the app.
     */
    private void loadFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            // The splash is still below this screen: clear back to it and let it close at once.
            Intent intent = new Intent(this, SpleceScreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXIT", true);
            startActivity(intent);
        }
    }
}

/*
 * Swaps two list fragments in one container and keeps track of which one is showing, so the menu,
 * Back and returning results act on the right one. onCreate sets up the toolbar, routes the menu
 * layout's clicks to this activity and shows the home list. showFragment builds a new fragment on
 * every call and commits it at once. onClick, onBackPressed and onActivityResult all go through
 * showFragment and use current. An index other than 0 or 1 is ignored and leaves current
 * unchanged.
 */
package health.care.mama.baby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import health.care.mama.baby.BaseActivity;
import health.care.mama.baby.R;
import health.care.mama.baby.home.BookmarkFragment;
import health.care.mama.baby.home.HomeFragment;
import health.care.mama.baby.utils.AppConstants;

/**
 * Hosts the home list (index 0) and the bookmark list (index 1) in one container; the toolbar's
 * menu opens the bookmarks and Back returns home.
 */
public class MainActivity extends BaseActivity {
    /**
     * Index of the fragment in the container; -1 until onCreate shows the home list.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Passing this works because the activity is a click listener through BaseActivity; the
        // click arrives in onClick below.
        toolbar.findViewById(R.id.rl_menu).setOnClickListener(this);
        showFragment(0, null);
    }

    public void showFragment(int index, Bundle args) {
        Fragment fragment;
        if (index == 0) {
            fragment = new HomeFragment();
        } else if (index == 1) {
            fragment = new BookmarkFragment();
        } else {
            return;
        }
        // A null args bundle is allowed; the fragment then has no arguments.
        fragment.setArguments(args);
        current = index;
        // commitNow runs the replace right away, so the container already holds the new fragment
        // when this returns; onActivityResult's findFragmentById relies on that.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The bookmarks open only when they are not already showing, so repeated taps do not
        // rebuild the list.
        if (view.getId() == R.id.rl_menu && current != 1) {
            showFragment(1, null);
        }
    }

    @Override
    public void onBackPressed() {
        // From the bookmarks, Back returns to the home list; only on the home list does it fall
        // through to the default behaviour.
        if (current != 0) {
            showFragment(0, null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the app's own request code trigger a refresh.
        if (requestCode != AppConstants.instance.getRequestCode()) {
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // The home list is refreshed in place; any other fragment is rebuilt by showing the
        // current index again.
        if (fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).refreshAdapter();
        } else {
            // The bookmark list reads the database only when its view is made.
            showFragment(current, null);
        }
    }
}

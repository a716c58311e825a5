/*
 * Ties a drawer toggle, a drawer layout and a page switcher together. It sets the title, keeps the
 * toggle's indicator in step with the drawer, and implements SwipeFragment itself by forwarding
 * page changes and closing the drawer. The three protected members must be assigned before
 * onPostCreate, which is the first to use them.
 */
package com.normetix.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.norrario.android.fragments.SwipeFragment;

/**
 * Activity with the side drawer (mLeftFragment) over the swiping pages (mSwipeFragment). The
 * subclass sets the layout and fills these members in its onCreate.
 */
public class BaseActivity extends AppCompatActivity implements SwipeFragment {

    private int mTitleRes;

    protected DrawerLayout SlidingLayout;
    protected ActionBarDrawerToggle mDrawerToggle;
    protected SwipeFragment mSwipeFragment;
    protected LeftFragment mLeftFragment;

    /**
     * Takes the title resource that onCreate applies. The system creates activities through a
     * no-argument constructor, so a subclass supplies one that passes its title here.
     */
    public BaseActivity(int titleRes) {
        mTitleRes = titleRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(mTitleRes);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button opens and closes the drawer.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean isDrawerVisible() {
        return SlidingLayout.isDrawerOpen(GravityCompat.START);
    }

    @Override
    public void swipeTo(int pos) {
        // Closes every drawer, not only the start one that isDrawerVisible checks.
        mSwipeFragment.swipeTo(pos);
        SlidingLayout.closeDrawers();
    }
}

/*
 * Builds a swipeable home pager with one action-bar tab per page, pairing a ViewPager with an
 * adapter that creates each page fragment from its class name. The adapter links both controls:
 * choosing a tab moves the pager, and a page change selects the matching tab, sets the activity
 * title and tells the old and new pages they were hidden or shown. Outside callers move the pager
 * through swipeTo and re-announce the shown page through refreshCurrentPage. Page positions come
 * from the order of the addTab calls, which match the TAB_ID constants and the title switch.
 */
package com.normetix.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normetix.ui.dialpad.MyDialerFragment;
import com.ellerex.voip.ui.contacts.ContactsFragment;
import com.ellerex.voip.ui.rates.CountryListFragment;
import com.ellerex.voip.ui.rates.RatesFragment;
import com.ellerex.voip.ui.recents.RecentsFragment;
import com.ellerex.voip.ui.settings.SettingsFragment;
import com.ellerex.voip.ui.topup.TopUpFragment;
import com.norrario.android.fragments.SwipeFragment;
import com.dramelor.R;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements SwipeFragment {

    /**
     * Each id equals the position its page gets from the order of addTab calls in onCreateView, so
     * these values also serve as pager positions and as the cases in getPageTitle.
     */
    public static final int TAB_ID_RECENTS = 0;
    public static final int TAB_ID_DIALER = 1;
    public static final int TAB_ID_CONTACTS = 2;
    public static final int TAB_ID_RATES = 3;
    public static final int TAB_ID_TOPUP = 4;
    public static final int TAB_ID_COUNTRIES = 5;
    public static final int TAB_ID_SETTINGS = 6;

    private ViewPager mViewPager;
    private TabsAdapter mTabsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_pager, null);
        // The host must be an AppCompatActivity with a support action bar, because the bar is used
        // without a null check.
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();

        mViewPager = (ViewPager) v.findViewById(R.id.pager);

        // Tabs carry only an icon and a content description; the visible name of a page goes into
        // the activity title instead.
        ActionBar.Tab callLogTab = ab.newTab()
                .setContentDescription(R.string.calllog_tab_name_text)
                .setIcon(R.drawable.ic_ab_history_holo_dark);

        ActionBar.Tab dialerTab = ab.newTab()
                .setContentDescription(R.string.dial_tab_name_text)
                .setIcon(R.drawable.ic_ab_dialer_holo_dark);

        ActionBar.Tab contactsTab = ab.newTab()
                .setContentDescription("Contacts")
                .setIcon(R.drawable.ic_contacts);

        ActionBar.Tab ratesTab = ab.newTab()
                .setContentDescription(R.string.destination_title)
                .setIcon(R.drawable.menu_ic_rates);

        ActionBar.Tab topUpTab = ab.newTab()
                .setContentDescription("TopUp")
                .setIcon(R.drawable.ic_top_up);

        ActionBar.Tab countriesTab = ab.newTab()
                .setContentDescription(R.string.countries_title)
                .setIcon(R.drawable.ic_ab_dialer_holo_dark);

        ActionBar.Tab settingsTab = ab.newTab()
                .setContentDescription("Settings")
                .setIcon(R.drawable.ic_settings);

        mViewPager = (ViewPager) v.findViewById(R.id.pager);
        // The constructor attaches the adapter and the page-change listener to the pager, so it
        // has to run before any addTab call.
        mTabsAdapter = new TabsAdapter(this, ab, mViewPager);
        // The order of these calls fixes the positions: recents lands at 0 and settings at 6.
        // Reordering them without changing the TAB_ID values and the getPageTitle cases would show
        // wrong titles.
        mTabsAdapter.addTab(callLogTab, RecentsFragment.class, TAB_ID_RECENTS);
        mTabsAdapter.addTab(dialerTab, MyDialerFragment.class, TAB_ID_DIALER);
        mTabsAdapter.addTab(contactsTab, ContactsFragment.class, TAB_ID_CONTACTS);
        mTabsAdapter.addTab(ratesTab, RatesFragment.class, TAB_ID_RATES);
        mTabsAdapter.addTab(topUpTab, TopUpFragment.class, TAB_ID_TOPUP);
        mTabsAdapter.addTab(countriesTab, CountryListFragment.class, TAB_ID_COUNTRIES);
        mTabsAdapter.addTab(settingsTab, SettingsFragment.class, TAB_ID_SETTINGS);

        // The pager opens at position 0, so the first title is the recents title.
        getActivity().setTitle(mTabsAdapter.getPageTitle(TAB_ID_RECENTS));

        return v;
    }

    @Override
    public void swipeTo(int position) {
        // If the pager already sits at this position, no page-selected callback fires, so the
        // title is also set here directly.
        mViewPager.setCurrentItem(position, true);
        getActivity().setTitle(mTabsAdapter.getPageTitle(position));
    }

    @Override
    public boolean isDrawerVisible() {
        return false;
    }

    /** Tells the current page it shows again, as after a login. */
    public void refreshCurrentPage(boolean initial) {
        // A page that has not been created yet, or that does not implement the visibility
        // listener, gets no call.
        mTabsAdapter.tellVisibility(mViewPager.getCurrentItem(), true, initial);
    }

    /**
     * Two parallel lists hold the pages by position: fragment class names and tab ids. Every add
     * or remove must change both lists and the action bar at the same index.
     */
    private class TabsAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener,
            ActionBar.TabListener {
        private final Context mContext;
        private final ActionBar mActionBar;
        private final ViewPager mViewPager;
        private final List<String> mTabs = new ArrayList<String>();
        private final List<Integer> mTabsId = new ArrayList<Integer>();
        /**
         * Holds the page that was last told it is visible, so onPageSelected can tell that page it
         * is hidden. It starts at 0 to match the pager's first page.
         */
        private int mCurrentPosition = 0;

        public TabsAdapter(Fragment fragment, ActionBar actionBar, ViewPager pager) {

            // Pages go into the activity's fragment manager. tellVisibility searches
            // HomeFragment's own getFragmentManager(), so the two must resolve to the same
            // manager.
            super(fragment.getActivity().getSupportFragmentManager());

            mContext = fragment.getActivity();
            mActionBar = actionBar;
            mViewPager = pager;
            // The adapter reports zero pages until addTab calls notifyDataSetChanged.
            mViewPager.setAdapter(this);
            mViewPager.setOnPageChangeListener(this);
        }

        public void addTab(ActionBar.Tab tab, Class<?> clss, int tabId) {

            // Only the class name is kept; the fragment is built later in getItem.
            mTabs.add(clss.getName());
            mTabsId.add(tabId);

            // The listener is set before the tab is added because the action bar selects the first
            // tab it receives, which calls onTabSelected.
            mActionBar.addTab(tab.setTabListener(this));

            this.notifyDataSetChanged();
        }

        /**
         * Because location is a primitive int, mTabsId.remove picks the index overload rather than
         * removing by value.
         */
        public void removeTabAt(int location) {
            mTabs.remove(location);
            mTabsId.remove(location);

            mActionBar.removeTabAt(location);

            this.notifyDataSetChanged();
        }

        /**
         * The id is boxed and matched with equals. With ids 0 to 6 added in order, id 4 returns 4
         * and id 9 returns null, so a caller that unboxes the result must check for null first.
         */
        public Integer getPositionForId(int id) {
            int fPos = mTabsId.indexOf(id);
            return fPos >= 0 ? fPos : null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String string = "";

            switch (position) {
                case 0:
                    string = getString(R.string.recents_title);

                    break;
                case 1:
                    string = getString(R.string.dialpad_title);
                    break;
                case 2:
                    string = getString(R.string.contacts_title);
                    break;
                case 3:
                    string = getString(R.string.destination_title);
                    break;
                case 4:
                    string = getString(R.string.topup_title);
                    break;
                case 5:
                    string = getString(R.string.countries_title);
                    break;
                case 6:
                    string = getString(R.string.settings_title);
                    break;
                default:
                    string = getString(R.string.app_name);
                    break;
            }
            return string;
        }

        public int getCount() {
            return mTabs.size();
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment exists under the tag for the
         * position. Each page is built from its stored class name with an empty argument bundle.
         */
        public Fragment getItem(int position) {

            return Fragment.instantiate(mContext, mTabs.get(position), new Bundle());
        }

        private void clearDetails() {
        }

        /**
         * The guard breaks the loop between the controls: a swipe selects the tab, this callback
         * then finds the pager already at that position and does nothing.
         */
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {

            clearDetails();
            if (mViewPager.getCurrentItem() != tab.getPosition()) {
                mViewPager.setCurrentItem(tab.getPosition(), false);
            }
        }

        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

        }

        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * The order matters: the old page is told it is hidden while mCurrentPosition still points
         * to it, and then the new one is told it is shown. Swiping from 1 to 3 sends hidden to
         * page 1 and shown to page 3.
         */
        public void onPageSelected(int position) {
            mViewPager.setCurrentItem(position, false);
            // Selecting the tab calls onTabSelected, which returns without moving the pager.
            mActionBar.selectTab(mActionBar.getTabAt(position));
            getActivity().setTitle(getPageTitle(position));
            tellVisibility(mCurrentPosition, false, false);
            mCurrentPosition = position;
            tellVisibility(position, true, false);
        }

        /** The pages live under the tags FragmentPagerAdapter gives them, by the pager's id. */
        void tellVisibility(int position, boolean visible, boolean initial) {
            // findFragmentByTag returns null for a page that does not exist yet, and instanceof is
            // false for null, so no call is made.
            Fragment page = getFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + position);
            if (page instanceof CustomHome.ViewPagerVisibilityListener) {
                ((CustomHome.ViewPagerVisibilityListener) page).onVisibilityChanged(visible, initial);
            }
        }

        public void onPageScrollStateChanged(int state) {
        }
    }
}

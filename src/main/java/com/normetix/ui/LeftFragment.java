/*
 * Side-menu list with a header row showing the user's credit and email, followed by icon-and-title
 * rows. Tapping rows 1 to 7 asks the host activity, as a SwipeFragment, to move to the position
 * one lower. Row 8 asks for confirmation and then logs out through the session manager and the
 * host activity. The host must therefore be both a SwipeFragment and a CustomHome.
 */
package com.normetix.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellerex.voip.SessionManager;
import com.ellerex.voip.UserInfoManager;
import com.ellerex.voip.model.dto.UserInfoDTO;
import com.ellerex.voip.utils.StringUtils;
import com.norrario.android.fragments.SwipeFragment;
import com.dramelor.R;

public class LeftFragment extends ListFragment {

    /**
     * These values equal the row positions produced by the add order in onActivityCreated;
     * onListItemClick switches on the raw positions.
     */
    public static int PROFILE_VIEW = 0;
    public static int RECENTS_VIEW = 1;
    public static int CALLS_VIEW = 2;
    public static int CONTACTS_VIEW = 3;
    public static int RATES_VIEW = 4;
    public static int TOP_UP_VIEW = 5;
    public static int COUNTRIES_VIEW = 6;
    public static int SETTINGS_VIEW = 7;
    public static int LOGOUT_VIEW = 8;

    private UserInfoDTO UserInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Row 0 is the header. Its title id 0 is never shown, because getView draws position 0 as
        // the user header.
        LeftAdapter adapter = new LeftAdapter(getActivity());
        adapter.add(new LeftItem(PROFILE_VIEW, 0, android.R.drawable.ic_menu_search));
        adapter.add(new LeftItem(RECENTS_VIEW, R.string.slidemenu_recents, R.drawable.menu_ic_recents));
        adapter.add(new LeftItem(CALLS_VIEW, R.string.slidemenu_call, R.drawable.menu_ic_calls));
        adapter.add(new LeftItem(CONTACTS_VIEW, R.string.slidemenu_contacts, R.drawable.menu_ic_contacts));
        adapter.add(new LeftItem(RATES_VIEW, R.string.slidemenu_rates, R.drawable.menu_ic_rates));
        adapter.add(new LeftItem(TOP_UP_VIEW, R.string.slidemenu_top_up, R.drawable.menu_ic_top_up));
        adapter.add(new LeftItem(COUNTRIES_VIEW, R.string.slidemenu_countries, R.drawable.menu_ic_countries));
        adapter.add(new LeftItem(SETTINGS_VIEW, R.string.slidemenu_settings, R.drawable.menu_ic_settings));
        adapter.add(new LeftItem(LOGOUT_VIEW, R.string.settings_logout, R.drawable.menu_ic_logout));
        setListAdapter(adapter);
    }

    public void loadUserInfo() {

    }

    /**
     * Redrawing the rows makes the header read fresh credit and email from UserInfoManager.
     */
    public void refresh() {
        ((LeftAdapter) getListAdapter()).notifyDataSetChanged();
    }

    public synchronized void setUserInfo(UserInfoDTO userInfo) {
        UserInfo = userInfo;
    }

    private UserInfoDTO getUserInfo() {
        return UserInfo;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Menu row n maps to pager position n minus one, so rates at row 4 maps to 3, the value of
        // HomeFragment.TAB_ID_RATES. The header row does nothing.
        switch (position) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                switchFragment(position - 1);
                break;
            case 8:
                onClickLogout();
                break;
       }
    }

    /**
     * Throws ClassCastException if the host activity does not implement SwipeFragment.
     */
    private void switchFragment(int position) {
        ((SwipeFragment) getActivity()).swipeTo(position);
    }

    /**
     * The session is ended first, then the drawer closes and the landing screen is shown. The host
     * must be a CustomHome.
     */
    private void doLogout() {
        // Log out of the session.
        SessionManager.getInstance().doLogout();
        ((CustomHome) getActivity()).SlidingLayout.closeDrawers();
        ((CustomHome) getActivity()).showLanding(false);
    }

    /**
     * The dialog cannot be cancelled, so it closes only through Yes, which logs out, or No, which
     * just dismisses it.
     */
    private void onClickLogout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.warning);
        builder.setCancelable(false);
        builder.setMessage(R.string.settings_logout_question);

        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                doLogout();
            }
        });

        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The title field is a string resource id, and it is 0 for the header row.
     */
    private class LeftItem {
        public int tag;
        public int iconRes;
        public int title;

        public LeftItem(int tag, int title, int iconRes) {
            this.tag = tag;
            this.iconRes = iconRes;
            this.title = title;
        }
    }

    public class LeftAdapter extends ArrayAdapter<LeftItem> {

        public LeftAdapter(Context context) {
            // Passing 0 as the layout resource works only because getView is overridden and never
            // uses ArrayAdapter's own row creation.
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view may have shown the other kind of row, so each call sets the
            // visibility of both the header and the item parts.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.row, null);
            }

            if (position == 0) {
                convertView.findViewById(R.id.row_item).setVisibility(View.GONE);
                convertView.findViewById(R.id.top_row).setVisibility(View.VISIBLE);
                // Without user info the header texts are left as they are, whether layout defaults
                // or text from a recycled view.
                if (UserInfoManager.getInstance().getUserInfo() != null) {
                    ((TextView) convertView.findViewById(R.id.row_credit_text)).setText(" " +
                            StringUtils.stringDoubleRoundedTwoDigits(UserInfoManager.getInstance()
                                    .getUserInfo().getCredit()) + " \u20ac");
                    ((TextView) convertView.findViewById(R.id.row_email_text)).setText(UserInfoManager.getInstance()
                            .getUserInfo().getEmail());
                }
            } else {
                // Title and color are set on every call, so recycled views take on this row's
                // values.
                convertView.findViewById(R.id.row_item).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.top_row).setVisibility(View.GONE);
                ImageView icon = (ImageView) convertView.findViewById(R.id.row_icon);
                icon.setImageResource(getItem(position).iconRes);
                TextView title = (TextView) convertView.findViewById(R.id.row_title);
                title.setText(getItem(position).title);
                title.setTextColor(getResources().getColor(android.R.color.white));
            }

            return convertView;
        }

    }

}

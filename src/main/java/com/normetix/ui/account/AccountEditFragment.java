/*
 * Builds the fragment through a static factory that stores the profile id in its arguments bundle
 * under key "id".
 */
package com.normetix.ui.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class AccountEditFragment extends Fragment {


	public static AccountEditFragment newInstance(long profileId) {
		AccountEditFragment f = new AccountEditFragment();
		Bundle b = new Bundle();
		b.putLong("id", profileId);
		f.setArguments(b);

		return f;
	}
}

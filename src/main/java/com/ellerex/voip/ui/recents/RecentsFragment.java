/*
 * Shows the user's call history (consumes) from a local content provider in a list and syncs it
 * with the server. onCreateView starts an asynchronous query of ConsumeProvider. When the cursor
 * arrives, initializeRefreshList wires up the list and calls onRefreshFragment, which picks the
 * list or the empty view and then calls loadRecents. loadRecents sends the last saved consume id
 * to GetConsumesListTask. Its answer comes back through the NotifiedHttpRequest callbacks, and
 * UpdateConsumesList writes the rows on a background thread before finishedLoading updates the
 * screen. A long press opens a dialog to call, view or add the contact, or delete the row; a
 * delete goes to the server first and removes the local row only after the server confirms it.
 */
package com.ellerex.voip.ui.recents;

import android.app.AlertDialog;
import android.content.AsyncQueryHandler;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.normetix.ui.CustomHome;
import com.ellerex.voip.App;
import com.ellerex.voip.CallManager;
import com.ellerex.voip.Constants;
import com.ellerex.voip.SessionManager;
import com.ellerex.voip.UserInfoManager;
import com.ellerex.voip.model.dto.ConsumeDTO;
import com.ellerex.voip.model.dto.DeleteConsumeRequestDTO;
import com.ellerex.voip.model.dto.GetConsumesListRequestDTO;
import com.ellerex.voip.model.dto.GetConsumesListResponseDTO;
import com.ellerex.voip.model.dto.UserDTO;
import com.ellerex.voip.model.dto.UserInfoDTO;
import com.ellerex.voip.providers.ConsumeProvider;
import com.ellerex.voip.providers.CursorHelper;
import com.ellerex.voip.tasks.BetterHttpResponse;
import com.ellerex.voip.tasks.NotifiedHttpRequest;
import com.ellerex.voip.tasks.consume.DeleteConsumeTask;
import com.ellerex.voip.tasks.consume.GetConsumesListTask;
import com.ellerex.voip.ui.contacts.ContactDetailActivity;
import com.ellerex.voip.utils.DialogUtils;
import com.ellerex.voip.utils.NetworkUtils;
import com.ellerex.voip.utils.StringUtils;
import com.ellerex.voip.utils.UserPreferencesUtils;
import com.ellerex.voip.widgets.TextViewPlus;
import com.norrario.android.fragments.SwipeFragment;
import com.google.android.gms.analytics.HitBuilders;
import com.dramelor.R;

import java.util.List;

public class RecentsFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener,
		AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener,
		CustomHome.ViewPagerVisibilityListener,
		NotifiedHttpRequest,
		RecentsListAdapter.RecentsListContactListener {

	private static final String LOG_TAG = "RecentsFragment";
	private Context mCtx;
	private View mRoot;
	private View mLoading;
	/**
	 * Cursor delivered by the async query and shared with the adapter. finishedLoading and
	 * deleteConsume call getCount on it, so they depend on the query having completed first.
	 */
	private Cursor mCursor;
	private View mNoRecents;
	private ListView mListView = null;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private RecentsListAdapter mAdapter;
	/**
	 * Local _id of the row whose server delete is in progress, read by finishedDeleting when the
	 * task answers; -1 when no delete is pending or the last one succeeded.
	 */
	private long mRemovingConsume = -1;
	/**
	 * Id sent as the starting point of the most recent sync request; "0" when no id had been saved
	 * yet.
	 */
	private String mIdConsume;
	/**
	 * Set in loadRecents and cleared in finishedLoading, so a pull, a visibility change and the
	 * initial load cannot start overlapping sync requests.
	 */
	private boolean mLoadingRecents = false;

	public static RecentsFragment newInstance() {

		RecentsFragment fragment = new RecentsFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mCtx = getActivity();
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mRoot = inflater.inflate(R.layout.recents_fragment, container, false);
		mLoading = mRoot.findViewById(R.id.recents_loading);
		mNoRecents = mRoot.findViewById(R.id.recents_no_items);
		initializeNoResultsView();
		loadCursor();
		return mRoot;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		inflater.inflate(R.menu.recents_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {


		switch (item.getItemId()) {
			case R.id.recents_menu_call: {

				((SwipeFragment) getActivity()).swipeTo(CustomHome.TAB_ID_DIALER);
				return true;
			}

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {

		// The adapter row id is the provider _id, so the row is read again from the provider
		// rather than from the list cursor; nothing happens if the row no longer exists.
		final ConsumeDTO consume = getConsumeById(id);
		if (consume != null) {
			if (NetworkUtils.isReachableShowAlert(mCtx)) {
				placeCall(consume.getCalleeNumber());
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, final long id) {

		// The adapter stores a ViewHolder as each row's tag, and its inf field carries the contact
		// match for that row.
		RecentsListAdapter.ViewHolder viewHolder = (RecentsListAdapter.ViewHolder) view.getTag();
		final RecentsListAdapter.ContactInf contactInf = viewHolder.inf;
		showConsumeOptionsDialog(id, contactInf);
		return true;
	}

	private void showConsumeOptionsDialog(final long consumeId, final RecentsListAdapter.ContactInf contactInf) {

		// The order of this array must match the cases 0, 1 and 2 in the click handler below:
		// call, view or add, delete.
		final String viewAdd = getString(contactInf.contactId != null ? R.string.recents_option_view : R.string.recents_option_add);
		final String[] options = new String[] { getString(R.string.recents_option_call), viewAdd, getString(R.string.recents_option_delete) };
		// With no matched contact name, the title falls back to the callee number; if the row is
		// gone as well, the dialog has no title.
		String title = contactInf.displayName;
		if (title == null) {
			ConsumeDTO consume = getConsumeById(consumeId);
			if (consume != null) {
				title = consume.getCalleeNumber();
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title).setItems(options, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
					case 0: {
						ConsumeDTO consume = getConsumeById(consumeId);
						if (consume != null) {
							if (NetworkUtils.isReachableShowAlert(mCtx)) {
								placeCall(consume.getCalleeNumber());
							}
						}
						break;
					}
					case 1: {
						if (contactInf.contactId != null) {
							onContactShow(contactInf.contactId);
						} else {
							// onContactAdd receives the consume row id, not a contact id, and
							// looks up the number from the provider itself.
							onContactAdd(consumeId);
						}
						break;
					}
					case 2: {
						if (NetworkUtils.isReachableShowAlert(mCtx)) {
							removeConsume(consumeId);
						}
						break;
					}
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onVisibilityChanged(boolean visible, boolean initial) {

		// Runs only when the tab becomes visible: it records a screen view, takes the current
		// activity as context, and starts a refresh.
		if (visible) {
			App.getDefaultTracker().setScreenName(getString(R.string.com_ellerex_voip_ui_recents_RecentsFragment));
			App.getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());
			mCtx = getActivity();
			getActivity().setTitle(R.string.recents_title);
			// mListView is non-null only after the cursor query has finished. On the first display
			// the loading view is shown until finishedLoading or onRefreshFragment swaps it out.
			if (initial && mListView != null) {
				mLoading.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				mNoRecents.setVisibility(View.GONE);
			}
			onRefreshFragment();
		}
	}

	@Override
	public void onDestroy() {
		// The adapter closes the cursor it holds.
		if (mAdapter != null) {
			mAdapter.changeCursor(null);
		}
		super.onDestroy();
	}

	private void loadCursor() {

		// The query runs off the main thread, and onQueryComplete is delivered back on the thread
		// that created the handler, so the view work it triggers runs there.
		AsyncQueryHandler queryHandler = new AsyncQueryHandler(mCtx.getContentResolver()) {

			@Override
			protected void onQueryComplete(int token, Object cookie, Cursor cursor) {

				super.onQueryComplete(token, cookie, cursor);
				switch (token) {
					// Token 345 ties the result to the startQuery call below; results with any
					// other token are ignored.
					case 345: {
						mCursor = cursor;
						initializeRefreshList();
						break;
					}
				}
			}
		};
		queryHandler.startQuery(345, null, ConsumeProvider.CONTENT_URI, null, null, null, null);
	}

	private void initializeRefreshList() {

		if (mAdapter == null) {
			// The first result creates the adapter. Any later call hands the new cursor to the
			// existing adapter.
			mAdapter = new RecentsListAdapter(mCtx, mCursor, this);
		} else {
			mAdapter.changeCursor(mCursor);
		}
		mSwipeRefreshLayout = (SwipeRefreshLayout) mRoot.findViewById(R.id.swiperefresh);
		mListView = (ListView) mRoot.findViewById(R.id.recents_refreshable_view);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		mListView.setAdapter(mAdapter);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mListView.setVerticalFadingEdgeEnabled(false);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// Pull-to-refresh is enabled only while the first row is at the top, so a downward
				// swipe in the middle of the list scrolls it instead of starting a sync.
				mSwipeRefreshLayout.setEnabled(firstVisibleItem == 0);
			}

		});
		// Once the list exists, this shows the right view and starts the first sync.
		onRefreshFragment();
	}

	@Override
	public void onRefresh() {

		if (NetworkUtils.isReachableShowAlert(mCtx)) {
			loadRecents();
		}
	}

	private void placeCall(String number) {

		// Null or empty numbers are ignored without any message.
		if (!TextUtils.isEmpty(number)) {
			CallManager.getInstance().placeCall(getActivity(), number);
		}
	}

	private void removeConsume(long consumeId) {

		ConsumeDTO consume = getConsumeById(consumeId);
		UserDTO user = SessionManager.getInstance().getLoggedUser();
		// When the row is gone or no user is logged in, nothing happens and no loading dialog is
		// shown.
		if (consume != null && user != null) {
			DialogUtils.showLoadingWithMessage(mCtx, R.string.recents_delete_loading);
			// The local _id is kept so finishedDeleting can drop the same row later. The server
			// request carries the consume's own id from the DTO instead.
			mRemovingConsume = consumeId;
			DeleteConsumeRequestDTO data = new DeleteConsumeRequestDTO();
			data.setIdAcc(user.getIdAccount());
			data.setIdConsume(consume.getId());
			new DeleteConsumeTask(this, Constants.REMOVE_CONSUME_TAG).execute(data);
		}
	}

	private void initializeNoResultsView() {

		Button contacts = (Button) mRoot.findViewById(R.id.recents_no_items_contacts_btn);
		contacts.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				((SwipeFragment) getActivity()).swipeTo(CustomHome.TAB_ID_CONTACTS);
			}
		});
		Button calls = (Button) mRoot.findViewById(R.id.recents_no_items_calls_btn);
		calls.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				((SwipeFragment) getActivity()).swipeTo(CustomHome.TAB_ID_DIALER);
			}
		});
		Button topup = (Button) mRoot.findViewById(R.id.recents_no_items_topup_btn);
		topup.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				((SwipeFragment) getActivity()).swipeTo(CustomHome.TAB_ID_TOPUP);
			}
		});
		// Fills in the empty-state text and buttons as soon as the views exist.
		getUserInfo();
	}

	private void getUserInfo() {

		// Cached info is applied at once, then a fresh request applies the reply when it arrives.
		// On error the cached state is kept.
		setupUserInfo(UserInfoManager.getInstance().getUserInfo());
		UserInfoManager.getInstance().doGetUserInfo(new UserInfoManager.UserInfoRequest() {

			public void onError(UserInfoDTO res) {}

			public void onReceived(UserInfoDTO res) {

				setupUserInfo(res);

			}
		});
	}

	private void setupUserInfo(UserInfoDTO info) {

		try {
			Button contacts = (Button) mRoot.findViewById(R.id.recents_no_items_contacts_btn);
			Button calls = (Button) mRoot.findViewById(R.id.recents_no_items_calls_btn);
			Button topup = (Button) mRoot.findViewById(R.id.recents_no_items_topup_btn);
			TextViewPlus subText = (TextViewPlus) mRoot.findViewById(R.id.recents_no_items_subtitle);
			// When the credit string counts as zero, only the top-up button is offered. Null info
			// is treated like having credit.
			if (info != null && StringUtils.isZeroStringDouble(info.getCredit())) {
				subText.setText(Html.fromHtml(getString(R.string.recents_no_results_subtitle_no_credit)));
				contacts.setVisibility(View.GONE);
				calls.setVisibility(View.GONE);
				topup.setVisibility(View.VISIBLE);
			} else {
				subText.setText(Html.fromHtml(getString(R.string.recents_no_results_subtitle)));
				contacts.setVisibility(View.VISIBLE);
				calls.setVisibility(View.VISIBLE);
				topup.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onRefreshFragment() {

		// Does nothing until the cursor query has wired up the list.
		if (mListView != null) {
			getUserInfo();
			String consume = UserPreferencesUtils.retrieveMostRecentConsumeIdFromPreferences(mCtx);
			// The view is chosen here only when a sync has saved an id before. On the very first
			// sync, the loading view stays until finishedLoading decides.
			if (consume != null) {
				if (mCursor == null || mCursor.getCount() == 0) {
					showEmptyResults();
				} else {
					showList();
				}
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}


			// A sync is requested on every refresh; loadRecents skips it when one is already
			// running.
			loadRecents();
		}
	}

	private void finishedLoading(int results) {

		mLoadingRecents = false;
		mSwipeRefreshLayout.setRefreshing(false);
		// The empty view needs both no new rows (0 or fewer, with -1 meaning error or logged out)
		// and an empty local cursor. For example, a network error with 5 cached rows still shows
		// the list.
		if (results <= 0 && mCursor.getCount() <= 0) {
			showEmptyResults();
		} else {
			showList();
		}
	}

	private void showList() {

		if (mListView != null) {
			mListView.setVisibility(View.VISIBLE);
			mNoRecents.setVisibility(View.GONE);
			mLoading.setVisibility(View.GONE);
		}
	}

	private void showEmptyResults() {

		if (mListView != null) {
			mListView.setVisibility(View.GONE);
			mNoRecents.setVisibility(View.VISIBLE);
			mLoading.setVisibility(View.GONE);
		}
	}

	private void loadRecents() {

		if (!SessionManager.getInstance().isLoggedIn()) {
			// Finishes at once with -1 when logged out, so the empty view appears if nothing is
			// cached.
			finishedLoading(-1);
		} else {
			if (!mLoadingRecents) {
				mLoadingRecents = true;
				String consume = UserPreferencesUtils.retrieveMostRecentConsumeIdFromPreferences(mCtx);
				if (consume == null) {
					mIdConsume = "0";
				} else {
					mIdConsume = consume;
				}
				UserDTO loggedUser = SessionManager.getInstance().getLoggedUser();

				GetConsumesListRequestDTO data = new GetConsumesListRequestDTO();
				data.setIdAcc(loggedUser.getIdAccount());
				data.setIdConsume(mIdConsume);
				// The answer arrives in notifySuccess or one of the error callbacks with
				// RECENTS_LIST_TAG, and each of those paths ends in finishedLoading, which clears
				// mLoadingRecents.
				new GetConsumesListTask(this, Constants.RECENTS_LIST_TAG).execute(data);
			}
		}

	}

	private void doCreateNativeContact(String phoneNumber) {

		// Asks the contacts app to show or create a contact for this tel: URI; the extra requests
		// the create screen directly.
		Intent intent = new Intent("com.android.contacts.action.SHOW_OR_CREATE_CONTACT", Uri.parse("tel:" + phoneNumber));
		intent.putExtra("com.android.contacts.action.FORCE_CREATE", true);
		startActivity(intent);
	}

	/**
	 * Writes a server response into the provider on a background thread, then reports the count on
	 * the main thread.
	 */
	class UpdateConsumesList extends AsyncTask<GetConsumesListResponseDTO, Integer, Integer> {

		/**
		 * Id that is saved to preferences after every row was written without error.
		 */
		final String mLastConsumeId;

		private boolean mWriteFailed = false;

		public UpdateConsumesList(String idConsume) {

			super();
			mLastConsumeId = idConsume;
		}

		@Override
		protected Integer doInBackground(GetConsumesListResponseDTO... params) {

			List<ConsumeDTO> list = params[0].getData();
			int totalUpdated = 0;
			if (list != null) {
				for (ConsumeDTO it : list) {
					ContentValues values = CursorHelper.toContentValues(it);
					try {
						// Upsert keyed on the server id in string_id: update first, insert if no
						// row matched. For example, 3 rows with 2 already stored give 2 updates, 1
						// insert and a total of 3.
						int updated = mCtx.getContentResolver().update(ConsumeProvider.CONTENT_URI, values, "string_id=?", new String[] { it.getId() });
						if (updated == 0) {
							Uri inserted = mCtx.getContentResolver().insert(ConsumeProvider.CONTENT_URI, values);
							// If insert returns null, parseId throws, and the generic catch below
							// marks the write as failed.
							if (ContentUris.parseId(inserted) > -1) {
								totalUpdated++;
							}
						} else {
							totalUpdated++;
						}
					} catch (SQLiteException e) {
						e.printStackTrace();
						mWriteFailed = true;
					} catch (Exception e) {
						e.printStackTrace();
						mWriteFailed = true;
					}
				}
			}
			return totalUpdated;
		}

		@Override
		protected void onPostExecute(Integer result) {

			super.onPostExecute(result);
			// Saved only after all rows are written, so an interrupted sync, or one with a row that
			// could not be written, is fetched again from the previous id.
			if (!mWriteFailed) {
				UserPreferencesUtils.saveMostRecentConsumeIdToPreferences(mCtx, mLastConsumeId);
			}
			// finishedLoading runs with the count even when a write failed.
			finishedLoading(result);
		}

	}

	private void finishedDeleting(boolean correct) {

		DialogUtils.hideLoading();
		// When the server reports failure, the local delete is skipped by the short-circuit and
		// the row stays. mRemovingConsume is reset only when both steps succeed.
		if (!correct || !deleteConsume(mRemovingConsume)) {
			Toast.makeText(mCtx, R.string.recents_delete_failed, Toast.LENGTH_LONG).show();
		} else {
			mRemovingConsume = -1;
		}
	}

	@Override
	public void notifySuccess(BetterHttpResponse response, int tag) {

		if (tag == Constants.RECENTS_LIST_TAG) {
			GetConsumesListResponseDTO data = (GetConsumesListResponseDTO) response.getDataObject();
			// An empty or missing list is routed to the error path, which ends loading with -1.
			if (data.getData() == null || data.getData().isEmpty()) {
				notifyError(response, tag);
			} else {
				// The id of the first row in the response is what gets saved once all rows are
				// written.
				new UpdateConsumesList(data.getData().get(0).getId()).execute(data);
			}
		} else if (tag == Constants.REMOVE_CONSUME_TAG) {
			finishedDeleting(true);
		}
	}

	@Override
	public void notifyError(BetterHttpResponse response, int tag) {

		// Both tags are checked separately, and any other tag is ignored.
		if (tag == Constants.RECENTS_LIST_TAG) {
			finishedLoading(-1);
		}
		if (tag == Constants.REMOVE_CONSUME_TAG) {
			finishedDeleting(false);
		}
	}

	@Override
	public void notifyNoConnection(int tag) {

		// Same routing by tag as notifyError: a failed sync ends loading with -1 and a failed
		// delete shows the toast.
		if (tag == Constants.RECENTS_LIST_TAG) {
			finishedLoading(-1);
		}
		if (tag == Constants.REMOVE_CONSUME_TAG) {
			finishedDeleting(false);
		}
	}

	@Override
	public void notifyErrorConnecting(Exception e, int tag) {

		// Same routing by tag as notifyError.
		if (tag == Constants.RECENTS_LIST_TAG) {
			finishedLoading(-1);
		}
		if (tag == Constants.REMOVE_CONSUME_TAG) {
			finishedDeleting(false);
		}
	}

	@Override
	public void onContactShow(String contactId) {

		Log.d(LOG_TAG, "onContactShow: " + contactId);
		Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
		// The contact id goes to the detail screen as a string extra named "_id".
		intent.putExtra("_id", contactId);
		startActivity(intent);
	}

	@Override
	public void onContactAdd(long cursorId) {

		Log.d(LOG_TAG, "onContactAdd: " + cursorId);
		ConsumeDTO consume = getConsumeById(cursorId);
		if (consume != null) {
			doCreateNativeContact(consume.getCalleeNumber());
		}
	}

	private ConsumeDTO getConsumeById(long id) {

		ConsumeDTO result = null;
		// A synchronous provider query on the calling thread, which is the main thread from the
		// click handlers. It returns null when no row has this _id.
		Cursor c = mCtx.getContentResolver().query(ConsumeProvider.CONTENT_URI, null, "_id=?", new String[] { String.valueOf(id) }, null);
		if (c.getCount() > 0) {
			if (c.moveToFirst()) {
				result = CursorHelper.consumeFromCursor(c);
			}
		}
		c.close();
		return result;
	}

	private boolean deleteConsume(long consumeId) {

		boolean result = false;
		// The count is read from the displayed cursor before deleting. If it was 1, the deleted
		// row was the last one, so the empty view is shown. For example, count 1 and 1 row deleted
		// switches to the empty view.
		int count = mCursor.getCount();
		int deleted = mCtx.getContentResolver().delete(ConsumeProvider.CONTENT_URI, "_id=?", new String[] { String.valueOf(consumeId) });
		if (deleted > 0) {
			result = true;
		}
		if (result && count == 1) {
			showEmptyResults();
		}
		return result;
	}

}

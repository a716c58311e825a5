/*
 * Runs a phone dialer screen. A digits field is fed by the on-screen keypad, hardware keys,
 * clipboard paste, a contacts picker and a filtered contacts suggestion list, and a call bar shows
 * the user's credit and places calls. Each change to the field runs through the TextWatcher
 * callbacks, which enable the call bar and refilter the suggestion adapter. The isDigit flag is
 * seeded from preferences in onCreate, restored in onCreateView and saved in onSaveInstanceState,
 * and it picks digit mode (phone-number formatting, hidden cursor) or text mode. onAttach must run
 * before onCreate, because onCreate reads the prefsWrapper that onAttach builds.
 */
package com.normetix.ui.dialpad;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.DialerKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.normetix.ui.CustomHome;
import com.normetix.utils.DialingFeedback;
import com.normetix.utils.Log;
import com.normetix.utils.PreferencesWrapper;
import com.normetix.utils.Theme;
import com.normetix.utils.contacts.ContactsSearchAdapter;
import com.normetix.widgets.Dialpad;
import com.normetix.widgets.MyDialerCallBar;
import com.ellerex.voip.App;
import com.ellerex.voip.CallManager;
import com.ellerex.voip.UserInfoManager;
import com.ellerex.voip.model.dto.UserInfoDTO;
import com.ellerex.voip.ui.contacts.ContactsActivity;
import com.ellerex.voip.utils.NetworkUtils;
import com.ellerex.voip.utils.StringUtils;
import com.norrario.android.fragments.SwipeFragment;
import com.google.android.gms.analytics.HitBuilders;
import com.dramelor.R;

import java.util.regex.Pattern;

public class MyDialerFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener,
		Dialpad.OnDialKeyListener, TextWatcher, MyDialerCallBar.OnDialActionListener,
		CustomHome.ViewPagerVisibilityListener, View.OnKeyListener,
		DialerLayout.OnAutoCompleteListVisibilityChangedListener {
	
	private DigitsEditText digits;
	private Dialpad dialPad;
	private MyDialerCallBar callBar;
	private DialerLayout dialerLayout;
	private ListView autoCompleteList;
	private ContactsSearchAdapter autoCompleteAdapter;
	private DialingFeedback dialFeedback;
	private PreferencesWrapper prefsWrapper;
	private AlertDialog missingVoicemailDialog;
	/**
	 * Read from resources and passed to setForceNoList on the dialer layout.
	 */
	private boolean mDualPane;

	/**
	 * Holds text given to setTextFieldValue before the view exists; onCreateView applies it once
	 * and then clears it.
	 */
	private String initText = null;

	private static final String THIS_FILE = "MyDialerFragment";
	private static final String TAG_AUTOCOMPLETE_SIDE_FRAG = "autocomplete_dial_side_frag";
	private static final String TEXT_MODE_KEY = "text_mode";



	private PhoneNumberFormattingTextWatcher digitFormater;
	/**
	 * Stays null until first decided; true means digit mode and false means text mode. It is
	 * always the inverse of the textMode argument that setTextDialing takes.
	 */
	private Boolean isDigit = null;
	private ImageButton mDelDigit;

	@Override
	public void onAutoCompleteListVisibiltyChanged() {
		// Refilters against the current text whenever the layout changes whether the list may be
		// shown.
		applyTextToAutoComplete();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mDualPane = getResources().getBoolean(R.bool.use_dual_panes);
		setHasOptionsMenu(true);
		digitFormater = new PhoneNumberFormattingTextWatcher();

		autoCompleteAdapter = new ContactsSearchAdapter(getActivity());
		// The listener is bound to the same adapter the list receives in onCreateView, so clicked
		// positions resolve against the filtered results.
		autoCompleteListItemListener = new OnAutoCompleteListItemClicked(autoCompleteAdapter);

		// The preference is used only when no mode is set yet, so a mode chosen earlier through
		// setTextDialing is kept.
		if (isDigit == null) {
			isDigit = !prefsWrapper.getPreferenceBooleanValue("start_with_text_dialer");
		}

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialer_digit, container, false);

		digits = (DigitsEditText) v.findViewById(R.id.digitsText);
		dialPad = (Dialpad) v.findViewById(R.id.dialPad);
		callBar = (MyDialerCallBar) v.findViewById(R.id.dialerCallBar);
		mDelDigit = (ImageButton) v.findViewById(R.id.deleteButton);
		mDelDigit.setOnClickListener(this);
		mDelDigit.setOnLongClickListener(this);

		autoCompleteList = (ListView) v.findViewById(R.id.autoCompleteList);
		dialerLayout = (DialerLayout) v.findViewById(R.id.top_digit_dialer);
		
		v.findViewById(R.id.pasteButton).setOnClickListener(this);

		if (savedInstanceState != null) {
			// A saved mode wins over the preference default, and the current isDigit is the
			// fallback when the key is absent.
			isDigit = savedInstanceState.getBoolean(TEXT_MODE_KEY, isDigit);
		}
		digits.setOnEditorActionListener(keyboardActionListener);

		dialerLayout.setForceNoList(mDualPane);
		dialerLayout.setAutoCompleteListVisibiltyChangedListener(this);
		dialPad.setOnDialKeyListener(this);

		autoCompleteList.setAdapter(autoCompleteAdapter);
		autoCompleteList.setOnItemClickListener(autoCompleteListItemListener);
		autoCompleteList.setFastScrollEnabled(true);
		
		callBar.setOnDialActionListener(this);

		// Attach button listeners
		initButtons(v);
		
		// Ensure appropriate dialing mode
		setTextDialing(!isDigit, true);

		// Apply initial text if needed 
		if (initText != null) {
			// This runs after the forced mode switch, which clears the field in digit mode, so the
			// queued text survives.
			digits.setText(initText);
			initText = null;
		}
		applyTheme(v);
		
		// Key events reaching the root view are forwarded into the digits field by onKey.
		v.setOnKeyListener(this);

		applyTextToAutoComplete();

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if(callBar != null) {
		}
		
		// Refreshes the displayed credit each time the fragment resumes.
		getUserInfo();
	}

	/**
	 * Chooses the clipboard API by platform level. Any exception from either path is caught and
	 * ignored, and because setText is the last step, a failed paste leaves the field as it was.
	 */
	private void pasteText()
	{
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			{
				pasteSubHoney();
			}
			else
			{
				pasteHoney();
			}
		}
		catch (Exception e)
		{

		}
	}

	@SuppressWarnings({ "deprecation" })
	private void pasteSubHoney()
	{
		String text = "";
		android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getContext()
				.getSystemService(Activity.CLIPBOARD_SERVICE);
		if (clipboard.getText() != null)
			text = clipboard.getText().toString();

		// Even an empty clipboard goes through normalizeNumber, and the result replaces the whole
		// field.
		text = StringUtils.normalizeNumber(text);

		digits.setText(text);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void pasteHoney()
	{
		String text = "";
		android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext()
				.getSystemService(Activity.CLIPBOARD_SERVICE);

		// Reads only the first item of the primary clip.
		ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
		if (item.getText() != null)
			text = item.getText().toString();

		text = StringUtils.normalizeNumber(text);

		digits.setText(text);
	}

	/**
	 * Each themed subview is styled only if this layout contains it, so a layout without a given
	 * button or divider is skipped without error. fixRepeatableBackground runs on the call bar
	 * even when there is no current theme.
	 */
	private void applyTheme(View v) {
		Theme theme = Theme.getCurrentTheme(getActivity());
		if(theme != null) {
			dialPad.applyTheme(theme);
			
			View subView;
			subView = v.findViewById(R.id.deleteButton);
			if(subView != null) {
				theme.applyBackgroundDrawable(subView, "btn_dial_delete");
				theme.applyLayoutMargin(subView, "btn_dial_delete_margin");
				theme.applyImageDrawable((ImageView) subView, "ic_dial_action_delete");
			}
			subView = v.findViewById(R.id.dialButton);
			if(subView != null) {
				theme.applyBackgroundDrawable(subView, "btn_dial_action");
				theme.applyLayoutMargin(subView, "btn_dial_action_margin");
				theme.applyImageDrawable((ImageView) subView, "ic_dial_action_call");
			}
			
			subView = v.findViewById(R.id.dialVideoButton);
			if(subView != null) {
				theme.applyBackgroundDrawable(subView, "btn_add_action");
				theme.applyLayoutMargin(subView, "btn_dial_add_margin");
				// No image for video button
			}
			subView = v.findViewById(R.id.divider1);
			if(subView != null) {
				theme.applyBackgroundDrawable(subView, "btn_bar_divider");
				theme.applyLayoutSize(subView, "btn_dial_divider");
			}
			subView = v.findViewById(R.id.divider2);
			if(subView != null) {
				theme.applyBackgroundDrawable(subView, "btn_bar_divider");
				theme.applyLayoutSize(subView, "btn_dial_divider");
			}
			subView = v.findViewById(R.id.dialPad);
			if(subView != null) {
				theme.applyBackgroundDrawable(subView, "dialpad_background");
			}
			
			subView = v.findViewById(R.id.dialerCallBar);
			if(subView != null) {
				theme.applyBackgroundDrawable(subView, "dialer_callbar_background");
			}
			
			subView = v.findViewById(R.id.topField);
			if(subView != null) {
				theme.applyBackgroundDrawable(subView, "dialer_textfield_background");
			}
			subView = v.findViewById(R.id.digitsText);
			if(subView != null) {
				theme.applyTextColor((TextView) subView, "textColorPrimary");
			}
		}
		if(callBar != null) {
			Theme.fixRepeatableBackground(callBar);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The helpers are created once and reused when the fragment is attached again; feedback
		// resumes on every attach and pauses in onDetach.
		if (prefsWrapper == null) {
			prefsWrapper = new PreferencesWrapper(getActivity());
		}
		if (dialFeedback == null) {
			dialFeedback = new DialingFeedback(getActivity(), false);
		}
		dialFeedback.resume();
	}

	@Override
	public void onDetach() {
		dialFeedback.pause();
		super.onDetach();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saved so that onCreateView can restore the mode after the fragment is recreated.
		outState.putBoolean(TEXT_MODE_KEY, isDigit);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Only keys 0 and 1 get long-click handling here; short presses reach onTrigger through the
	 * Dialpad listener.
	 */
	private final int[] buttonsToLongAttach = new int[] { R.id.button0, R.id.button1 };

	/**
	 * A missing button is logged and skipped instead of failing, and each button gets either a
	 * long-click or a click listener, not both.
	 */
	private void attachButtonListener(View v, int id, boolean longAttach) {
		ImageButton b = ((ImageButton) v.findViewById(id));
		if (b == null) {
			Log.w(THIS_FILE, "Not found button " + id);
			return;
		}
		if (longAttach) {
			b.setOnLongClickListener(this);
		} else {
			b.setOnClickListener(this);
		}
	}

	private void initButtons(View v) {
		for (int buttonId : buttonsToLongAttach) {
			attachButtonListener(v, buttonId, true);
		}
		// Custom special buttons
		digits.setOnClickListener(this);
		// Limits typed input to dialer characters.
		digits.setKeyListener(DialerKeyListener.getInstance());
		digits.addTextChangedListener(this);
		digits.setCursorVisible(false);

		// Called once by hand so that the call bar's enabled state and the suggestions match the
		// initial text before any edit.
		afterTextChanged(digits.getText());
	}

	/**
	 * Builds a key-down event and feeds it to the field, so insertion or deletion happens at the
	 * cursor through the field's key listener, just as real typing would.
	 */
	private void keyPressed(int keyCode) {
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		digits.onKeyDown(keyCode, event);
	}

	private void onClickDidit() {
		if (digits.length() != 0) {
			digits.setCursorVisible(true);
		}
	}

	public void deleteChar() {
		if(!digits.hasFocus()) {
			digits.requestFocus();
		}
		// The field takes focus first so that the delete key event acts on it.
		keyPressed(KeyEvent.KEYCODE_DEL);
	}

	private void clearEditNumber() {
		digits.setText("");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.digitsText:
			onClickDidit();
			break;
		case R.id.deleteButton:
			deleteChar();
			break;
		case R.id.pasteButton:
			pasteText();
			break;
		default:
			break;
		}
	}

	public boolean onLongClick(View v) {
		boolean consumed = false;
		int vId = v.getId();
		// Long-pressing 0 inserts '+' for an international prefix, with haptic feedback.
		if (vId == R.id.button0) {
			dialFeedback.hapticFeedback();
			keyPressed(KeyEvent.KEYCODE_PLUS);
			consumed = true;
		} else if (vId == R.id.button1) {
			// Long-pressing 1 does nothing else; it is consumed only when the field is empty and
			// returns false otherwise.
			if (digits.length() == 0) {
				consumed = true;
			}
		} else if (vId == R.id.deleteButton) {
			// Long-pressing delete clears the whole field, yet the event is reported as not
			// consumed.
			clearEditNumber();
			consumed = false;
		}
		return consumed;
	}

	/**
	 * Also called from onTextChanged and initButtons. An empty field disables the call bar and, in
	 * digit mode, hides the cursor.
	 */
	public void afterTextChanged(Editable input) {
		boolean notEmpty = digits.length() != 0;
		callBar.setEnabled(notEmpty);
		if (!notEmpty) {
			if (isDigit) {
				digits.setCursorVisible(false);
			}
		}
		applyTextToAutoComplete();
	}

	private void applyTextToAutoComplete() {
		if (hasAutocompleteList()) {
			// The filter runs asynchronously on the full current text and updates the shared
			// adapter.
			autoCompleteAdapter.getFilter().filter(digits.getText().toString());
		}
	}

	public void setTextDialing(boolean textMode) {
		Log.d(THIS_FILE, "Switch to mode " + textMode);
		setTextDialing(textMode, false);
	}
	
	/**
	 * Acts only on a real mode change unless forceRefresh is set. For example, with isDigit true
	 * and textMode false, true != true is false, so nothing happens. Entering digit mode clears
	 * the field and adds the formatting watcher, while text mode removes it. With no view yet only
	 * the flag changes, and onCreateView later forces the refresh.
	 */
	public void setTextDialing(boolean textMode, boolean forceRefresh) {
		if(forceRefresh || isDigit == null || isDigit.booleanValue() != !textMode) {
			isDigit = !textMode;
			if(digits != null) {
				
				if(isDigit) {
					digits.getText().clear();
					digits.addTextChangedListener(digitFormater);
				}else {
					digits.removeTextChangedListener(digitFormater);
				}
				digits.setCursorVisible(!isDigit.booleanValue());
				digits.setIsDigit(isDigit, true);
				
				// Rebuilds the options menu so the toggle's title and icon match the new mode.
				getActivity().supportInvalidateOptionsMenu();
			}
		}
	}

	/**
	 * Text mode always filters; digit mode filters only when the layout reports that the list can
	 * be shown.
	 */
	private boolean hasAutocompleteList() {
		if (!isDigit.booleanValue()) {
			return true;
		}
		return dialerLayout.canShowList();
	}

	/**
	 * Before the view exists the value is queued in initText; otherwise it is set and the cursor
	 * is moved to the end.
	 */
	public void setTextFieldValue(CharSequence value) {
		if (digits == null) {
			initText = value.toString();
		} else {
			digits.setText(value);
			Editable spanText = digits.getText();
			Selection.setSelection(spanText, spanText.length());
		}
	}

	public void onTrigger(int keyCode, int dialTone) {
		dialFeedback.giveFeedback(dialTone);
		keyPressed(keyCode);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * Forwards to afterTextChanged, which the field also calls directly as a watcher, so the
	 * update logic runs twice per edit.
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		afterTextChanged(digits.getText());
	}

	private TextView.OnEditorActionListener keyboardActionListener = new TextView.OnEditorActionListener() {
		public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
			boolean processed = false;
			// The keyboard's Go action places the call; other actions go back to the default
			// handling.
			if (actionId == EditorInfo.IME_ACTION_GO) {
				placeCall();
				processed = true;
			}
			return processed;
		}

	};

	protected static final int PICKUP_PHONE = 0;

	private class OnAutoCompleteListItemClicked implements AdapterView.OnItemClickListener {
		private ContactsSearchAdapter searchAdapter;

		public OnAutoCompleteListItemClicked(ContactsSearchAdapter adapter) {
			searchAdapter = adapter;
		}

		@Override
		public void onItemClick(AdapterView<?> list, View v, int position, long id) {

			Object selectedItem = searchAdapter.getItem(position);
			if (selectedItem != null) {
				// The adapter filter turns the selected row into the text written to the field.
				CharSequence newValue = searchAdapter.getFilter().convertResultToString(selectedItem);
				setTextFieldValue(newValue);
			}
		}

	}

	private OnAutoCompleteListItemClicked autoCompleteListItemListener;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		
		boolean menuInActionBar = getResources().getBoolean(R.bool.menu_in_bar);

		// Dialing preference menu

		MenuItem delMenu = menu.add(isDigit
			? R.string.switch_to_text
			: R.string.switch_to_digit);
			delMenu.setIcon(isDigit
					? R.drawable.ic_menu_switch_txt
					: R.drawable.ic_menu_switch_digit);
			delMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
					@Override
					public boolean onMenuItemClick(MenuItem mi) {
					// isDigit is passed as textMode, so digit mode switches to text mode and text
					// mode switches to digit mode.
					setTextDialing(isDigit);
					return true;
				}
			});

	}
	
	/**
	 * Shows the cached credit at once, or blank when there is none, then asks the manager for a
	 * fresh value and updates the call bar in the callback. On error, any returned object is still
	 * shown.
	 */
	private void getUserInfo() {
		UserInfoDTO u = UserInfoManager.getInstance().getUserInfo();

		if (u != null) {
			callBar.setCredit(StringUtils.stringDoubleRoundedTwoDigits(u.getCredit()) + " €");
		} else {
			callBar.setCredit("");
		}

		UserInfoManager.getInstance().doGetUserInfo(new UserInfoManager.UserInfoRequest() {

			@Override
			public void onReceived(UserInfoDTO res) {
				callBar.setCredit(StringUtils.stringDoubleRoundedTwoDigits(res.getCredit()) + " €");
			}

			@Override
			public void onError(UserInfoDTO res) {
				if (res != null) {
					callBar.setCredit(StringUtils.stringDoubleRoundedTwoDigits(res.getCredit()) + " €");
				} else {
					callBar.setCredit("");
				}
			}
		});

	}

	private boolean checkNumber(String number) {
		// Accepts '+' or '00' followed by 4 to 50 digits. For example, '+3312' passes, '0012'
		// fails with only two digits after the prefix, and '+33 12' fails on the space.
		Pattern pattern = Pattern.compile("^(\\+|00)[0-9]{4,50}$");
		return (!StringUtils.isNullOrEmpty(number) && pattern.matcher(number).matches());
	}

	@Override
	public void placeCall() {
		if (NetworkUtils.isReachableShowAlert(getActivity())) {
			// Separators are stripped only for validation; the raw field text is what gets
			// dialled.
			String numberToCall = PhoneNumberUtils.stripSeparators(digits.getText().toString());

			if (checkNumber(numberToCall)) {
				CallManager.getInstance().placeCall(getActivity(), digits.getText().toString());
			} else {
				// Also shown for an empty field, since checkNumber rejects null or empty input.
				Toast.makeText(getActivity(), R.string.error_invalid_international_number, Toast.LENGTH_SHORT).show();
			}
		}
	}

	
	@Override
	public void openCredit() {
		((SwipeFragment) getActivity()).swipeTo(CustomHome.TAB_ID_TOPUP);
	}

	@Override
	public void openContacts() {
		// Opens the picker only when the network check passes; the check itself shows any alert.
		if (NetworkUtils.isReachableShowAlert(getActivity())) {
			Intent intent = new Intent(getActivity(), ContactsActivity.class);
			startActivityForResult(intent, CONTACTS_ACTIVITY_CHOOSE_TAG);
		}
	}

	/**
	 * Request code that matches the picker result in onActivityResult.
	 */
	private final static int CONTACTS_ACTIVITY_CHOOSE_TAG = 40;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case CONTACTS_ACTIVITY_CHOOSE_TAG:
			if (resultCode == Activity.RESULT_OK) {
				// The contacts screen returns the chosen number under PhoneSelected, and it is
				// localized before it replaces the field.
				String phoneString = data.getStringExtra("PhoneSelected");

				if (phoneString != null) {
					digits.setText(CallManager.localizePhoneNumber(getActivity(), phoneString));
				}
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onVisibilityChanged(boolean visible, boolean initialized) {
		// Credit is refreshed on every visibility change, while the title and the analytics screen
		// view are sent only when the screen becomes visible.
		getUserInfo();
		if (visible) {
			getActivity().setTitle(R.string.dialpad_title);

			App.getDefaultTracker().setScreenName(getString(R.string.com_normetix_ui_dialpad_MyDialerFragment));
			App.getDefaultTracker().send(new HitBuilders.ScreenViewBuilder().build());

		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		// Every key press the root view receives is replayed on the field as a new ACTION_DOWN
		// with the same key code; releases are left alone, so each key counts once.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		return digits.onKeyDown(keyCode, keyEvent);
	}
}

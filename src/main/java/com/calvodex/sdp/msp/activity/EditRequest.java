/*
 * Builds and submits an edit form for one request from the list of property maps passed in the
 * launching intent. populateLayout picks a row kind for each map with getPropertyType, inflates a
 * row and tags its label view with the map, so later steps can find each row's raw name, type and
 * original value. All drop-down rows share one popup list whose adapter and click listener are
 * swapped per property. Choosing a category, site or group fetches dependent lists in a background
 * task and refills the dependent drop-downs. Date rows keep a DateModel, and currentDateModel
 * carries the chosen row between the click and the picker callbacks. saveRequest reads every row
 * back into a Properties set and SaveTask sends it; on success the activity returns result code
 * 106 and finishes.
 */
package com.calvodex.sdp.msp.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.MenuItemCompat;
import androidx.viewbinding.ViewBinding;

import com.calvodex.sdp.msp.R;
import com.calvodex.sdp.msp.adapter.DropDownAdapter;
import com.calvodex.sdp.msp.util.Permissions;
import com.calvodex.sdp.msp.util.ResponseFailureException;
import com.calvodex.sdp.msp.util.SDPUtil;
import com.calvodex.sdp.msp.view.PopupList;
import com.zoho.utils.datepicker.DatePickerListener;
import com.zoho.utils.timepickerdial.TimePickerListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements both the library picker listeners (onDateSelected, timePicked) and the platform
 * dialog listeners, so either picker kind returned by sdpUtil lands in the same
 * onDateSet/onTimeSet helpers.
 */
public class EditRequest extends BaseActivity implements TimePickerListener, DatePickerListener,
		DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

	/**
	 * Row kinds returned by getPropertyType and switched on in populateLayout; SKIP_ENTRY rows are
	 * never added to the form.
	 */
	public static final int SKIP_ENTRY = 0;

	public static final int EDIT_SINGLE_LINE = 1;

	public static final int EDIT_MULTI_LINE = 3;

	public static final int DATE_PICKER = 2;

	public static final int DROPDOWN = 4;

	public static final int EDIT_NUMERIC = 7;

	public static final int EDIT_DECIMAL = 8;

	/**
	 * Dialog ids answered by onCreateDialog with the most recently built picker dialogs.
	 */
	public static final int DATE_DIALOG_ID = 5;

	public static final int TIME_DIALOG_ID = 6;

	MenuItem addmenu;
	private LinearLayout contentLayout;

	private TextView titleView;

	private String workerOrderId;

	private LayoutInflater inflater;

	SDPUtil sdpUtil = SDPUtil.INSTANCE;

	private Permissions permissions = Permissions.INSTANCE;

	/**
	 * Replaced in readIntent by the intent's list; element 0 is used as the account name in the
	 * subtitle, in site saves and in every fetch.
	 */
	private ArrayList<String> currentAccountNameAndId = new ArrayList<>();

	private SaveTask saveTask;

	private TextView currentAccount;

	private View popupLayout;

	private PopupList popupWindow;

	private ListView popupListView;

	/**
	 * One map per request field, read from the intent; each map carries name, value, optional
	 * display label, type and allowed values under string-resource keys.
	 */
	private ArrayList<HashMap<String, String>> propertyList;

	/**
	 * Keyed by the raw property name, not the display label, so showPopup, populateCategoryFields
	 * and populateSiteTechFields must look adapters up by those resource keys.
	 */
	private HashMap<String, DropDownAdapter> dropDownAdapters = new HashMap<>();

	private HashMap<String, DropDownItemClickListener> dropDownListeners = new HashMap<>();

	/**
	 * Keyed by raw property name; a DateOnClickListener fetches its model from here and makes it
	 * the current one.
	 */
	private HashMap<String, DateModel> dateModels = new HashMap<>();

	/**
	 * Kept so datevalidation can compare the created and due-by rows against each other; each
	 * stays null if that row is not on the form.
	 */
	private View createddate_row;

	private Dialog datePickerDialog;

	private Dialog timePickerDialog;

	/**
	 * Shared between a date row's click and the picker callbacks that follow it; every onDateSet,
	 * onTimeSet and syncTime works on whichever model was set last.
	 */
	private DateModel currentDateModel;

	private TreeMap<String, String> category_List = new TreeMap<>();
	private TreeMap<String, String> subCategoryList = new TreeMap<>();
	private TreeMap<String, String> group_List = new TreeMap<>();
	private TreeMap<String, String> technician_List = new TreeMap<>();

	/**
	 * Filled by GetCategoryTask; an empty or null list makes checkForViews fetch again and
	 * populateCategoryFields do nothing.
	 */
	private ArrayList<String> categoryList;

	/**
	 * Maps a category name to entries holding a "subCategory" name and, optionally, an "itemList"
	 * of item names.
	 */
	private HashMap<String, ArrayList<HashMap<String, ?>>> subCategoryMap;

	private TreeMap<String, String> itemList;

	/**
	 * Filled by GetSitesTask; populateSiteTechFields removes its last element and uses it as a
	 * technicianMap key.
	 */
	private ArrayList<String> groupList = null;

	private HashMap<String, ArrayList<String>> technicianMap = null;

	private View categoryView;

	private View subCategoryView;

	private View itemView;

	private View siteView = null;

	private View groupView;

	private View technicianView;

	private long savedDate;

	private String savedTime;

	private View loadingView;

	private View duebydate_row;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());

	private int showingPopup = 0;

	/**
	 * Due-by time in epoch millis from the last pick on the due-by row; stays 0 until then, and
	 * saveRequest sends it only when it is not 0 and differs from the original value.
	 */
	private long dueDate = 0;

	/**
	 * Every date row other than the due-by one writes to and reads from this map, under its raw
	 * property name. A row with no entry is untouched.
	 */
	private HashMap<String, Long> responseDueByTime = new HashMap<>();

	/**
	 * Binds the first child of the activity's content frame, so it only works after setContentView
	 * has run in initScreen.
	 */
	@Override
	public ViewBinding getBinding() {
		return com.calvodex.sdp.msp.databinding.LayoutEditBinding.bind(((android.view.ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// On phones an open picker dialog is dismissed on rotation; if both were showing, only the
		// date dialog is dismissed.
		super.onConfigurationChanged(newConfig);
		if (sdpUtil.isPhone()) {
			if (datePickerDialog != null && datePickerDialog.isShowing()) {
				datePickerDialog.dismiss();
			} else if (timePickerDialog != null && timePickerDialog.isShowing()) {
				timePickerDialog.dismiss();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: readIntent supplies the order id and account name that initScreen puts in
		// the action bar, and populateLayout needs the content layout that initScreen finds.
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		readIntent();
		initScreen();
		populateLayout();
		initPopupView();
	}

	private void readIntent() {
		Intent intent = getIntent();

		// Replaces the empty default list; if the extra is missing this becomes null and the later
		// get(0) calls fail.
		currentAccountNameAndId = intent.getStringArrayListExtra("current_account_name_Id");
		propertyList = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("result_detail");
		workerOrderId = intent.getStringExtra("workerOrderId");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.add_action, menu);

		addmenu = menu.findItem(R.id.menuAdd);
		addmenu.setIcon(R.drawable.ic_select_tickgrey);
		addmenu.setTitle(R.string.sdp_msp_save);
		MenuItemCompat.setShowAsAction(addmenu, MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the save item is handled here; any other item, including the home arrow enabled in
		// initScreen, acts as a back press.
		if (item.getItemId() == R.id.menuAdd) {
			saveRequest();
			return true;
		}
		super.onBackPressed();
		return super.onOptionsItemSelected(item);
	}

	private void initScreen() {
		setContentView(R.layout.layout_edit);
		contentLayout = findViewById(R.id.content_layout);
		titleView = findViewById(R.id.title_text);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().show();
		actionBar.setTitle("#" + workerOrderId + " - " + getString(R.string.sdp_msp_edit_request));
		// Requester logins see no account subtitle; all others see the account name from element
		// 0.
		if (!permissions.isRequesterLogin()) {
			actionBar.setSubtitle(currentAccountNameAndId.get(0));
		}
	}

	private void initPopupView() {
		// The popup layout is inflated once and measured with unspecified bounds so PopupList can
		// size itself before its first show.
		popupLayout = inflater.inflate(R.layout.layout_site_popup, null);
		popupLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		popupWindow = new PopupList(this, popupLayout);

		popupListView = popupLayout.findViewById(R.id.sites_list);
	}

	private void populateLayout() {
		if (propertyList != null) {
			int size = propertyList.size();
			if (size > 0) {
				HashMap<String, String> prop;
				int property_type;

				// Rows are appended in list order, except subject rows, which addSingleLine puts
				// at the top.
				for (int index = 0; index < size; index++) {
					prop = propertyList.get(index);
					property_type = getPropertyType(prop);

					switch (property_type) {
					case EDIT_SINGLE_LINE:
						addSingleLine(prop);
						break;

					case EDIT_MULTI_LINE:
						addMultiLine(prop);
						break;

					case DATE_PICKER:
						addDatePicker(prop);
						break;

					case DROPDOWN:
						addDropDown(prop);
						break;

					case EDIT_NUMERIC:
						addNumericText(prop);
						break;
					case EDIT_DECIMAL:
						addDecimalText(prop);
						break;

					default:
						break;
					}

				}
			}
		}
	}

	private void addSingleLine(HashMap<String, String> prop) {
		View rowLayout = inflateRow();

		String property = setPropDetails(rowLayout, prop);

		EditText valueTextView = rowLayout.findViewById(R.id.request_value);

		valueTextView.setVisibility(View.VISIBLE);

		// Puts the cursor after the text that setPropDetails filled in.
		valueTextView.setSelection(valueTextView.getText().length());

		// A subject row goes to index 0, so it always appears first whatever its position in the
		// property list; the second test reads the literal "name" key rather than the resource
		// key.
		if (property.equalsIgnoreCase(getString(R.string.subject_name_api_key)) ||
				prop.get("name").equalsIgnoreCase(getString(R.string.subject_api_key))) {
			contentLayout.addView(rowLayout, 0);
		} else {
			contentLayout.addView(rowLayout);
		}

	}

	private void addMultiLine(HashMap<String, String> prop) {
		View rowLayout = inflateRow();

		setPropDetails(rowLayout, prop);
		EditText valueTextView = rowLayout.findViewById(R.id.request_value);

		valueTextView.setSingleLine(false);
		// Multi-line rows keep at least five visible lines and wrap instead of scrolling sideways.
		valueTextView.setMinLines(5);
		valueTextView.setVisibility(View.VISIBLE);

		contentLayout.addView(rowLayout);

	}

	private void addNumericText(HashMap<String, String> prop) {
		View rowLayout = inflateRow();

		setPropDetails(rowLayout, prop);
		EditText valueTextView = rowLayout.findViewById(R.id.request_value);

		valueTextView.setSingleLine(true);
		valueTextView.setVisibility(View.VISIBLE);
		// Signed whole numbers only, so a value such as -3 can be typed but 2.5 cannot.
		valueTextView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);

		contentLayout.addView(rowLayout);

	}

	private void addDecimalText(HashMap<String, String> prop) {
		View rowLayout = inflateRow();

		setPropDetails(rowLayout, prop);
		EditText valueTextView = rowLayout.findViewById(R.id.request_value);

		valueTextView.setSingleLine(true);
		valueTextView.setVisibility(View.VISIBLE);
		// Decimal input allows a fraction part; no sign flag is set here.
		valueTextView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

		contentLayout.addView(rowLayout);
	}

	/**
	 * Fills a row's label and value and tags the label view with the whole property map, which
	 * saveRequest and syncTime read back to get the raw name, type and original value. Returns the
	 * display label when the map has one, otherwise the raw name; for example a map with name
	 * "priority" and display value "Priority" returns "Priority".
	 */
	private String setPropDetails(View rowLayout, HashMap<String, String> prop) {
		TextView propertyTextView = rowLayout.findViewById(R.id.request_property);
		TextView valueTextView = rowLayout.findViewById(R.id.request_value);

		String property = prop.get(getString(R.string.name_api_key));

		propertyTextView.setTag(prop);

		String valueString = prop.get(getString(R.string.value_api_key));

		String property_label = prop.get(getString(R.string.displayvalue_api_key));

		if (property_label != null) {
			property = property_label;
		}

		propertyTextView.setText(property);
		valueTextView.setText(valueString);

		return property;
	}

	private void addDatePicker(HashMap<String, String> prop) {
		String property = prop.get(getString(R.string.name_api_key));
		String value = prop.get(getString(R.string.value_api_key));

		// Without permission to change the due time, the due-by row is left off entirely, so
		// duebydate_row stays null and datevalidation treats the created row as always valid.
		if (property.equalsIgnoreCase(getString(R.string.duebytime_name_api_key))
				&& !permissions.getModifyingDueTime()) {
			return;
		}

		View rowLayout = inflateRow();

		if (property.equals(getString(R.string.duebytime_name_api_key))) {
			duebydate_row = rowLayout;
		}

		if (property.equals(getString(R.string.createdtime_name_api_key))) {
			createddate_row = rowLayout;
		}

		setPropDetails(rowLayout, prop);

		View dateTimeView = rowLayout.findViewById(R.id.date_view);
		dateTimeView.setVisibility(View.VISIBLE);

		DateModel dateModel = new DateModel();
		dateModel.view = rowLayout;

		if (value != null) {
			value = value.trim();

			// Empty, "-1" and "0" all mean no date; the model then keeps a null calendar and the
			// row stays blank until the user picks a date or time.
			if (!value.equals("") && !value.equals("-1") && !value.equals("0")) {
				// The value is epoch millis; a non-numeric string throws NumberFormatException
				// here and aborts onCreate.
				long millis = Long.parseLong(value);

				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date(millis));

				dateModel.calendar = calendar;
				dateModel.hour = calendar.get(Calendar.HOUR_OF_DAY);
				dateModel.minutes = calendar.get(Calendar.MINUTE);

				// syncTime works on currentDateModel, so the new model must be made current before
				// the call.
				currentDateModel = dateModel;

				// The int overload with 0 skips cross-field validation and writes the date, the
				// 12-hour time and the millis into the row's views.
				syncTime(0);
			}
		}

		dateModels.put(property, dateModel);

		TextView dateTextView = rowLayout.findViewById(R.id.date);
		TextView timeTextView = rowLayout.findViewById(R.id.time);

		// One listener serves both the date and the time text; it tells them apart by the clicked
		// view's id.
		DateOnClickListener onClickListener = new DateOnClickListener(property);

		dateTextView.setOnClickListener(onClickListener);
		timeTextView.setOnClickListener(onClickListener);

		contentLayout.addView(rowLayout);
	}

	/**
	 * Each drop-down row gets its own adapter and item listener, stored under the raw property
	 * name; the visible popup text shows the current value, and request_value holds what
	 * saveRequest reads.
	 */
	private void addDropDown(HashMap<String, String> prop) {
		String property = prop.get(getString(R.string.name_api_key));
		String value = prop.get(getString(R.string.value_api_key));

		View rowLayout = inflateRow();

		TextView popupView = ((TextView) rowLayout.findViewById(R.id.popup_view));
		popupView.setVisibility(View.VISIBLE);

		String propertyName = setPropDetails(rowLayout, prop);

		ArrayList<String> list = getList(prop);

		DropDownAdapter dropDownAdapter = new DropDownAdapter(this, R.layout.list_item_popup, list);
		dropDownAdapters.put(property, dropDownAdapter);

		DropDownItemClickListener dropDownItemClickListener = new DropDownItemClickListener(property, rowLayout);
		dropDownListeners.put(property, dropDownItemClickListener);

		// The popup title is the display label returned by setPropDetails, while lookups use the
		// raw name.
		DropDownListener listener = new DropDownListener(property, propertyName);
		popupView.setOnClickListener(listener);

		// A site row with no value shows the "not in any site" text instead of an empty field.
		if (property.equals(getString(R.string.site_name_api_key))) {
			if (value == null) {
				value = getString(R.string.sdp_msp_not_in_any_site);
			}
		}

		popupView.setText(value);
		dropDownAdapter.setSelected(value);

		// Remembers the category, subcategory, item, site, group and technician rows so later
		// selections can clear and refill them.
		initViews(property, rowLayout);

		contentLayout.addView(rowLayout);
	}

	private void initViews(String property, View rowLayout) {
		if (property.equals(getString(R.string.category_name_api_key))) {
			categoryView = rowLayout;
		} else if (property.equals(getString(R.string.subcategory_name_api_key))) {
			subCategoryView = rowLayout;
		} else if (property.equals(getString(R.string.item_name_api_key))) {
			itemView = rowLayout;
		} else if (property.equals(getString(R.string.site_name_api_key))) {
			siteView = rowLayout;
		} else if (property.equals(getString(R.string.group_name_api_key))) {
			groupView = rowLayout;
		} else if (property.equals(getString(R.string.technician_api_key))) {
			technicianView = rowLayout;
		}
	}

	private ArrayList<String> getList(HashMap<String, String> prop) {
		ArrayList<String> list = new ArrayList<>();

		String property = prop.get(getString(R.string.name_api_key));

		// Every list starts with the "select" placeholder except status and site, which cannot be
		// cleared; picking the placeholder later stands for an empty value.
		if (!property.equals(getString(R.string.status_name_api_key))
				&& !property.equals(getString(R.string.site_name_api_key)))

		{
			list.add(getString(R.string.sdp_msp_select_message));
		}

		String jsonString = prop.get(getString(R.string.allowedvalues_api_key));
		String name;

		if (jsonString != null) {
			try {
				JSONArray jsonArray = new JSONArray(jsonString);

				int length = jsonArray.length();

				for (int index = 0; index < length; index++) {

					// optString returns an empty string for null entries, and empty names are
					// dropped; a malformed JSON array leaves just the placeholder, or an empty
					// list for status and site.
					name = jsonArray.optString(index);

					if (name != null && !name.equals("")) {
						list.add(name);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return list;
	}

	private View inflateRow() {
		return inflater.inflate(R.layout.list_item_edit_request, null);
	}

	/**
	 * The order of the checks decides ties: the fixed skip list and not-editable types win over
	 * everything, subject is always single-line, due-by is always a date picker, and any unmatched
	 * type falls back to a single-line text row.
	 */
	private int getPropertyType(HashMap<String, String> prop) {
		String property = prop.get(getString(R.string.name_api_key));
		String prop_type = prop.get(getString(R.string.type_requestview_api_key));

		if (property.equals(getString(R.string.attachments_api_key))
				|| property.equals(getString(R.string.reason_name_api_key))
				|| property.equals(getString(R.string.requester_api_key))
				|| property.equals(getString(R.string.resolveddate_name_api_key))
				|| property.equals(getString(R.string.respondedtime_name_api_key))
				|| property.equals(getString(R.string.emailcc_name_api_key))
				|| property.equals(getString(R.string.completedtime_name_api_key))
				|| property.equals(getString(R.string.requesteremail_name_api_key))
				|| property.equals(getString(R.string.requestid_name_api_key))
				|| property.equals(getString(R.string.description_name_api_key))
				|| (prop_type != null && prop_type.equals(getString(R.string.not_editable_api_key)))) {
			return SKIP_ENTRY;
		}

		if (property.equals(getString(R.string.subject_name_api_key))
				|| (prop_type != null && prop_type.equals(getString(R.string.single_line_api_key)))) {
			return EDIT_SINGLE_LINE;
		}

		if (property.equals(getString(R.string.requestid_name_api_key))
				|| (prop_type != null && prop_type.equals(getString(R.string.multi_line_api_key)))) {
			return EDIT_MULTI_LINE;
		}

		if (property.equals(getString(R.string.duebytime_name_api_key))
				|| (prop_type != null && (prop_type.equals(getString(R.string.date_time_api_key))
						|| prop_type.equals(getString(R.string.date_time_field_api_key))))) {
			return DATE_PICKER;
		}

		if (prop_type != null && (prop_type.equals(getString(R.string.numeric_api_key))
				|| prop_type.equals(getString(R.string.numeric_field_api_key)))) {
			return EDIT_NUMERIC;
		}

		if (prop_type != null && (prop_type.equals(getString(R.string.decimal_api_key))
				|| prop_type.equals(getString(R.string.decimal_field_api_key)))) {
			return EDIT_DECIMAL;
		}

		if (prop_type != null && prop_type.equals(getString(R.string.picklist_api_key))) {
			return DROPDOWN;
		}
		return EDIT_SINGLE_LINE;
	}

	/**
	 * True for exactly the rows that getPropertyType sends to the date picker by name or type;
	 * saveRequest uses it to take the value from the stored millis instead of the row's text.
	 */
	private boolean isNumericView(String property, String prop_type) {
		return property.equals(getString(R.string.duebytime_name_api_key)) || (prop_type != null && (prop_type
				.equals(getString(R.string.date_time_api_key)) || prop_type.equals(getString(R.string.date_time_field_api_key))));
	}

	// Called from drop down list item click
	private void checkForViews(String property, String value) {
		// Category, subcategory and item share one fetched tree; the first selection loads it and
		// later selections reuse the cached lists.
		if (property.equals(getString(R.string.category_name_api_key))
				|| property.equals(getString(R.string.subcategory_name_api_key))
				|| property.equals(getString(R.string.item_name_api_key))) {
			// If no internet, category fields are not available

			if (categoryList == null || categoryList.size() == 0) {
				// With no connection nothing is fetched and the dependent drop-downs keep their
				// old lists.
				if (!sdpUtil.checkNetworkConnection()) {
					return;
				}

				// Fresh containers are created before the task starts, and GetCategoryTask fills
				// these same objects.
				categoryList = new ArrayList<String>();
				subCategoryMap = new HashMap<String, ArrayList<HashMap<String, ?>>>();

				GetCategoryTask getCategoryTask = new GetCategoryTask(property, value);
				getCategoryTask.execute();
			} else {
				populateCategoryFields(property, value);
			}
		} else if (property.equals(getString(R.string.site_name_api_key))) {

			// A site change reloads the groups and technicians for the chosen site.
			new GetSitesTask(value, false).execute();
		} else if (property.equals(getString(R.string.group_name_api_key))) {

			// A group change reloads the site's data too; GetSitesTask then reads the site row
			// instead of the chosen group.
			new GetSitesTask(value, true).execute();
		}
	}

	/**
	 * Refills the group and technician drop-downs from groupList and technicianMap, which
	 * GetSitesTask has just rebuilt.
	 */
	private void populateSiteTechFields(String value, boolean isGroup) {
		if (groupList == null || groupList.size() == 0) {

			return;
		}

		// The last group entry is taken off the list and its technicians are stored again under
		// the empty key, so an empty group selection still finds a technician list.
		String tmp = groupList.remove(groupList.size() - 1);
		ArrayList<String> techniciansList = technicianMap.get(tmp);

		technicianMap.put("", techniciansList);

		DropDownAdapter groupdropDownAdapter = dropDownAdapters.get(getString(R.string.group_name_api_key));
		DropDownAdapter techniciandropDownAdapter = dropDownAdapters
				.get(getString(R.string.technician_name_api_key));

		// On a site change the group row is cleared and given the new group list, and the
		// technicians are those of the removed entry; on a group change the technicians are those
		// listed under the selected group name.
		if (!isGroup) {
			if (groupView != null) {
				((TextView) groupView.findViewById(R.id.request_value)).setText("");
				((TextView) groupView.findViewById(R.id.popup_view)).setText("");
				groupdropDownAdapter.setList(groupList);
				groupdropDownAdapter.setSelected("");
				groupdropDownAdapter.notifyDataSetChanged();
			}
		} else {
			techniciansList = technicianMap.get(value);
		}

		// The technician list, value and selection are reset even when the picked group is
		// unchanged.
		if (technicianView == null) {
			return;
		}
		techniciandropDownAdapter.setList(techniciansList);

		((TextView) technicianView.findViewById(R.id.request_value)).setText("");
		((TextView) technicianView.findViewById(R.id.popup_view)).setText("");
		techniciandropDownAdapter.setSelected("");
		techniciandropDownAdapter.notifyDataSetChanged();

	}// ends populateSiteTechFields

	/**
	 * Refills the category-dependent drop-downs after a selection, using categoryList and
	 * subCategoryMap; name is the raw property that changed and value is its new text.
	 */
	private void populateCategoryFields(String name, String value) {
		if (categoryList == null || categoryList.size() == 0) {

			return;
		}

		// The placeholder text counts as no selection.
		if (value.equals(this.getString(R.string.sdp_msp_select_message))) {
			value = "";
		}

		DropDownAdapter categorydropDownAdapter = dropDownAdapters.get(getString(R.string.category_name_api_key));
		DropDownAdapter subCategorydropDownAdapter = dropDownAdapters
				.get(getString(R.string.subcategory_name_api_key));
		DropDownAdapter itemdropDownAdapter = dropDownAdapters.get(getString(R.string.item_name_api_key));

		// If categories are fetched while the layout is being created
		categorydropDownAdapter.setList(categoryList);

		// A new category clears the subcategory and item rows and lists the subcategories stored
		// under it; an empty or unknown category leaves both lists null.
		if (name.equals(getString(R.string.category_name_api_key))) {
			categorydropDownAdapter.setSelected(value);
			if (subCategoryView == null) {
				return;
			}
			((TextView) subCategoryView.findViewById(R.id.request_value)).setText("");
			((TextView) subCategoryView.findViewById(R.id.popup_view)).setText("");

			if (itemView != null) {
				((TextView) itemView.findViewById(R.id.request_value)).setText("");
				((TextView) itemView.findViewById(R.id.popup_view)).setText("");
			}

			if (value.equals("")) {
				subCategorydropDownAdapter.setList(null);

				if (itemdropDownAdapter != null) {
					itemdropDownAdapter.setList(null);
				}
			} else {
				ArrayList<HashMap<String, ?>> tmpList = subCategoryMap.get(value);
				if (tmpList == null) {
					subCategorydropDownAdapter.setList(null);

					if (itemdropDownAdapter != null) {
						itemdropDownAdapter.setList(null);
					}
					return;
				} else {
					ArrayList<String> newList = new ArrayList<>();

					for (int index = 0, size = tmpList.size(); index < size; index++) {
						// Each entry's "subCategory" name becomes one choice, in the fetched
						// order.
						newList.add((String) tmpList.get(index).get("subCategory"));
					}

					subCategorydropDownAdapter.setList(newList);
				}
			}
		} else if (name.equals(getString(R.string.subcategory_name_api_key))) {

			if (itemView == null) {
				return;
			}

			((TextView) itemView.findViewById(R.id.request_value)).setText("");
			((TextView) itemView.findViewById(R.id.popup_view)).setText("");

			if (value.equals("")) {
				itemdropDownAdapter.setList(null);
			} else {
				// Items are found under the category text currently in the category row, then
				// under the entry whose subcategory matches the chosen value; if several entries
				// match, the last one wins.
				String categoryName = ((TextView) categoryView.findViewById(R.id.request_value)).getText()
						.toString();

				ArrayList<HashMap<String, ?>> tmpList = subCategoryMap.get(categoryName);
				if (tmpList == null) {
					itemdropDownAdapter.setList(null);
					return;
				} else {
					HashMap<String, ?> tmp;
					ArrayList<String> itemList = null;

					for (int index = 0, size = tmpList.size(); index < size; index++) {
						tmp = tmpList.get(index);

						if (((String) tmp.get("subCategory")).equals(value) && tmp.containsKey("itemList")) {
							itemList = (ArrayList<String>) tmp.get("itemList");
						}
					}

					itemdropDownAdapter.setList(itemList);
				}
			}
		}

		// After the lists change, each adapter's selection is reset to its row's current text, so
		// cleared rows show nothing selected.
		categorydropDownAdapter.notifyDataSetChanged();
		categorydropDownAdapter
				.setSelected(((TextView) categoryView.findViewById(R.id.request_value)).getText().toString());

		subCategorydropDownAdapter.notifyDataSetChanged();
		subCategorydropDownAdapter.setSelected(
				((TextView) subCategoryView.findViewById(R.id.request_value)).getText().toString());

		if (itemdropDownAdapter != null) {
			itemdropDownAdapter.notifyDataSetChanged();
			itemdropDownAdapter
					.setSelected(((TextView) itemView.findViewById(R.id.request_value)).getText().toString());
		}

	}// ends populate category fields

	/**
	 * Points the single shared popup at the adapter and item listener stored for this property,
	 * then shows it.
	 */
	private void showPopup(String title, String name) {
		DropDownAdapter adapter = dropDownAdapters.get(name);
		DropDownItemClickListener itemClickListener = dropDownListeners.get(name);

		TextView titleView = popupLayout.findViewById(R.id.popup_title);
		titleView.setText(title);

		popupListView.setAdapter(adapter);
		popupListView.setOnItemClickListener(itemClickListener);

		popupWindow.show();
	}

	public void closePopup(View view) {
		popupWindow.dismiss();
	}

	private class DropDownListener implements View.OnClickListener {
		private String name, title;

		public DropDownListener(String name, String title) {
			this.name = name;
			this.title = title;
		}

		@Override
		public void onClick(View view) {
			// The keyboard is hidden and focus cleared first; hideKeyboard needs a focused view,
			// hence the null check.
			if (EditRequest.this.getCurrentFocus() != null) {
				hideKeyboard();
				EditRequest.this.getCurrentFocus().clearFocus();
			}

			showPopup(title, name);
		}
	}

	private class DropDownItemClickListener implements AdapterView.OnItemClickListener {
		private String name;

		private View row;

		public DropDownItemClickListener(String name, View row) {
			this.name = name;
			this.row = row;
		}

		/**
		 * Reads the chosen text from the list row, treats the placeholder as empty, writes it to
		 * the adapter selection, request_value and the visible popup text, then lets checkForViews
		 * reload any dependent lists before closing the popup.
		 */
		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int pos, long arg3) {
			String value = ((TextView) view.findViewById(R.id.sites)).getText().toString();

			DropDownAdapter dropDownAdapter = dropDownAdapters.get(name);

			TextView valueTextView = row.findViewById(R.id.request_value);

			TextView popupTextView = row.findViewById(R.id.popup_view);

			if (value.equals(getString(R.string.sdp_msp_select_message))) {
				value = "";
			}

			dropDownAdapter.setSelected(value);
			valueTextView.setText(value);
			popupTextView.setText(value);

			checkForViews(name, value);

			closePopup(null);
		}
	}

	// --------------DATE RELATED METHODS-------------------

	private class DateModel {
		/**
		 * Null until the row has a stored value or the user picks a date or time.
		 */
		Calendar calendar;

		/**
		 * The picked hour (0-23) and minute, copied into the calendar by syncTime.
		 */
		int hour, minutes;

		/**
		 * The row layout, used to reach the date, time, value and label views.
		 */
		View view;
	}

	private class DateOnClickListener implements View.OnClickListener {
		private String name;

		public DateOnClickListener(String name) {
			this.name = name;
		}

		@Override
		public void onClick(View view) {
			if (EditRequest.this.getCurrentFocus() != null) {
				hideKeyboard();
				EditRequest.this.getCurrentFocus().clearFocus();
			}

			// The model is made current before the dialogs are built, so their initial values and
			// the later callbacks all refer to this row.
			DateModel dateModel = dateModels.get(name);
			currentDateModel = dateModel;

			// Both dialogs are rebuilt on every click from the model's calendar, or from the
			// current time when it has none.
			createDatePickerDialog();
			createTimePickerDialog();

			if (view.getId() == R.id.date) {
				datePickerDialog.show();
			} else {
				timePickerDialog.show();
			}
		}
	}

	private void createDatePickerDialog() {
		Calendar calendar;

		if (currentDateModel.calendar == null) {
			calendar = Calendar.getInstance();
		} else {
			calendar = currentDateModel.calendar;
		}

		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		datePickerDialog = sdpUtil.getDatePicker(this, this, year, month, day);
	}

	private void createTimePickerDialog() {
		Calendar calendar = null;

		if (currentDateModel.calendar == null) {
			calendar = Calendar.getInstance();
		} else {
			calendar = currentDateModel.calendar;
		}

		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		timePickerDialog = sdpUtil.getTimePicker(this, this, hour, minute);
	}

	private void onDateSet(int year, int month, int day) {
		// A first date pick starts from the current time of day so the later syncTime has an hour
		// and minute to apply.
		if (currentDateModel.calendar == null) {
			currentDateModel.calendar = Calendar.getInstance();
			currentDateModel.hour = currentDateModel.calendar.get(Calendar.HOUR_OF_DAY);

			currentDateModel.minutes = currentDateModel.calendar.get(Calendar.MINUTE);
		}

		currentDateModel.calendar.set(Calendar.YEAR, year);
		currentDateModel.calendar.set(Calendar.MONTH, month);
		// Calendar.DATE is the day of the month; the month is zero-based, as DatePicker reports
		// it.
		currentDateModel.calendar.set(Calendar.DATE, day);

		syncTime();
	}

	private void onTimeSet(int hour, int minute) {
		// A time picked before any date keeps today's date from Calendar.getInstance.
		if (currentDateModel.calendar == null) {
			currentDateModel.calendar = Calendar.getInstance();
		}

		currentDateModel.hour = hour;
		currentDateModel.minutes = minute;

		syncTime();
	}

	@Override
	public void onDateSelected(int year, int month, int day) {
		onDateSet(year, month, day);
	}

	@Override
	public void timePicked(String time) {
		// The picker's time string is split by sdpUtil into hour and minute strings; a null result
		// means it could not be read and the pick is ignored.
		String[] timeElements = sdpUtil.parseTime(this, time);
		if (timeElements != null) {
			onTimeSet(Integer.parseInt(timeElements[0]), Integer.parseInt(timeElements[1]));
		}
	}

	/**
	 * Applies the model's hour and minute to its calendar, shows the date and the time formatted
	 * by sdpUtil, and stores the millis: the due-by row writes dueDate and any other row writes
	 * responseDueByTime under its raw name. It does not change request_value, so saveRequest must
	 * take date values from these fields.
	 */
	private void syncTime() {

		if (currentDateModel == null || currentDateModel.calendar == null) {
			return;
		}

		TextView timeView = (TextView) currentDateModel.view.findViewById(R.id.time);

		TextView dateView = (TextView) currentDateModel.view.findViewById(R.id.date);
		int hours = currentDateModel.hour;

		// Updating date
		currentDateModel.calendar.set(Calendar.HOUR_OF_DAY, currentDateModel.hour);

		currentDateModel.calendar.set(Calendar.MINUTE, currentDateModel.minutes);

		timeView.setText(sdpUtil.getTime(this, hours, currentDateModel.minutes));

		Date date = currentDateModel.calendar.getTime();

		dateView.setText(dateFormat.format(date));

		HashMap<String, String> prop = (HashMap<String, String>) currentDateModel.view
				.findViewById(R.id.request_property).getTag();

		String property = prop.get(getString(R.string.name_api_key));
		// Matches against the duebytime_api_key resource; saveRequest uses the same key, so both
		// sides stay in step.
		if (property.equalsIgnoreCase(getString(R.string.duebytime_api_key))) {
			dueDate = date.getTime();
		} else {
			responseDueByTime.put(property, date.getTime());
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return datePickerDialog;

		case TIME_DIALOG_ID:
			return timePickerDialog;
		}

		return null;
	}

	/**
	 * Variant used while building the form: it also writes the millis into request_value, and with
	 * i == 1 checks due-by and created rows against each other before accepting the new value.
	 */
	private void syncTime(int i) {
		if (currentDateModel == null || currentDateModel.calendar == null) {
			return;
		}

		TextView timeView = (TextView) currentDateModel.view.findViewById(R.id.time);

		TextView dateView = (TextView) currentDateModel.view.findViewById(R.id.date);
		int hours = currentDateModel.hour;

		// Updating date
		currentDateModel.calendar.set(Calendar.HOUR_OF_DAY, currentDateModel.hour);

		currentDateModel.calendar.set(Calendar.MINUTE, currentDateModel.minutes);

		String meridiem = "AM";
		// Converts to a 12-hour display; for example hour 15 and minute 5 show as "3:05 PM".
		if (hours > 12) {
			hours = hours - 12;
			meridiem = "PM";
		}

		Date date = currentDateModel.calendar.getTime();

		// This reads the label text, which may be the display label, so both the name keys and the
		// display-value keys are compared.
		String propertyName = ((TextView) currentDateModel.view.findViewById(R.id.request_property)).getText()
				.toString();
		TextView valueTextView = (TextView) currentDateModel.view.findViewById(R.id.request_value);

		boolean flag = i == 1
				&& (propertyName.equalsIgnoreCase(getString(R.string.duebytime_name_api_key))
						|| propertyName.equalsIgnoreCase(getString(R.string.createdtime_name_api_key))
						|| propertyName.equalsIgnoreCase(getString(R.string.duebytime_displayvalue_api_key))
						|| propertyName.equalsIgnoreCase(getString(R.string.createdtime_displayvalue_api_key)))
								? datevalidation(propertyName, date.getTime() + "") : true;

		if (flag) {
			dateView.setText(dateFormat.format(date));

			timeView.setText(
					hours + ":" + String.format("%02d", currentDateModel.minutes) + " " + meridiem);

			date.getTime();
			valueTextView.setText(date.getTime() + "");
		} else {
			SpannableStringBuilder valueview = (SpannableStringBuilder) valueTextView.getText();
			String value = valueview.toString();

			if (value != null && !value.equals("")) {
				String tmp = new SimpleDateFormat(getString(R.string.sdp_msp_date_time_format))
						.format(Long.parseLong(value));

				try {
					Date date1 = new SimpleDateFormat(getString(R.string.sdp_msp_date_time_format))
							.parse(tmp);
					currentDateModel.calendar.setTime(date1);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * Returns false only when the created time would fall after the due-by time; if the other row
	 * is absent, or for the created row when the due-by value is empty, the change is accepted.
	 */
	private boolean datevalidation(String propertyName, String date) {
		boolean result = true;

		if (propertyName.equalsIgnoreCase(getString(R.string.duebytime_name_api_key))
				|| propertyName.equalsIgnoreCase(getString(R.string.duebytime_displayvalue_api_key))) {
			if (createddate_row == null) {
				return true;
			}

			TextView createddate = createddate_row.findViewById(R.id.request_value);
			SpannableStringBuilder createddate_time_view = (SpannableStringBuilder) createddate.getText();
			String createddate_time_value = createddate_time_view.toString();

			result = compare_Date(createddate_time_value, date);
		}

		if (propertyName.equalsIgnoreCase(getString(R.string.createdtime_name_api_key))
				|| propertyName.equalsIgnoreCase(getString(R.string.createdtime_displayvalue_api_key))) {
			if (duebydate_row == null) {
				return true;
			}

			TextView duebydate = duebydate_row.findViewById(R.id.request_value);

			SpannableStringBuilder duebydate_time_view = (SpannableStringBuilder) duebydate.getText();
			String duebydate_time_value = duebydate_time_view.toString();

			if (duebydate_time_value != null && !duebydate_time_value.equals("")) {

				result = compare_Date(date, duebydate_time_value);
			}
		}

		return result;
	}

	/**
	 * Compares two epoch-millis strings at the precision of the date-time format string, since
	 * each is formatted and parsed back. Returns true when either is empty, "-1" or "0", or when
	 * the created time is not after the due time; returns false and shows a popup when it is
	 * after. A parse failure leaves the result true.
	 */
	public boolean compare_Date(String createddate_time_value, String due_time_value) {
		boolean result = true;

		if (!createddate_time_value.equals("") && !createddate_time_value.equals("-1")
				&& !createddate_time_value.equals("0")) {
			if (!due_time_value.equals("") && !due_time_value.equals("-1")
					&& !due_time_value.equals("0")) {

				String tmp1 = new SimpleDateFormat(getString(R.string.sdp_msp_date_time_format))
						.format(Long.parseLong(createddate_time_value));
				String tmp2 = new SimpleDateFormat(getString(R.string.sdp_msp_date_time_format))
						.format(Long.parseLong(due_time_value));

				try {
					Date createddate = new SimpleDateFormat(getString(R.string.sdp_msp_date_time_format))
							.parse(tmp1);

					Date duebydate = new SimpleDateFormat(getString(R.string.sdp_msp_date_time_format))
							.parse(tmp2);

					boolean tmp_result = createddate.after(duebydate);

					if (tmp_result == true) {
						result = false;

						displayMessagePopup(getString(R.string.sdp_msp_date_variation));

					} else {
						result = true;
					}
				} catch (ParseException e) {

					e.printStackTrace();
				}
			}
		}

		return result;
	}

	// -----------------------REQUEST SAVING------------------------------------

	public void saveRequest() {
		// "NULL" is the text sent for an empty category, subcategory or item.
		String categoryName = "NULL", subCategoryName = "NULL", itemName = "NULL";

		int childCount = contentLayout.getChildCount();

		Properties prop = new Properties();

		TextView valueTextView, propertyTextView;
		View rowLayout;
		String property, prop_type, originalValue;
		HashMap<String, String> details;

		String value;

		// Rows are walked in on-screen order, so the category, subcategory and item names are only
		// known once their rows have been passed.
		for (int index = 0; index < childCount; index++) {
			rowLayout = contentLayout.getChildAt(index);

			valueTextView = rowLayout.findViewById(R.id.request_value);

			propertyTextView = rowLayout.findViewById(R.id.request_property);

			details = (HashMap<String, String>) propertyTextView.getTag();

			property = details.get(getString(R.string.name_api_key));

			prop_type = details.get(getString(R.string.type_requestview_api_key));

			originalValue = details.get(getString(R.string.value_api_key));
			value = valueTextView.getText().toString().trim();

			if (isNumericView(property, prop_type)) {
				String tmpVal = "";

				// Date rows take their value from the millis stored by syncTime; a row never
				// picked defaults to 0, which validateProps treats as no change.
				if (property.equalsIgnoreCase(getString(R.string.duebytime_api_key))) {
					tmpVal = String.valueOf(dueDate);
				} else {
					tmpVal = String.valueOf(responseDueByTime.getOrDefault(property, 0L));
				}

				// finding the invalid fields in number type..
				String result = validateProps(prop, property, tmpVal, originalValue);

				// A non-null result is an error message; the save stops at the first such row and
				// nothing is sent.
				if (result != null) {

					sdpUtil.showMessage(result, Toast.LENGTH_SHORT);

					return;
				}
			}

			// Values are to fetch the subcategory and items while editing
			// the field.
			else {
				if (property.equalsIgnoreCase(getString(R.string.category_name_api_key))) {
					if (!TextUtils.isEmpty(value)) {
						categoryName = value.trim();
					}
				}

				if (property.equalsIgnoreCase(getString(R.string.subcategory_name_api_key))) {
					if (!TextUtils.isEmpty(value)) {
						subCategoryName = value.trim();
					}
				}

				if (property.equalsIgnoreCase(getString(R.string.item_name_api_key))) {
					if (!TextUtils.isEmpty(value)) {
						itemName = value.trim();
					}
				}

				// The "not assigned" text and empty fields are both sent as "NULL".
				if (value.trim().equals(getString(R.string.sdp_msp_not_assigned)) || value.equals("")) {
					value = "NULL";
				}

				// The site is always sent, together with the account name from element 0, even
				// when unchanged.
				if (property.equalsIgnoreCase(getString(R.string.site_name_api_key))) {
					prop.setProperty(property.trim(), value.trim());
					prop.setProperty(getString(R.string.account_name_api_key),
							currentAccountNameAndId.get(0).trim());
				} else if (!value.equals(originalValue)) {
					prop.setProperty(property.trim(), value.trim());
				} else if ((categoryName.equals("NULL")
						&& subCategoryName.equalsIgnoreCase("NULL"))
						&& itemName.equalsIgnoreCase("NULL")) {
				} else {
					prop.setProperty(getString(R.string.category_name_api_key), categoryName);
					prop.setProperty(getString(R.string.subcategory_name_api_key), subCategoryName);
					prop.setProperty(getString(R.string.item_name_api_key), itemName);
				}
			}
		}
		executeSaveTask(prop);
	}

	/**
	 * Adds the date value only when it is set (not empty, "-1" or "0") and differs from the
	 * original. Returns null on success, or a message naming the property if a
	 * NumberFormatException is thrown.
	 */
	private String validateProps(Properties prop, String property, String propValue,
			String originalValue) {
		try {
			if (!propValue.equals("") && !propValue.equals("-1") && !propValue.equals("0")) {
				if (!propValue.equals(originalValue)) {
					prop.setProperty(property.trim(), propValue.trim());
				}
			}
		} catch (NumberFormatException e) {
			String errorMessage = getString(R.string.sdp_msp_valid_numeric) + " " + property;
			return errorMessage;
		}

		return null;
	}

	private void executeSaveTask(Properties prop) {
		// A new task is built only when there is none or the last one has finished; otherwise the
		// existing task is executed again.
		if (saveTask == null || saveTask.getStatus() == AsyncTask.Status.FINISHED) {
			saveTask = new SaveTask(prop);
		}

		saveTask.execute();

	}

	/**
	 * Sends the edit on a background thread with a progress dialog; a failure message from the
	 * call is shown in a popup, and a result object with status "success" returns to the request
	 * page.
	 */
	class SaveTask extends AsyncTask<Void, Void, HashMap<String, JSONObject>> {
		private ProgressDialog saveProgressDialog;

		Properties prop;

		public SaveTask(Properties prop) {
			this.prop = prop;
		}

		private String failureResponse;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			saveProgressDialog = ProgressDialog.show(EditRequest.this, null,
					sdpUtil.getString(R.string.sdp_msp_save_data));
		}

		@Override
		protected HashMap<String, JSONObject> doInBackground(Void... arg0) {
			failureResponse = null;

			try {
				// A ResponseFailureException turns into a null result with its message kept for
				// onPostExecute.
				return sdpUtil.editRequest(workerOrderId, prop);

			} catch (ResponseFailureException exc) {
				failureResponse = exc.getMessage();

				return null;
			}
		}

		@Override
		protected void onPostExecute(HashMap<String, JSONObject> response) {
			super.onPostExecute(response);

			saveProgressDialog.dismiss();

			if (response == null) {
				if (failureResponse != null) {
					displayMessagePopup(failureResponse);
				}

				return;
			}

			// The response is expected to hold a "result" object; without one the dialog closes
			// and nothing else happens.
			JSONObject result = response.get("result");

			if (result == null) {
				return;
			}

			try {
				String status = result.optString("status");
				String message = result.optString("message");

				// The status is compared case-insensitively; any other status shows the server
				// message.
				if (status.equalsIgnoreCase("success")) {
					sdpUtil.displayMessage(R.string.sdp_msp_edit_request_success_message);
					openRequestPage();
				} else {
					displayMessagePopup(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Hands the order id, account name and the caller's list and position extras back with result
	 * code 106 and the RequestEdited flag, then finishes this activity.
	 */
	private void openRequestPage() {
		Intent intent = new Intent(EditRequest.this, RequestViewActivity.class);

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Intent tmpIntent = getIntent();

		intent.putExtra("workerOrderId", workerOrderId);
		intent.putExtra("current_account_name", currentAccountNameAndId.get(0));
		intent.putExtra("workerorderid_list", tmpIntent.getStringArrayListExtra("workerorderid_list"));
		intent.putExtra("current_account_names", tmpIntent.getStringArrayListExtra("current_account_names"));
		intent.putExtra("current_account_ids", tmpIntent.getStringArrayListExtra("current_account_ids"));

		intent.putExtra("current_position", tmpIntent.getIntExtra("current_position", 0));

		intent.putExtra("RequestEdited", true);

		setResult(106, intent);

		finish();

	}

	// ------------------------ASYNC TASK CLASS TO GET SITES-------------------

	private class GetSitesTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Fetches groups and technicians for a site in the background, then refills those
		 * drop-downs on the UI thread.
		 */
		private ProgressDialog dialog;

		private String selectedValue;

		private String failureResponse;

		private boolean isGroup;

		public GetSitesTask(String selectedValue, boolean isGroup) {
			super();
			this.selectedValue = selectedValue;
			this.isGroup = isGroup;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = ProgressDialog.show(EditRequest.this, "", getString(R.string.sdp_msp_wait_message));
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			failureResponse = null;
			// New containers are assigned on the background thread and filled by
			// getSiteTechnician; populateSiteTechFields reads them after onPostExecute.
			groupList = new ArrayList<>();

			technicianMap = new HashMap<>();

			try {
				if (isGroup) {

					String siteValue = "";
					// In group mode the lookup uses the site row's current value, or an empty site
					// when there is no site row.
					if (siteView != null) {
						siteValue = ((TextView) siteView.findViewById(R.id.request_value)).getText()
								.toString();
					}

					sdpUtil.getSiteTechnician(siteValue, groupList, technicianMap,
							currentAccountNameAndId.get(0));
				} else {
					sdpUtil.getSiteTechnician(selectedValue, groupList, technicianMap, currentAccountNameAndId.get(0));
				}
			} catch (ResponseFailureException e) {
				failureResponse = e.getMessage();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			dialog.dismiss();

			// On failure the message is shown and the drop-downs keep their previous lists.
			if (failureResponse != null) {
				displayMessagePopup(failureResponse);

				return;
			}

			populateSiteTechFields(selectedValue, isGroup);
		}
	}// ends asynctask of get site

	// ASYNC TASK CLASS TO GET CATEGORIES AND ITEMS
	private class GetCategoryTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dialog;

		private String name, selectedValue;

		private String failureResponse;

		public GetCategoryTask(String name, String selectedValue) {
			super();
			this.name = name;
			this.selectedValue = selectedValue;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog = ProgressDialog.show(EditRequest.this, "", getString(R.string.sdp_msp_wait_message));
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			failureResponse = null;
			try {
				// Fills the categoryList and subCategoryMap objects that checkForViews created
				// just before executing this task.
				sdpUtil.getCategory(categoryList, subCategoryMap, currentAccountNameAndId.get(0));
			} catch (ResponseFailureException e) {
				failureResponse = e.getMessage();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			dialog.dismiss();

			if (failureResponse != null) {
				displayMessagePopup(failureResponse);

				return;
			}

			// The pending selection is applied once the data has arrived.
			populateCategoryFields(name, selectedValue);
		}
	}// ends async

	private void hideKeyboard() {
		// Requires a focused view; both callers check getCurrentFocus first.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Stops the parent from intercepting touches from the down event until the finger lifts, so an
	 * inner view can scroll inside a scrolling parent; returning false lets the view still handle
	 * the event.
	 */
	class MultiTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			v.getParent().requestDisallowInterceptTouchEvent(true);
			// to disallow touch events
			if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
				v.getParent().requestDisallowInterceptTouchEvent(false);
			// to allow touch events for scroll view
			return false;
		}

	}

	/**
	 * Platform dialog callbacks; the picker view is ignored and the values go to the shared
	 * helpers.
	 */
	@Override
	public void onTimeSet(TimePicker view, int hour, int minutes) {
		onTimeSet(hour, minutes);

	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		onDateSet(year, month, day);
	}// ends onDateSet
}

/*
 * Shows a logged-in user's approved vacations for a chosen vacation type and date range. On view
 * creation it reuses vacation types stored in the default Realm, or fetches them from the server
 * when none are stored. It sets the range to January 1 of the current year through today and
 * requests approved vacations at once. Both server answers reach one ResponseListener, which
 * branches on the request tag, replaces the matching Realm table in a transaction and refreshes
 * either the spinner or the row list. A change listener on the stored VacationRequest results
 * redraws the rows, the search button and swipe-to-refresh check the inputs before requesting
 * again, and a back press returns to MainFragment.
 */
package kw.gov.csc.diwani.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.VacationRequest;
import app.model.VacationType;
import app.network.ApiRequestService;
import app.network.ResponseListener;

import com.android.volley.VolleyError;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.Realm;
import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kw.gov.csc.diwani.MainActivity;
import kw.gov.csc.diwani.R;
import kw.gov.csc.diwani.utils.LabeledValue;
import kw.gov.csc.diwani.utils.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the spinner's item-selected listener in populateVacationTypes, but both callbacks
 * are empty, so the selection is read only when a search or refresh runs.
 */
public class VacationsDetailsFragment extends Fragment implements AdapterView.OnItemSelectedListener {
	private SwipeRefreshLayout refreshLayout;
	SessionManager userSession;
	/**
	 * Filled from the session in onCreateView; fetchApprovedVacations reads realCivilId from it.
	 * Being static, it is shared by every instance of this fragment.
	 */
	public static HashMap<String, String> userData;
	/**
	 * Sent as vactypeCode after Integer.parseInt, so it must hold digits whenever a fetch runs. It
	 * is overwritten by populateVacationTypes and by each search or refresh.
	 */
	String vacationTypeCode = "21";
	TextView emptyMessageView;
	/**
	 * Range bounds in yyyy-MM-dd form, sent as they are in the request and parsed back to open the
	 * pickers on the chosen day.
	 */
	String fromDate, untilDate;
	Spinner vacationTypesSpinner;
	/**
	 * Built by createResponseCallback, which must run before apiClient is constructed because the
	 * client receives it then.
	 */
	ResponseListener responseCallback = null;
	ProgressBar progressBar;
	ApiRequestService apiClient;

	/**
	 * Inflates one three-column row without attaching it, then adds it once with addView. Only a
	 * className of exactly "even" changes the background; any other value keeps the layout's
	 * default.
	 */
	private void addDetailRow(View rootView, String title1, String title2, String title3, String className) {
		LinearLayout contentView = (LinearLayout) rootView.findViewById(R.id.content);
		View mainView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.vacations_details_row, contentView, false);

		TextView titleView = (TextView) mainView.findViewById(R.id.rowtitle1);
		TextView titleView2 = (TextView) mainView.findViewById(R.id.rowtitle2);
		TextView titleView3 = (TextView) mainView.findViewById(R.id.rowtitle3);
		titleView.setText(title1);
		titleView2.setText(title2);
		titleView3.setText(title3);

		// Alternate rows get the "even" background
		if (className.equals("even")) {
			mainView.setBackgroundColor(getResources().getColor(R.color.even));
		}

		// Insert the row into the main content wrapper
		contentView.addView(mainView);
	}

	public VacationsDetailsFragment() {
		// Required empty public constructor

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			getArguments().getString("param1");
			getArguments().getString("param2");
		}
		// Turning itself off before the swap means this callback handles at most one back press.
		// Because it is registered with this fragment as its owner, the dispatcher drops it when
		// the fragment is destroyed.
		OnBackPressedCallback callback = new OnBackPressedCallback(true) // default to enabled
		{
			@Override
			public void handleOnBackPressed() {
				setEnabled( false);
				((MainActivity) getActivity()).replaceFragment( new MainFragment(), null, R.color.transparent);
			}
		};
		requireActivity().getOnBackPressedDispatcher().addCallback( this, callback);

	}

	/**
	 * Each branch that settles a request hides the progress bar and stops the refresh indicator.
	 * rootView is captured so results are drawn into the view that started the request.
	 */
	void createResponseCallback(View rootView) {
		responseCallback = new ResponseListener() {
			@Override
			public void onError(String requestTag, VolleyError error) {
				progressBar.setVisibility(View.GONE);
				if(refreshLayout.isRefreshing()){
					refreshLayout.setRefreshing(false);
				}
				emptyMessageView.setText(SessionManager.getConnectionErrorMessage());
				emptyMessageView.setVisibility(View.VISIBLE);

			}

			@Override
			public void onResponse(String requestTag, boolean success, JSONObject response) {
				// Read before branching so the failure branch and the empty-list case can both
				// show it; a missing key leaves it empty.
				String message = "";
				try {
					if (response != null) message = response.getString("message");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// A null response only stops the indicators and shows no message.
				if (response == null) {
					progressBar.setVisibility(View.GONE);
					if(refreshLayout.isRefreshing()){
						refreshLayout.setRefreshing(false);
					}
				} else if (!success) {
					progressBar.setVisibility(View.GONE);
					if(refreshLayout.isRefreshing()){
						refreshLayout.setRefreshing(false);
					}
					emptyMessageView.setText(message);
					emptyMessageView.setVisibility(View.VISIBLE);
				} else if (requestTag.equals("vacationTypes")) {
					try {
						final JSONArray jsonArray = response.getJSONArray("resultList");
						if (jsonArray != null) {
							Realm realm = Realm.getDefaultInstance();
							// executeTransaction commits the delete and all inserts together, so
							// the findAll below sees only the new list.
							realm.executeTransaction(new Realm.Transaction() {
								@Override
								public void execute(Realm realm){
									realm.delete(VacationType.class);

									for (int i = 0; i < jsonArray.length(); i++) {
										try {
											realm.createObjectFromJson(VacationType.class, jsonArray.getJSONObject(i));
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
							});
							RealmResults<VacationType> vacationTypes = realm.where(VacationType.class).findAll();
							populateVacationTypes(rootView, vacationTypes);
							progressBar.setVisibility(View.GONE);
							if(refreshLayout.isRefreshing()){
								refreshLayout.setRefreshing(false);
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (requestTag.equals("approvedVacations")) {
					try {
						final JSONArray jsonArray = response.getJSONArray("resultList");
						if (jsonArray != null) {
							Realm realm = Realm.getDefaultInstance();
							realm.executeTransaction(new Realm.Transaction() {
								@Override
								public void execute(Realm realm) {
									realm.delete(VacationRequest.class);
									for (int i = 0; i < jsonArray.length(); i++) {
										try {
											realm.createObjectFromJson(VacationRequest.class, jsonArray.getJSONObject(i));
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

								}
							});
							RealmResults<VacationRequest> results = realm.where(VacationRequest.class).findAll();
							showApprovedVacations(rootView, results);
							// An empty list shows the server's message, or a fixed no-data text
							// when that message is empty.
							if (jsonArray.length() == 0) {
								emptyMessageView.setText((message == null || message.equals("")) ? "لا يوجد بيانات" : message);
								emptyMessageView.setVisibility(View.VISIBLE);
							}
							progressBar.setVisibility(View.GONE);
							if(refreshLayout.isRefreshing()){
								refreshLayout.setRefreshing(false);
							}
						}
					} catch (JSONException e) {
						// A response without resultList shows the generic data-error text.
						emptyMessageView.setText(SessionManager.getDataErrorMessage());
						emptyMessageView.setVisibility(View.VISIBLE);
						e.printStackTrace();
					}
				}
			}
		};

	}

	/**
	 * Posts an empty JSON object under the tag "vacationTypes"; the answer is handled by that
	 * branch of the response callback.
	 */
	public void fetchVacationTypes(View rootView) {
		try {
			JSONObject postRequestEntity = new JSONObject("{}");
			apiClient.sendRequest("vacationTypes", SessionManager.VACATION_TYPES_URL, postRequestEntity, getContext());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides any earlier message, then posts the civil id, type code and range under the tag
	 * "approvedVacations".
	 */
	public void fetchApprovedVacations(View rootView) {
		emptyMessageView.setVisibility(View.GONE);
		try {
			// The body is built by string concatenation. civilId goes in unquoted, so it must be
			// numeric text for the JSON to parse. A code of "07" goes out as 7 after parseInt, and
			// a non-numeric code throws NumberFormatException, not JSONException.
			JSONObject postRequestEntity = new JSONObject("{\"civilId\":" + userData.get("realCivilId") + ",\"vactypeCode\":" + Integer.parseInt(vacationTypeCode) + ",\"fromDate\":\"" + fromDate + "\",\"untilDate\":\"" + untilDate + "\"}");
			apiClient.sendRequest("approvedVacations", SessionManager.APPROVED_VACATIONS_URL, postRequestEntity, getContext());

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Attaching fails at once with a RuntimeException unless the host context implements
		// OnDetailsInteractionListener.
		if (context instanceof OnDetailsInteractionListener) {
			OnDetailsInteractionListener listener = (OnDetailsInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_vacations_details, container, false);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
		emptyMessageView = rootView.findViewById(R.id.emptyMessage);
		emptyMessageView.setVisibility(View.GONE);

		// Everything below runs only for a logged-in session. Otherwise the bare layout is
		// returned with no listeners, requests or data.
		userSession = new SessionManager(this.getActivity().getApplicationContext());
		if (userSession.isLoggedIn()) {
			userData = userSession.getUserData();
			createResponseCallback(rootView);
			apiClient = new ApiRequestService(responseCallback, this.getContext(), userSession);
			vacationTypesSpinner = (Spinner) rootView.findViewById(R.id.vacations_types_spinner);
			// Stored vacation requests are cleared on every view creation, so rows from an earlier
			// search do not appear before the new answer. Stored types are kept and reused.
			Realm realm = Realm.getDefaultInstance();
			realm.executeTransaction(new Realm.Transaction() {
				@Override
				public void execute(Realm realm){
					realm.delete(VacationRequest.class);
				}
			});
			RealmResults<VacationType> vacationTypes = realm.where(VacationType.class).findAll();
			if (vacationTypes.size() > 0) {
				populateVacationTypes(rootView, vacationTypes);
			} else {
				fetchVacationTypes(rootView);
			}

			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			// Default range: January 1 of the current year through today. The display texts show
			// the same dates, with the month name from getMonthName using the 0-based
			// Calendar.MONTH.
			fromDate = year + "-01-01";
			// Locale.ENGLISH fixes the digits and month handling of the sent date, whatever the
			// device locale is.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
			untilDate = format.format(cal.getTime());
			TextView fromDateView = (TextView) rootView.findViewById(R.id.dateFrom);
			TextView untilDateView = (TextView) rootView.findViewById(R.id.dateTo);
			fromDateView.setText("1 يناير " + cal.get(Calendar.YEAR));
			untilDateView.setText(day + " " + getMonthName(month) + " " + year);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// Dates are chosen with the picker, not the soft keyboard
				fromDateView.setShowSoftInputOnFocus(false);
				untilDateView.setShowSoftInputOnFocus(false);
			}

			// This first request is sent without any input check. The code is the value
			// populateVacationTypes set ("21" or "0") when types were stored, or else the field's
			// initial "21".
			fetchApprovedVacations(rootView);
			fromDateView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the picker on the current fromDate; if that text fails to parse, the
					// picker opens on today.
					Calendar c = Calendar.getInstance();
					if (fromDate != null && !fromDate.equals("")) {
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

						try {
							c.setTime(df.parse(fromDate));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					int year = c.get(Calendar.YEAR);
					int month = c.get(Calendar.MONTH);
					int day = c.get(Calendar.DAY_OF_MONTH);
					// Launch Date Picker Dialog
					DatePickerDialog dpd = new DatePickerDialog(getActivity(),
							new DatePickerDialog.OnDateSetListener() {

								@Override
								public void onDateSet(DatePicker view, int year,
								                      int monthOfYear, int dayOfMonth) {
									// Display Selected date in textbox
									String dateDisplay = String.valueOf(dayOfMonth) + " " + getMonthName(monthOfYear) + " " + String.valueOf(year);
									// monthOfYear is 0-based, hence +1, and month and day are
									// zero-padded: month index 2 with day 5 gives the suffix
									// -03-05. Picking only updates the field and its text; nothing
									// is fetched until a search or refresh.
									fromDate = String.valueOf(year) + "-" + (((monthOfYear + 1) < 10) ? ("0" + (monthOfYear + 1)) : (monthOfYear + 1)) + "-" + ((dayOfMonth < 10) ? ("0" + dayOfMonth) : dayOfMonth);
									fromDateView.setText(dateDisplay);

								}
							}, year, month, day);
					dpd.show();
				}

			});
			untilDateView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Start from the current date or the chosen until date
					final Calendar c = Calendar.getInstance();
					// Same seeding as the from picker: the picker opens on the stored untilDate,
					// or on today when it is empty or fails to parse.
					if (untilDate != null && !untilDate.equals("")) {
						SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

						try {
							c.setTime(df.parse(untilDate));
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					int year = c.get(Calendar.YEAR);
					int month = c.get(Calendar.MONTH);
					int day = c.get(Calendar.DAY_OF_MONTH);
					// Launch Date Picker Dialog
					DatePickerDialog dpd = new DatePickerDialog(getActivity(),
							new DatePickerDialog.OnDateSetListener() {

								@Override
								public void onDateSet(DatePicker view, int year,
								                      int monthOfYear, int dayOfMonth) {

									// Display Selected date in textbox
									String dateDisplay = String.valueOf(dayOfMonth) + " " + getMonthName(monthOfYear) + " " + String.valueOf(year);
									// Same zero-padded yyyy-MM-dd format as fromDate.
									untilDate = String.valueOf(year) + "-" + (((monthOfYear + 1) < 10) ? ("0" + (monthOfYear + 1)) : (monthOfYear + 1)) + "-" + ((dayOfMonth < 10) ? ("0" + dayOfMonth) : dayOfMonth);
									untilDateView.setText(dateDisplay);

								}
							}, year, month, day);
					dpd.show();
				}

			});

			// The first drawing uses the table cleared above, so the list starts empty. Afterward,
			// each change to the VacationRequest table redraws the rows, but only while the
			// fragment is added to an activity.
			RealmResults<VacationRequest> results = realm.where(VacationRequest.class).findAll();
			showApprovedVacations(rootView, results);
			results.addChangeListener(new OrderedRealmCollectionChangeListener<RealmResults<VacationRequest>>() {
				@Override
				public void onChange(RealmResults<VacationRequest> changedResults, OrderedCollectionChangeSet changeSet){
					changeSet.getState();
					if (getActivity() != null && VacationsDetailsFragment.this.isAdded()) {
						showApprovedVacations(rootView, results);
					}
				}
			});
			refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);

			// Setup refresh listener which triggers new data loading
			refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// Same checks as the search button. Code "0" is the placeholder entry. With no
					// selection at all, or a check failing, a refresh only stops its indicator.
					LabeledValue vacationTypeValue = ((LabeledValue) vacationTypesSpinner.getSelectedItem());
					if (vacationTypeValue != null) {
						vacationTypeCode = (String) vacationTypeValue.value;
						if (vacationTypeCode == null || vacationTypeCode.equals("") || vacationTypeCode.equals("0")) {
							showErrorDialog(rootView, "خطأ", "الرجاء اختيار نوع الاجازة");
						} else if (fromDate == null || fromDate.equals("")) {
							showErrorDialog(rootView, "خطأ", "الرجاء تحديد حقل من تاريخ");
						} else if (untilDate == null || untilDate.equals("")) {
							showErrorDialog(rootView, "خطأ", "الرجاء تحديد حقل الى تاريخ");
						} else {
							progressBar.setVisibility(View.VISIBLE);
							fetchApprovedVacations(rootView);
							// Returning here leaves the indicator spinning until the response
							// callback stops it.
							return;
						}
					}
					refreshLayout.setRefreshing(false);
				}
			});
			Button searchButton = (Button) rootView.findViewById(R.id.search_button);
			searchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LabeledValue vacationTypeValue = ((LabeledValue) vacationTypesSpinner.getSelectedItem());
					// Nothing to search while the vacation types are not loaded yet
					if (vacationTypeValue == null) {
						return;
					}
					vacationTypeCode = (String) vacationTypeValue.value;
					// The checks run in a fixed order, and only the first failing one is shown.
					// The placeholder code "0" counts as no selection.
					if (vacationTypeCode == null || vacationTypeCode.equals("") || vacationTypeCode.equals("0")) {
						showErrorDialog(rootView, "خطأ", "الرجاء اختيار نوع الاجازة");
					} else if (fromDate == null || fromDate.equals("")) {
						showErrorDialog(rootView, "خطأ", "الرجاء تحديد حقل من تاريخ");
					} else if (untilDate == null || untilDate.equals("")) {
						showErrorDialog(rootView, "خطأ", "الرجاء تحديد حقل الى تاريخ");
					} else {
						progressBar.setVisibility(View.VISIBLE);
						fetchApprovedVacations(rootView);
					}
				}
			});
		}

		return rootView;
	}

	/**
	 * Maps a 0-based month index, as given by Calendar.MONTH or the picker, to its display name.
	 * Index 0 gives the first entry, and any value outside 0..11 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String getMonthName(int num) {
		String[] months = {"يناير", "فبراير", "مارس", "أبريل", "مايو", "يونيو", "يوليو",
				"أغسطس", "سبتمبر", "أكتوبر", "نوفمبر", "ديسمبر"};
		return months[num];
	}

	/**
	 * Clears and rebuilds every row from results. className alternates, so the 1st, 3rd and later
	 * odd rows keep the default background and the 2nd, 4th and so on get "even". An empty result
	 * leaves the area blank.
	 */
	public void showApprovedVacations(View rootView, RealmResults<VacationRequest> results) {

		LinearLayout contentView = (LinearLayout) rootView.findViewById(R.id.content);
		contentView.removeAllViews();
		String className = "";
		for (VacationRequest request : results) {
			addDetailRow(rootView, request.getFromDateText(), request.getUntilDateText(), request.getPeriodText(), className);
			if (className.equals("")) {
				className = "even";
			} else {
				className = "";
			}
		}

	}

	/**
	 * Puts a placeholder with code "0" at position 0, then one entry per stored type in query
	 * order. defaultTypeIndex counts within vacationTypes, so +1 skips the placeholder: a type
	 * coded "21" at index 3 is selected at position 4. If several types have that code, the last
	 * one wins. Without it, the placeholder is selected and the code becomes "0", which search and
	 * refresh reject.
	 */
	public void populateVacationTypes(View view, RealmResults<VacationType> vacationTypes) {

		vacationTypesSpinner.setOnItemSelectedListener(this);

		// Spinner Drop down elements
		List<LabeledValue> vacationTypesList = new ArrayList<LabeledValue>();
		vacationTypesList.add(new LabeledValue("اختر نوع ااجازة", "0"));
		int defaultTypeIndex = -1;
		for (int i = 0; i < vacationTypes.size(); i++) {
			VacationType vacationType = vacationTypes.get(i);
			if (vacationType.getVactypeCodeText().equals("21")) {
				defaultTypeIndex = i;
			}
			vacationTypesList.add(new LabeledValue(vacationType.getVactypeNameText(), vacationType.getVactypeCodeText()));
		}
		ArrayAdapter<LabeledValue> vacationTypesAdapter = new ArrayAdapter<LabeledValue>(getActivity(), android.R.layout.simple_spinner_item, vacationTypesList);
		// Specify the layout to use when the list of choices appears
		vacationTypesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		vacationTypesSpinner.setAdapter(vacationTypesAdapter);
		if (defaultTypeIndex >= 0) {
			vacationTypesSpinner.setSelection(defaultTypeIndex + 1);
			vacationTypeCode = "21";
		} else {
			vacationTypesSpinner.setSelection(0);
			vacationTypeCode = "0";
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Shows a one-button alert whose button only dismisses it; every input-check failure uses it.
	 */
	public void showErrorDialog(View rootView, String title, String bodyMessage) {
		AlertDialog dialog = new AlertDialog.Builder(rootView.getContext()).create();
		dialog.setTitle(title);
		dialog.setMessage(bodyMessage);
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, "موافق",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Must be implemented by the activity that hosts this fragment.
	 */
	public interface OnDetailsInteractionListener {

	}
}

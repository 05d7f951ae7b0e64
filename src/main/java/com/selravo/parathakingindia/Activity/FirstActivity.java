/*
 * Landing screen where the customer picks a store location, chooses delivery or pickup, and gives
 * a delivery area (searched in a local SQLite table) or a postal code. The customer then orders
 * now, or picks a date and a half-hour slot for later, before moving on to MainActivity.
 * initializeview sends the location list (event 23) and area list (event 24) requests through
 * callApiFrom and getData. Their Volley responses return through updateUi, which fills the
 * spinner, stores the areas and sets areaFlag. A separate opening-hours request fills
 * opening_hours_list, which divide_slot turns into slots. The next screen does not get the choices
 * as intent extras: they are written to shared preferences (shipping option, skip flag, date,
 * time, location, area and postal codes).
 */
package com.selravo.parathakingindia.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.calendardatepicker.MonthAdapter;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.selravo.parathakingindia.Adapter.AdapterAreaList;
import com.selravo.parathakingindia.Database.DBHELPER;
import com.selravo.parathakingindia.FrameWork.Utills.ConnectivityUtils;
import com.selravo.parathakingindia.FrameWork.Utills.ToastUtils;
import com.selravo.parathakingindia.FrameWork.Volley.GsonObjectRequest;
import com.selravo.parathakingindia.FrameWork.Volley.RequestManager;
import com.selravo.parathakingindia.Listener.VolleyErrorListener;
import com.selravo.parathakingindia.Model.AreaListDataModel;
import com.selravo.parathakingindia.Model.Area_list;
import com.selravo.parathakingindia.Model.BaseResponseModel;
import com.selravo.parathakingindia.Model.LocationDataModel;
import com.selravo.parathakingindia.Model.LocationModel;
import com.selravo.parathakingindia.R;
import com.selravo.parathakingindia.utils.SharedPrefsUtils;
import com.selravo.parathakingindia.utils.StringUtils;
import com.selravo.parathakingindia.utils.ToolTipUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

public class FirstActivity extends BaseActivity implements RadialTimePickerDialogFragment.OnTimeSetListener, CalendarDatePickerDialogFragment.OnDateSetListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String FRAG_TAG_TIME_PICKER = "timePickerDialogFragment";
    private static final String FRAG_TAG_DATE_PICKER = "fragment_date_picker_name";
    private static final String TAG = "FirstActivity";
    /**
     * Request code passed to requestPermissions in onCreate and matched again in
     * onRequestPermissionsResult.
     */
    private static final int READ_REQUEST_CODE = 1;
    private static final int WRITE_REQUEST_CODE = 0;
    /**
     * Kept after the location response because the spinner listener reads it again to turn a
     * position into an entity id.
     */
    private LocationDataModel favResponse;
    private AreaListDataModel favResponseArea;
    private Spinner locationspinner;
    private ArrayAdapter<String> eventAdapter;
    /**
     * listCategory holds a placeholder at index 0, so spinner position p maps to response data
     * index p - 1, while listItems has no placeholder.
     */
    private ArrayList<LocationModel> listItems;
    private ArrayList<String> listCategory;
    /**
     * Null until a location list has been processed, "0" while the placeholder is selected,
     * otherwise the chosen entity id as text; orderNowMethod and chooseItemMethod test all three
     * states.
     */
    private String LocationCode;
    private ProgressBar progressAutoSearch;
    private AutoCompleteTextView area_autoComplete;
    /**
     * arealistItems is the full list from the server; newarealistItems holds the rows matched by
     * the latest database search and is what the dropdown shows.
     */
    private ArrayList<Area_list> arealistItems, newarealistItems;
    private SQLiteDatabase DB;
    private AdapterAreaList adapterAreaList;
    /**
     * Delay in milliseconds between a database search and showing its results in the dropdown.
     */
    private static int SPLASH_TIME_OUT = 1000;
    private boolean selectedText;
    /**
     * Id of the area last picked from the dropdown, looked up by name in newmap; emptied when the
     * field text becomes empty.
     */
    private String areaCode;
    Button clear;
    private LinearLayout lv_postalcode;
    private FrameLayout fl_areacode;
    private ImageView im_pickup, im_delivery;
    private JSONObject jobj_array;

    private Animation animHide;
    private Animation animShow;
    private LinearLayout view_pickup, view_delivery;
    Button order_now, order_later;
    TextView skip, txtpickup, txtdelivery, choose_item, view_date, view_time, status_view;
    /**
     * flagType is "", "now" or "later" and decides in divide_slot whether order_now loses its
     * strike-through; responseflag holds the validFlag of the last postal code check.
     */
    private String flagType = "", currtime, responseflag;
    private CoordinatorLayout coordinatorLayout;
    private String responseget;
    /**
     * "1" means delivery needs an area from the autocomplete, any other value means a postal code;
     * while it is null the order buttons do nothing for delivery.
     */
    private String areaFlag;
    private LocationDataModel responsModel;
    private LinearLayout LinearPower;
    private String url;
    EditText postal_code_box;
    LinearLayout date_time_layout;
    /**
     * Day/month/year strings; divide_slot uses date1 for the first slot and date2 for the last,
     * and onDateSet sets both to the picked day.
     */
    private String date1, date2;
    MaterialSpinner slot_spinner;
    private ArrayList<String> slot_list;
    /**
     * Maps area name to area id, rebuilt from each area list response and read when an area is
     * picked.
     */
    private HashMap newmap;
    /**
     * Key is the server's dayVal as text, value is "startTime#endTime", filled by get_Hours_Data
     * and read by divide_slot.
     */
    private HashMap<String, String> opening_hours_list = new HashMap<>();
    private DBHELPER dbHelper;
    private SwipeRefreshLayout swipe_firstactivity;
    private ScrollView scrollview;
    private ProgressDialog pDialog;
    private GoogleApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_first);
        lv_postalcode = (LinearLayout) findViewById(R.id.lv_postalcode);
        fl_areacode = (FrameLayout) findViewById(R.id.fl_areacode);
        lv_postalcode.setVisibility(View.GONE);
        fl_areacode.setVisibility(View.GONE);
        dbHelper = new DBHELPER(FirstActivity.this);
        swipe_firstactivity = (SwipeRefreshLayout) findViewById(R.id.swipe_firstactivity);
        swipe_firstactivity.setOnRefreshListener(this);
        swipe_firstactivity.setRefreshing(true);
        swipe_firstactivity.setColorSchemeResources(R.color.colorPrimary);
        // Holds "1" once the permission request was granted, so later launches skip the request.
        String permesion = SharedPrefsUtils.getSharedPrefString(this, "AdamtoolUserInfo", "permission", "");
        // On API levels above LOLLIPOP with no stored grant, API 23 and up requests the
        // permissions and defers initializeview to onRequestPermissionsResult; API 22 (above
        // LOLLIPOP but below M) and stored grants initialise at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (StringUtils.isNullOrEmpty(permesion)) {
                String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissions, WRITE_REQUEST_CODE);
                } else
                    initializeview();
            } else {
                initializeview();
            }
        } else {
            initializeview();
        }
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * The swipe gesture reruns initializeview, which requests both lists again and rebinds every
     * view listener.
     */
    @Override
    public void onRefresh() {
        swipe_firstactivity.setRefreshing(true);
        swipe_firstactivity.setColorSchemeResources(R.color.colorPrimary);
        initializeview();
    }

    /**
     * Empties the area field and drops the search results and adapter so the dropdown cannot
     * reopen with old matches; areaCode is then emptied by the text watcher.
     */
    public void clear() {
        area_autoComplete.setText("");
        clear.setVisibility(View.GONE);
        progressAutoSearch.setVisibility(View.GONE);
        newarealistItems.clear();
        area_autoComplete.setAdapter(null);
    }

    /**
     * Runs after onCreate as well, so on a first launch that needs no permission request
     * initializeview runs twice and both lists are requested twice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // slot_list + "" is never empty (a null list gives "null"), so this branch runs on every
        // resume, clearing the slots and requesting the opening hours again.
        if (!StringUtils.isNullOrEmpty(slot_list + "")) {
            slot_list.clear();
            get_Hours_Data();
        }
        initializeview();
    }

    private void initializeview() {
        locationspinner = (Spinner) findViewById(R.id.spinner);
        // Online, the area list (24) and location list (23) are requested; offline only the
        // refresh spinner is stopped and the snackbar below is shown.
        if (ConnectivityUtils.isNetworkEnabled(FirstActivity.this)) {
            callApiFrom(24);
            callApiFrom(23);
        } else {
            swipe_firstactivity.setRefreshing(false);
        }
        if (!ConnectivityUtils.isNetworkEnabled((FirstActivity.this))) {
            // Indefinite snackbar whose RETRY action restarts the whole initialisation, the same
            // as setsnakbar.
            Snackbar snackbar = Snackbar
                    .make(findViewById(R.id.relt), "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            swipe_firstactivity.setRefreshing(true);
                            swipe_firstactivity.setColorSchemeResources(R.color.colorPrimary);
                            initializeview();
                        }
                    });

            snackbar.setActionTextColor(Color.RED);
            View sbView = snackbar.getView();
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();
        }
        progressAutoSearch = (ProgressBar) findViewById(R.id.progress_auto_completesearch);
        area_autoComplete = (AutoCompleteTextView) findViewById(R.id.area_autoCompleteTextview);
        clear = (Button) findViewById(R.id.clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
            }
        });
        selectedText = false;
        // The position is an index into whatever list the adapter was built from, so the branch
        // below picks the list by comparing sizes.
        area_autoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clear.setVisibility(View.VISIBLE);
                progressAutoSearch.setVisibility(View.GONE);
                // Equal sizes are treated as the full list being shown; for example 3 areas and a
                // query matching all 3 index into arealistItems, while 1 match out of 3 indexes
                // into newarealistItems. Both paths set areaCode from newmap by area name.
                if (arealistItems.size() == newarealistItems.size()) {
                    area_autoComplete.setText(arealistItems.get(position).getArea_name());
                    areaCode = newmap.get(arealistItems.get(position).getArea_name()).toString();
                    Log.d("FirstActivity", "areacode= " + (newmap.get(arealistItems.get(position).getArea_name())));
                } else {
                    area_autoComplete.setText(newarealistItems.get(position).getArea_name());
                    areaCode = newmap.get(area_autoComplete.getText().toString()).toString();
                    Log.d("FirstActivity", "areacode= " + areaCode);
                }
                // Hides the soft keyboard after a pick; getCurrentFocus supplies the window token.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                progressAutoSearch.setVisibility(View.GONE);
                clear.setVisibility(View.VISIBLE);
                area_autoComplete.requestFocus();
                area_autoComplete.dismissDropDown();
                // Dropping the results and adapter after the pick stops the dropdown from showing
                // the same matches again.
                newarealistItems.clear();
                area_autoComplete.setAdapter(null);
            }
        });
        area_autoComplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Changes made by the view's own completion are skipped; any other non-empty text
                // starts a database search, and empty text empties areaCode so an order check
                // fails until an area is picked again.
                if (!area_autoComplete.isPerformingCompletion()) {
                    if (!StringUtils.isNullOrEmpty(area_autoComplete.getText().toString())) {
                        try {
                            progressAutoSearch.setVisibility(View.VISIBLE);
                            clear.setVisibility(View.VISIBLE);
                            showlistValue(charSequence.toString());
                        } catch (Exception e) {
                            progressAutoSearch.setVisibility(View.GONE);
                            clear.setVisibility(View.GONE);
                            e.printStackTrace();
                        }


                    } else {
                        areaCode = "";
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        txtpickup = (TextView) findViewById(R.id.txtpickup);
        txtdelivery = (TextView) findViewById(R.id.txtdelivery);
        im_pickup = (ImageView) findViewById(R.id.im_pickup);
        im_delivery = (ImageView) findViewById(R.id.im_delivery);
        skip = (TextView) findViewById(R.id.skip);
        view_pickup = (LinearLayout) findViewById(R.id.pickup);
        view_delivery = (LinearLayout) findViewById(R.id.delivery);
        view_date = (TextView) findViewById(R.id.date_select);
        order_now = (Button) findViewById(R.id.order_now);
        order_later = (Button) findViewById(R.id.order_later);
        postal_code_box = (EditText) findViewById(R.id.postalbox);
        date_time_layout = (LinearLayout) findViewById(R.id.date_time_layout);
        choose_item = (TextView) findViewById(R.id.choose_item);
        slot_spinner = (MaterialSpinner) findViewById(R.id.slotspinner);
        scrollview = (ScrollView) findViewById(R.id.scroll);
        status_view = (TextView) findViewById(R.id.status_view);
        LinearPower = (LinearLayout) findViewById(R.id.lv_power);
        LinearPower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectivityUtils.isNetworkEnabled(FirstActivity.this)) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(getString(R.string.websiteUrl)));
                    startActivity(i);
                } else {
                    setsnakbar();
                }
            }
        });
        // When the postal box gains focus the scroll view moves toward its bottom, so the box and
        // the buttons below it come into view.
        postal_code_box.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    scrollview.scrollTo(100, scrollview.getBottom());
                }
            }
        });
        // Both dates start as today and currtime as the current HH:mm, so slots and the
        // order-later preferences have values before any date is picked.
        date1 = current_date();
        date2 = current_date();
        currtime = current_time();
        slot_list = new ArrayList<>();
        // Opening hours are only requested when online; without them divide_slot shows the
        // snackbar instead of slots.
        if (ConnectivityUtils.isNetworkEnabled(FirstActivity.this)) {
            get_Hours_Data();
        }
        view_date.setTextSize(12);
        // This placeholder text doubles as the "no date chosen" marker: chooseItemMethod looks for
        // "S E L E C T" and onDateSet replaces it with the picked date.
        view_date.setText("S E L E C T \n D A T E");
        date_time_layout.setVisibility(View.GONE);
        order_now.setEnabled(true);
        // Each initialisation starts with order-now selected: enabled, no strike-through,
        // selection colours.
        order_now.setPaintFlags(order_now.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        order_now.setBackgroundColor(ContextCompat.getColor(this, R.color.order_later_selection_btncolor));
        order_later.setBackgroundColor(ContextCompat.getColor(this, R.color.order_later_default));
        order_later.setTextColor(ContextCompat.getColor(this, R.color.order_later_btn_unselecttxt));
        order_now.setTextColor(ContextCompat.getColor(this, R.color.order_later_btn_selectiontxt));
        // Defaults for the next screen: skip flag 0 and shipping option "DL"; the shipping option
        // lives in its own preferences file under the same key name.
        SharedPrefsUtils.setSharedPrefInt(this, "SPFILENAME", "SP_SKIPVAR", 0);
        SharedPrefsUtils.setSharedPrefString(this, "SP_SHIPINGOPTION", "SP_SHIPINGOPTION", "DL");
        initAnimation();
        slot_spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollview.scrollTo(12, scrollview.getBottom());
            }
        });
        // Skip sets SP_SKIPVAR to 1 and opens MainActivity with no location, area or date checks;
        // offline it only shows the snackbar.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectivityUtils.isNetworkEnabled(FirstActivity.this)) {
                    SharedPrefsUtils.setSharedPrefInt(FirstActivity.this, "SPFILENAME", "SP_SKIPVAR", 1);
                    overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_out);
                    Intent i = new Intent(FirstActivity.this, MainActivity.class);
                    startActivity(i);
                } else {
                    setsnakbar();
                }
            }
        });


        view_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTime now = DateTime.now();
                // The range runs from today to today + 7. Joda months are 1-12, while the picker's
                // months are 0-based like Calendar, hence the - 1.
                MonthAdapter.CalendarDay minDate = new MonthAdapter.CalendarDay(now.getYear(), (now.getMonthOfYear() - 1), now.getDayOfMonth());
                MonthAdapter.CalendarDay maxDate = new MonthAdapter.CalendarDay(now.getYear(), (now.getMonthOfYear() - 1), (now.getDayOfMonth()) + 7);
                // This activity is the date listener, so the picked date arrives in onDateSet;
                // weeks start on Sunday in the picker.
                CalendarDatePickerDialogFragment cdp = new CalendarDatePickerDialogFragment()
                        .setOnDateSetListener(FirstActivity.this).setFirstDayOfWeek(Calendar.SUNDAY).setDateRange(minDate, maxDate)
                        .setDoneText("Ok").setCancelText("Cancel").setThemeDark();
                cdp.show(getSupportFragmentManager(), FRAG_TAG_DATE_PICKER);
            }
        });


        // Order-later strikes through order_now, stores the current time and date2 as order_time
        // and order_date, and resets the date label to the placeholder, so a date has to be picked
        // before chooseItemMethod accepts it.
        order_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flagType = "later";
                order_now.setPaintFlags(order_now.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                order_later.setPaintFlags(order_now.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SPFILENAME", "order_time", currtime);
                SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SPFILENAME", "order_date", date2);
                SharedPrefsUtils.setSharedPrefInt(FirstActivity.this, "SPFILENAME", "SP_SKIPVAR", 0);
                order_now.setBackgroundColor(ContextCompat.getColor(FirstActivity.this, R.color.order_later_default));
                order_later.setBackgroundColor(ContextCompat.getColor(FirstActivity.this, R.color.order_later_selection_btncolor));
                order_later.setTextColor(ContextCompat.getColor(FirstActivity.this, R.color.order_later_btn_selectiontxt));
                order_now.setTextColor(ContextCompat.getColor(FirstActivity.this, R.color.order_later_btn_unselecttxt));
                view_date.setTextSize(12);
                view_date.setText("S E L E C T \n D A T E");
                date_time_layout.setVisibility(View.VISIBLE);
                date_time_layout.startAnimation(animShow);
            }
        });

        // For delivery ("DL") the area or postal code is checked first; other shipping options go
        // straight to orderNowMethod. An area check that passes switches the option to "AR", so a
        // later tap skips these checks.
        order_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPrefsUtils.getSharedPrefString(FirstActivity.this, "SP_SHIPINGOPTION", "SP_SHIPINGOPTION", "").equalsIgnoreCase("DL")) {
                    // With areaFlag still null (area list not yet received) a delivery tap does
                    // nothing.
                    if (areaFlag != null) {
                        if (areaFlag.equalsIgnoreCase("1")) {
                            if (StringUtils.isNullOrEmpty(area_autoComplete.getText().toString())) {
                                ToolTipUtils.settooltip(FirstActivity.this, getString(R.string.field_required), area_autoComplete);
                                area_autoComplete.setFocusable(true);
                                area_autoComplete.requestFocus();
                            } else if (StringUtils.isNullOrEmpty(areaCode)) {
                                ToolTipUtils.settooltip(FirstActivity.this, getString(R.string.field_required), area_autoComplete);
                                area_autoComplete.setFocusable(true);
                                area_autoComplete.setText("");
                                area_autoComplete.requestFocus();
                            } else {
                                SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SPFILENAME", "areaname", "" + area_autoComplete.getText().toString());
                                SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SP_SHIPINGOPTION", "SP_SHIPINGOPTION", "AR");
                                orderNowMethod();
                            }

                        } else {
                            // Postal code path: the stored area name is cleared and the code is
                            // checked on the server, which then continues with orderNowMethod if
                            // it is valid.
                            SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SPFILENAME", "areaname", "");
                            if (StringUtils.isNullOrEmpty(postal_code_box.getText().toString())) {
                                ToolTipUtils.settooltip(FirstActivity.this, getString(R.string.field_required), postal_code_box);
                                postal_code_box.setFocusable(true);
                                postal_code_box.requestFocus();
                            } else {
                                ValidateZipCode("ordernow");
                            }

                        }
                    }

                } else {
                    orderNowMethod();
                }

            }
        });
        // Pickup stores "PU", highlights the pickup view and hides the postal box and both
        // delivery input blocks.
        view_pickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefsUtils.setSharedPrefInt(FirstActivity.this, "SPFILENAME", "SP_SKIPVAR", 0);
                SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SP_SHIPINGOPTION", "SP_SHIPINGOPTION", "PU");
                view_pickup.setBackgroundColor(ContextCompat.getColor(FirstActivity.this, R.color.pickup_delevery_selectioncolor));
                txtpickup.setTextColor(ContextCompat.getColor(FirstActivity.this, R.color.pickup_delevery_select_txt));
                view_delivery.setBackgroundColor(ContextCompat.getColor(FirstActivity.this, R.color.pickup_delevery_unselectcolor));
                txtdelivery.setTextColor(ContextCompat.getColor(FirstActivity.this, R.color.pickup_delevery_unselect_txt));
                postal_code_box.setVisibility(View.GONE);
                im_pickup.setVisibility(View.VISIBLE);
                im_delivery.setVisibility(View.GONE);
                lv_postalcode.setVisibility(View.GONE);
                fl_areacode.setVisibility(View.GONE);
            }
        });
        // Delivery stores "DL" and the current postal box text, then shows the area or postal
        // input according to areaFlag.
        view_delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefsUtils.setSharedPrefInt(FirstActivity.this, "SPFILENAME", "SP_SKIPVAR", 0);
                SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SP_SHIPINGOPTION", "SP_SHIPINGOPTION", "DL");
                SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SPFILENAME", "POSTAL", postal_code_box.getText().toString());
                view_delivery.setBackgroundColor(ContextCompat.getColor(FirstActivity.this, R.color.pickup_delevery_selectioncolor));
                txtdelivery.setTextColor(ContextCompat.getColor(FirstActivity.this, R.color.pickup_delevery_select_txt));
                view_pickup.setBackgroundColor(ContextCompat.getColor(FirstActivity.this, R.color.pickup_delevery_unselectcolor));
                txtpickup.setTextColor(ContextCompat.getColor(FirstActivity.this, R.color.pickup_delevery_unselect_txt));
                im_pickup.setVisibility(View.GONE);
                im_delivery.setVisibility(View.VISIBLE);
                postal_code_box.setVisibility(View.VISIBLE);
                if (areaFlag != null) {
                    if (areaFlag.equalsIgnoreCase("1")) {
                        fl_areacode.setVisibility(View.VISIBLE);
                        lv_postalcode.setVisibility(View.GONE);
                    } else {
                        fl_areacode.setVisibility(View.GONE);
                        lv_postalcode.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Same checks as order_now, but a missing postal code is flagged with setError and the
        // flow ends in chooseItemMethod, which also needs a date and slot.
        choose_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPrefsUtils.getSharedPrefString(FirstActivity.this, "SP_SHIPINGOPTION", "SP_SHIPINGOPTION", "").equalsIgnoreCase("DL")) {
                    if (areaFlag != null) {
                        if (areaFlag.equalsIgnoreCase("1")) {
                            if (StringUtils.isNullOrEmpty(area_autoComplete.getText().toString())) {
                                ToolTipUtils.settooltip(FirstActivity.this, getString(R.string.field_required), area_autoComplete);
                                area_autoComplete.setFocusable(true);
                                area_autoComplete.requestFocus();
                            } else if (StringUtils.isNullOrEmpty(areaCode)) {
                                ToolTipUtils.settooltip(FirstActivity.this, getString(R.string.field_required), area_autoComplete);
                                area_autoComplete.setFocusable(true);
                                area_autoComplete.setText("");
                                area_autoComplete.requestFocus();
                            } else {
                                SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SPFILENAME", "areaname", "" + area_autoComplete.getText().toString());
                                SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SP_SHIPINGOPTION", "SP_SHIPINGOPTION", "AR");
                                chooseItemMethod();
                            }

                        } else {
                            SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "SPFILENAME", "areaname", "");
                            if (StringUtils.isNullOrEmpty(postal_code_box.getText().toString())) {
                                postal_code_box.setError(getString(R.string.field_required));
                                postal_code_box.setFocusable(true);
                                postal_code_box.requestFocus();
                            } else {
                                ValidateZipCode("chooseitem");
                            }

                        }
                    }
                } else {
                    chooseItemMethod();
                }
            }
        });
        // Each initialisation leaves the screen in the delivery look with an empty postal box,
        // matching the "DL" stored above.
        view_delivery.setBackgroundColor(ContextCompat.getColor(this, R.color.pickup_delevery_selectioncolor));
        txtdelivery.setTextColor(ContextCompat.getColor(this, R.color.pickup_delevery_select_txt));
        view_pickup.setBackgroundColor(ContextCompat.getColor(this, R.color.pickup_delevery_unselectcolor));
        txtpickup.setTextColor(ContextCompat.getColor(this, R.color.pickup_delevery_unselect_txt));
        postal_code_box.setVisibility(View.VISIBLE);
        postal_code_box.setText("");
        im_pickup.setVisibility(View.GONE);
        im_delivery.setVisibility(View.VISIBLE);
    }

    /**
     * Stores "PU" with skip flag 0, hides the postal box and shows the pickup icon.
     */
    private void enable_pickup_only() {
        SharedPrefsUtils.setSharedPrefInt(this, "SPFILENAME", "SP_SKIPVAR", 0);
        SharedPrefsUtils.setSharedPrefString(this, "SP_SHIPINGOPTION", "SP_SHIPINGOPTION", "PU");
        view_delivery.setBackgroundColor(ContextCompat.getColor(this, R.color.pickup_delevery_selectioncolor));
        txtdelivery.setTextColor(ContextCompat.getColor(this, R.color.pickup_delevery_select_txt));
        view_pickup.setBackgroundColor(ContextCompat.getColor(this, R.color.pickup_delevery_unselectcolor));
        txtpickup.setTextColor(ContextCompat.getColor(this, R.color.pickup_delevery_unselect_txt));
        postal_code_box.setVisibility(View.GONE);
        im_pickup.setVisibility(View.VISIBLE);
        im_delivery.setVisibility(View.GONE);
    }


    @Override
    public void updateUi(boolean success, int event, Object response) {
        // Every response, good or bad, first removes the progress dialog shown by callApiFrom.
        removeProgressDialog();

        // A failure arrives as a message string; it is matched against the timeout and
        // no-connection texts to choose the toast, and the event switch is skipped.
        if (!success && (response instanceof String)) {
            if (((String) response).contains(getResources().getString(R.string.timeouterror))) {
                response = String.format(getString(R.string.request_fail), getString(R.string.timeout));
                showToast((String) response);
            } else if (((String) response).contains(getResources().getString(R.string.no_connection_error))) {
                response = String.format(getString(R.string.error_internet), "");
                showToast((String) response);
            } else {
                response = String.format(getString(R.string.request_fail), response);
                showToast((String) response);
            }
            return;
        } else if (response instanceof BaseResponseModel) {
            if ((response instanceof LocationDataModel)) {
            } else if ((response instanceof AreaListDataModel)) {
            } else {
                showToast(getString(R.string.error_unknown));
                return;
            }
        }
        if (response instanceof BaseResponseModel) {
            BaseResponseModel result = (BaseResponseModel) response;
            // An unsuccessful result shows the server message but still reaches the switch, where
            // each case tests isSucess and does nothing further.
            if (!result.isSucess()) {
                showToast(result.getMessage());
            }
        }
        switch (event) {
            case 23:
                favResponse = (LocationDataModel) response;
                Log.d(TAG, "@Awd::Dashboard Success: " + favResponse.isSucess());
                if (favResponse.isSucess()) {
                    if (favResponse != null) {
                        if (favResponse.getData().size() > 0) {
                            listItems = new ArrayList<LocationModel>();
                            listCategory = new ArrayList<String>();
                            // Placeholder at index 0; picking it sets LocationCode to "0", which
                            // the order methods reject.
                            listCategory.add("----Select Location----");
                            for (int i = 0; i < favResponse.getData().size(); i++) {
                                listItems.add(favResponse.getData().get(i));
                                listCategory.add(favResponse.getData().get(i).getTitle());
                            }
                            eventAdapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_3, listCategory);
                            locationspinner.setAdapter(eventAdapter);
                            locationspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                                    if (pos == 0) {
                                        LocationCode = "0";
                                    } else {
                                        // Position is shifted by one for the placeholder: position
                                        // 2 reads data index 1.
                                        LocationCode = "" + favResponse.getData().get(pos - 1).getEntity_id();
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        // Exactly one location (placeholder plus one entry) is preselected and
                        // locked, and LocationCode is set at once because the listener may not
                        // have run yet.
                        if(listCategory.size()==2){
                            locationspinner.setSelection(1);
                            locationspinner.setEnabled(false);
                            LocationCode = ""+favResponse.getData().get(0).getEntity_id();
                        }else{
                            locationspinner.setEnabled(true);
                        }

                        }
                        // The refresh spinner is only stopped on a successful location response.
                        swipe_firstactivity.setRefreshing(false);
                    } else {
                        swipe_firstactivity.setRefreshing(false);
                    }
                }
                break;

            case 24:
                favResponseArea = (AreaListDataModel) response;
                Log.d(TAG, "@Awd::Dashboard Success: " + favResponseArea.isSucess());
                if (favResponseArea.isSucess()) {
                    if (favResponseArea != null) {
                        // areaFlag and newmap are set before the size check, so the input choice
                        // is known even when the area list is empty.
                        areaFlag = favResponseArea.getData().getArea_flag();
                        newmap = new HashMap();
                        // Only the first inner list of the area list array is read.
                        if (favResponseArea.getData().getArea_list()[0].size() > 0) {
                            arealistItems = new ArrayList<Area_list>();
                            for (int i = 0; i < favResponseArea.getData().getArea_list()[0].size(); i++) {
                                arealistItems.add(favResponseArea.getData().getArea_list()[0].get(i));
                                newmap.put(favResponseArea.getData().getArea_list()[0].get(i).getArea_name(), favResponseArea.getData().getArea_list()[0].get(i).getId());
                            }
                            // The areas are written to the database, since the autocomplete
                            // searches the AREALIST table rather than these lists.
                            dbHelper.insertAreaData(arealistItems);

                            // Shows the area autocomplete for "1" and the postal block otherwise,
                            // mirroring the delivery tap handler.
                            if (areaFlag.equalsIgnoreCase("1")) {
                                fl_areacode.setVisibility(View.VISIBLE);
                                lv_postalcode.setVisibility(View.GONE);
                            } else {
                                fl_areacode.setVisibility(View.GONE);
                                lv_postalcode.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                break;
        }
    }

    @Override
    public void onEvent(int eventId, Object data) {

    }

    @Override
    public void getData(int actionId) {

        // Offline, only a toast is shown and no request is queued.
        if (!ConnectivityUtils.isNetworkEnabled(this)) {
            Toast.makeText(this, getString(R.string.error_internet), Toast.LENGTH_SHORT).show();

        } else {
            switch (actionId) {
                case 23:
                    String url = "https://shop.example/api/rest/locations";
                    Log.d(TAG, "@Dns::Resend URL : " + url);
                    // A successful parse calls deliverResponse, which routes the model to updateUi
                    // with the same event id; failures go to VolleyErrorListener with that id.
                    RequestManager.addRequest(new GsonObjectRequest<LocationDataModel>(url, null, LocationDataModel.class,
                            new VolleyErrorListener(this, actionId)) {
                        @Override
                        protected void deliverResponse(LocationDataModel response) {
                            updateUi(true, actionId, response);
                        }
                    });
                    break;
                case 24:
                    String url1 = "https://shop.example/api/rest/arealist";
                    Log.d(TAG, "@Dns::Resend URL : " + url1);
                    RequestManager.addRequest(new GsonObjectRequest<AreaListDataModel>(url1, null, AreaListDataModel.class,
                            new VolleyErrorListener(this, actionId)) {
                        @Override
                        protected void deliverResponse(AreaListDataModel response) {
                            updateUi(true, actionId, response);
                        }
                    });
                    break;
            }

        }
    }

    /**
     * Searches the AREALIST table for names containing the typed text and shows the matches in the
     * dropdown after a delay.
     */
    private void showlistValue(String changedText) {
        // A fresh list per search, so the delayed runnable reads the newest results through the
        // field rather than an earlier list.
        newarealistItems = new ArrayList<Area_list>();
        try {
            dbHelper = new DBHELPER(FirstActivity.this);
            DB = dbHelper.getWritableDatabase();

            // The text is bound as a parameter inside %…%, so typing "ma" matches any area name
            // containing "ma", and quotes in the text cannot break the query.
            String qry = "SELECT m.area_name,m.id,m.delivery_charges from AREALIST m  WHERE m.area_name like ?";
            Cursor c = DB.rawQuery(qry, new String[]{"%" + changedText + "%"});
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        Area_list modelobj = new Area_list();
                        modelobj.setId((c.getString(c.getColumnIndex("id"))));
                        modelobj.setArea_name((c.getString(c.getColumnIndex("area_name"))));
                        modelobj.setDelivery_charges((c.getString(c.getColumnIndex("delivery_charges"))));
                        newarealistItems.add(modelobj);
                    } while (c.moveToNext());
                }
            }
            c.close();
            DB.close();
            if (newarealistItems.size() > 0) {
                // The dropdown appears SPLASH_TIME_OUT (1000 ms) after the search; each keystroke
                // schedules its own post, and each post shows the latest results.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapterAreaList = new AdapterAreaList(FirstActivity.this, newarealistItems);
                        // Threshold 0 lets the dropdown show however short the text is.
                        area_autoComplete.setThreshold(0);
                        area_autoComplete.setAdapter(adapterAreaList);
                        area_autoComplete.showDropDown();
                        progressAutoSearch.setVisibility(View.GONE);
                        clear.setVisibility(View.VISIBLE);
                    }
                }, SPLASH_TIME_OUT);

            }
        } catch (Exception e) {
            Log.d("ERROR", e.getMessage() + "");
        }
    }

    /**
     * Shows the loading dialog before queueing the request; updateUi removes it when the response
     * or error comes back.
     */
    private void callApiFrom(int event) {
        try {
            if (ConnectivityUtils.isNetworkEnabled(this)) {
                showProgressDialog(getString(R.string.loading));
                getData(event);

            } else {
                showToast(getResources().getString(R.string.no_network));
                removeProgressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * LocationCode null means no location list was processed yet, reported with the connection
     * snackbar; "0" means the placeholder is still selected.
     */
    private void orderNowMethod() {

        if (LocationCode == null) {
            setsnakbar();
        } else if (LocationCode.equalsIgnoreCase("0")) {
            Toast.makeText(FirstActivity.this, R.string.selectlocation, Toast.LENGTH_SHORT).show();
        } else {
            flagType = "now";
            order_later.setPaintFlags(order_now.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            order_now.setPaintFlags(order_now.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            order_now.setBackgroundColor(ContextCompat.getColor(this, R.color.order_later_selection_btncolor));
            order_later.setBackgroundColor(ContextCompat.getColor(this, R.color.order_later_default));
            order_later.setTextColor(ContextCompat.getColor(this, R.color.order_later_btn_unselecttxt));
            order_now.setTextColor(ContextCompat.getColor(this, R.color.order_later_btn_selectiontxt));
            // Empty DATE and TIME tell the next screen the order is for now; area and postal codes
            // are stored as they stand, even if empty for pickup.
            SharedPrefsUtils.setSharedPrefString(this, "SPFILENAME", "DATE", "");
            SharedPrefsUtils.setSharedPrefString(this, "SPFILENAME", "TIME", "");
            SharedPrefsUtils.setSharedPrefInt(this, "SPFILENAME", "SP_SKIPVAR", 0);
            SharedPrefsUtils.setSharedPrefString(this, "SPFILENAME", "AREACODE", areaCode);
            SharedPrefsUtils.setSharedPrefString(this, "SPFILENAME", "POSTAL", postal_code_box.getText().toString());
            overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_out);
            Intent i = new Intent(FirstActivity.this, MainActivity.class);
            startActivity(i);
            date_time_layout.startAnimation(animHide);
            date_time_layout.setVisibility(View.GONE);
        }
    }

    private void chooseItemMethod() {
        if (LocationCode == null) {
            setsnakbar();
        } else if (LocationCode.equalsIgnoreCase("0")) {
            Toast.makeText(FirstActivity.this, R.string.selectlocation, Toast.LENGTH_SHORT).show();
        } else {
            // The placeholder label means no date was picked; "CLOSED" is compared without case,
            // so it matches the "Closed" entry divide_slot and onDateSet add.
            if (view_date.getText().toString().contains("S E L E C T")) {
                ToastUtils.showToast(FirstActivity.this, getString(R.string.selectdate));
            } else if (slot_spinner.getText().toString().equalsIgnoreCase("CLOSED")) {
                ToastUtils.showToast(FirstActivity.this, getString(R.string.selecttime));
            } else {
                SharedPrefsUtils.setSharedPrefInt(this, "SPFILENAME", "SP_SKIPVAR", 0);
                // DATE is the label text as shown, for example "05-3-" followed by the year, not
                // the d/M/yyyy form kept in date1.
                SharedPrefsUtils.setSharedPrefString(this, "SPFILENAME", "DATE", view_date.getText().toString());
                SharedPrefsUtils.setSharedPrefString(this, "SPFILENAME", "TIME", slot_spinner.getText().toString());
                SharedPrefsUtils.setSharedPrefString(this, "SPFILENAME", "LOCCODE", LocationCode);
                SharedPrefsUtils.setSharedPrefString(this, "SPFILENAME", "AREACODE", areaCode);
                SharedPrefsUtils.setSharedPrefString(this, "SPFILENAME", "POSTAL", postal_code_box.getText().toString());
                overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_out);
                Intent i = new Intent(FirstActivity.this, MainActivity.class);
                startActivity(i);
            }
        }
    }

    /**
     * The postal code is appended, encoded, to the URL path. A failed request is shown as a toast
     * and parse errors are only logged. When validFlag is not "1", the server's deliverMsg is
     * shown in status_view.
     */
    private void ValidateZipCode(final String instruction) {
        Log.d("@response", "https://shop.example/api/rest/zipcodecheck/" + postal_code_box.getText().toString());
        StringRequest
                reqobj = new StringRequest(Request.Method.GET,
                "https://shop.example/api/rest/zipcodecheck/" + Uri.encode(postal_code_box.getText().toString()), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply must hold data.validFlag and data.deliverMsg; the message is set
                    // hidden first and only shown when the flag is not "1".
                    JSONObject jaary = new JSONObject(response).getJSONObject("data");
                    responseflag = jaary.getString("validFlag");
                    status_view.setVisibility(View.GONE);
                    status_view.setText(jaary.getString("deliverMsg"));
                    if (responseflag.equalsIgnoreCase("1")) {
                        // The instruction string picks which flow continues after a valid code:
                        // "chooseitem" or "ordernow".
                        if (instruction.equalsIgnoreCase("chooseitem")) {
                            chooseItemMethod();
                        }
                        if (instruction.equalsIgnoreCase("ordernow")) {
                            orderNowMethod();
                        }
                        status_view.setVisibility(View.GONE);
                    } else {
                        status_view.setVisibility(View.VISIBLE);
                    }


                } catch (Exception e) {
                    Log.d("ERROR@HOME", e.getMessage() + "");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(String.format(getString(R.string.request_fail), error));
            }
        }) {
            // Volley only sends getParams for POST and PUT, so this empty map has no effect on
            // this GET.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        // Adding request to request queue
        RequestManager.addRequest(reqobj);
    }

    @Override
    public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minute) {
        // Hour and minute are joined without zero padding, so 9 and 5 show as "9:5".
        view_time.setText(hourOfDay + ":" + minute);
        view_time.setTextSize(20);
    }

    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {

        // The picker's month is 0-based, so index 2 becomes 3.
        monthOfYear = monthOfYear + 1;
        // Only the day is zero-padded: day 5, month index 2 shows "05-3-" plus the year.
        if (dayOfMonth < 10) {
            view_date.setText("0" + dayOfMonth + "-" + monthOfYear + "-" + year);
        } else {
            view_date.setText(dayOfMonth + "-" + monthOfYear + "-" + year);
        }


        view_date.setTextSize(12);
        // Both dates are set to the unpadded d/M/yyyy form; SimpleDateFormat parsing of dd/MM
        // still reads single digits, so divide_slot can parse them.
        date1 = dayOfMonth + "/" + monthOfYear + "/" + year;
        date2 = dayOfMonth + "/" + monthOfYear + "/" + year;
        if (view_date.getText().toString().contains("S E L E C T \n D A T E")) {
            status_view.setVisibility(View.VISIBLE);
            slot_list.add("Closed");
            slot_spinner.setItems(slot_list);
            slot_spinner.setEnabled(false);
        } else {
            // Old slots are cleared and rebuilt for the newly picked day.
            slot_list.clear();
            divide_slot();
        }
    }

    /**
     * Maps the English three-letter day names to 1 for Monday through 7 for Sunday; any other text
     * gives 0.
     */
    private int Day_num(String dayname) {
        int day_num = 0;
        if (dayname.equals("Mon")) {
            day_num = 1;
        } else if (dayname.equals("Tue")) {
            day_num = 2;
        } else if (dayname.equals("Wed")) {
            day_num = 3;
        } else if (dayname.equals("Thu")) {
            day_num = 4;
        } else if (dayname.equals("Fri")) {
            day_num = 5;
        } else if (dayname.equals("Sat")) {
            day_num = 6;
        } else if (dayname.equals("Sun")) {
            day_num = 7;
        }
        return day_num;
    }

    private void initAnimation() {
        animShow = AnimationUtils.loadAnimation(this, R.anim.view_show);
        animHide = AnimationUtils.loadAnimation(this, R.anim.view_hide);
    }

    /**
     * Requests the opening hours, stores them per day and rebuilds the slots for date1; a failed
     * request is ignored and a bad reply is only logged.
     */
    public void get_Hours_Data() {

        StringRequest
                reqobj = new StringRequest(Request.Method.GET,
                "https://shop.example/api/rest/ordertime", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jaary = new JSONObject(response).getJSONObject("data");
                    // Expects data.order_time to be an array whose first element is an array of
                    // {dayVal, startTime, endTime} objects.
                    JSONArray objects_array = jaary.getJSONArray("order_time").getJSONArray(0);
                    for (int i = 0; i < objects_array.length(); i++) {
                        jobj_array = objects_array.getJSONObject(i);
                        Log.d("dayVal", jobj_array.getString("dayVal"));
                        Log.d("startTime", jobj_array.getString("startTime"));
                        Log.d("endTime", jobj_array.getString("endTime"));
                        // A later entry with the same dayVal replaces the earlier one.
                        opening_hours_list.put(jobj_array.getString("dayVal"), jobj_array.getString("startTime") + "#" + jobj_array.getString("endTime"));
                    }
                    log_data("" + opening_hours_list.toString());
                    // Slots are cleared before rebuilding so repeated fetches do not add
                    // duplicates.
                    slot_list.clear();
                    divide_slot();

                } catch (Exception e) {
                    Log.d("ERROR@HOME", e.getMessage() + "");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        // Adding request to request queue
        RequestManager.addRequest(reqobj);
    }

    /**
     * Builds half-hour slots between that day's opening and closing times, keeping only those
     * after the current time plus one minute.
     */
    private void divide_slot() {
        // A fixed time is added only so the date parses; Date.toString always starts with the
        // English day name, which Day_num turns into 1 to 7.
        String userinput_date = date1 + " 10:00 PM";
        String format1 = "dd/MM/yyyy hh:mm a";
        Date dateobj;
        SimpleDateFormat sdf1 = new SimpleDateFormat(format1);
        dateobj = null;
        int pick_day = 0;
        try {
            dateobj = sdf1.parse(userinput_date);
            pick_day = Day_num(dateobj.toString().substring(0, 3));
        } catch (Exception e) {
            log_data(e.getMessage() + "");
        }
        // No opening hours loaded gives the connection snackbar instead of slots.
        if (opening_hours_list.size() != 0) {
            // The weekday number is the lookup key: a picked Tuesday reads the entry stored under
            // "2".
            String time = opening_hours_list.get(String.valueOf(pick_day));
            String[] time_array = time.split("#");
            String time1 = time_array[0];
            String time2 = time_array[1];
            Date dateObj1 = null, dateObj2 = null, currentdateobj = null;
            String format = "dd/MM/yyyy hh:mm a";
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            try {
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                // Now plus one minute, truncated to the minute, is the cut-off; a slot must be
                // later than it to be listed.
                currentdateobj = df.parse(current_date_date());
                log_data("current date" + currentdateobj);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            try {
                // Server times must parse as "hh:mm a", such as "10:00 AM"; any other form throws
                // ParseException and the day is shown as Closed.
                dateObj1 = sdf.parse(date1 + " " + time1);
                dateObj2 = sdf.parse(date2 + " " + time2);
                System.out
                        .println("Date Start: " + dateObj1);
                System.out.println("Date End: " + dateObj2);

                long difference = dateObj1.getTime();
                long difference_date2 = dateObj2.getTime();
                // Steps 30 minutes from opening to closing inclusive: 10:00 AM to 11:30 AM gives
                // 10:00, 10:30, 11:00 and 11:30, and at 10:15 on that day only the last three are
                // kept.
                while (difference <= difference_date2) {
                    Date slot = new Date(difference);
                    System.out
                            .println("Hour Slot hour : minute --->"
                                    + slot.getHours()
                                    + ":"
                                    + slot.getMinutes());
                    if (slot.compareTo(currentdateobj) == 1) {
                        // Converts 24-hour to 12-hour labels: hour 13 becomes "01 PM", hour 12
                        // stays "12 PM", and hour 0 shows as "00 AM".
                        if (slot.getHours() >= 13) {
                            int hours = (slot.getHours() - 12);
                            slot_list.add(append_zero(hours) + ":" + append_zero(slot.getMinutes()) + " " + "PM");
                        } else if (slot.getHours() == 12) {
                            slot_list.add(append_zero(slot.getHours()) + ":" + append_zero(slot.getMinutes()) + " " + "PM");
                        } else {
                            slot_list.add(append_zero(slot.getHours()) + ":" + append_zero(slot.getMinutes()) + " " + "AM");
                        }
                    }
                    // half-hour slots
                    difference = difference + (30 * 60 * 1000);
                }
                slot_spinner.setTextSize(12);
                status_view.setVisibility(View.GONE);
                slot_spinner.setEnabled(true);
                slot_spinner.setItems(slot_list);
                order_now.setEnabled(true);
                // Order-now loses its strike-through only when order-later is not the current
                // choice.
                if (!flagType.equalsIgnoreCase("later")) {
                    order_now.setEnabled(true);
                    order_now.setPaintFlags(order_now.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                }
            } catch (ParseException e) {
                // An unparsable opening time disables and strikes out order-now, shows the status
                // text, and offers only a disabled "Closed" slot.
                order_now.setPaintFlags(order_now.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                order_now.setEnabled(false);
                status_view.setVisibility(View.VISIBLE);
                slot_list.add("Closed");
                slot_spinner.setItems(slot_list);
                slot_spinner.setEnabled(false);
            } catch (Exception e) {
            }
        } else {
            setsnakbar();
        }
    }

    /**
     * Pads a single digit with one zero: 5 becomes "05", 12 stays "12".
     */
    private String append_zero(int value) {
        String str = String.valueOf(value);
        if (str.length() == 1)
            str = "0" + str;
        return str;
    }

    /**
     * Today as dd/MM/yyyy, the same form onDateSet stores, so divide_slot parses both alike.
     */
    private String current_date() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(c.getTime());
        return formattedDate;
    }

    private String current_date_date() {
        Calendar c = Calendar.getInstance();
        // The Calendar rolls the hour and day over as needed: 23:59 becomes 00:00 of the next day.
        c.add(Calendar.MINUTE, 1);  // one minute ahead of now
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String formattedDate = df.format(c.getTime());
        return formattedDate;
    }

    private String current_time() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        String formattedDate = df.format(c.getTime());
        return formattedDate;
    }

    /**
     * Uses the "E" pattern, which follows the default locale; outside English the abbreviation
     * does not match and Day_num returns 0.
     */
    private int Day_of_week() {
        Calendar myDate = Calendar.getInstance();
        Date now = new Date();
        myDate.setTime(now);
        SimpleDateFormat format1 = new SimpleDateFormat("E");
        String formatDay = format1.format(myDate.getTime());
        Toast.makeText(FirstActivity.this, formatDay, Toast.LENGTH_LONG).show();
        return Day_num(formatDay);
    }

    private void log_data(String msg) {
        System.out.println(msg);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case WRITE_REQUEST_CODE:
                // Only the first requested permission decides: granted stores "1" and initialises
                // the screen, denied clears the flag and closes the activity.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "AdamtoolUserInfo", "permission", "1");
                    initializeview();
                } else {
                    SharedPrefsUtils.setSharedPrefString(FirstActivity.this, "AdamtoolUserInfo", "permission", "");
                    finish();
                }
                break;
            // The read code is matched but its result triggers no action.
            case READ_REQUEST_CODE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {

                }
                return;
        }
    }

    /**
     * Shared by offline taps and by missing data (no location list, no opening hours); it always
     * shows the no-connection text, and RETRY reruns the initialisation.
     */
    public void setsnakbar() {
        Snackbar snackbar = Snackbar
                .make(findViewById(R.id.relt), "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                .setAction("RETRY", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        swipe_firstactivity.setRefreshing(true);
                        swipe_firstactivity.setColorSchemeResources(R.color.colorPrimary);
                        initializeview();
                    }
                });

        snackbar.setActionTextColor(Color.RED);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }
}

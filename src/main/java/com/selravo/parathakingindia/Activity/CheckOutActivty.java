/*
 * Runs the checkout screen. It fills the contact and address form from shared preferences and
 * shows either a pickup layout or a delivery layout, depending on the shipping option taken from
 * preferences or the launching intent. It asks a wallet endpoint for the loyalty balance and then
 * fills the subtotal, earn, spend and grand-total summary. Country, state and payment-option lists
 * load through numbered events: an AsyncTask shows the shared progress dialog, callApiEvent posts
 * getData to the UI thread, and getData queues a request whose response comes back through
 * updateUi, which fills spinners or opens dialogs. On submit the chosen total, address fields and
 * payment value are saved and passed as extras to MakePaymentActivity.
 */
package com.selravo.parathakingindia.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selravo.parathakingindia.Adapter.PaymentOptionAdapter;
import com.selravo.parathakingindia.Database.DBHELPER;
import com.selravo.parathakingindia.FrameWork.Utills.ConnectivityUtils;
import com.selravo.parathakingindia.FrameWork.Volley.GsonObjectRequest;
import com.selravo.parathakingindia.FrameWork.Volley.RequestManager;
import com.selravo.parathakingindia.Listener.VolleyErrorListener;
import com.selravo.parathakingindia.Model.BaseResponseModel;
import com.selravo.parathakingindia.Model.CartModel;
import com.selravo.parathakingindia.Model.CountryDataModel;
import com.selravo.parathakingindia.Model.CountryModel;
import com.selravo.parathakingindia.Model.PaymentOptionsDataModel;
import com.selravo.parathakingindia.Model.PaymentOptionsModel;
import com.selravo.parathakingindia.Model.StateDataModel;
import com.selravo.parathakingindia.Model.StateModel;
import com.selravo.parathakingindia.R;
import com.selravo.parathakingindia.utils.SharedPrefsUtils;
import com.selravo.parathakingindia.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckOutActivty extends BaseActivity implements View.OnClickListener {
    /**
     * Views of the main form; the d-prefixed ones live in the separate shipping-address dialog and
     * are only assigned once address_dialog has inflated it.
     */
    private EditText fname, lname, address, dname, dlname, daddress, telephone, city, dtelephone, dcity, zipcode, dzipcode;
    private EditText ed_houseNo, ed_emailaddress, et_redeem_amt, ed_paymentname;
    /**
     * The first two spinners belong to the main form and the d-prefixed pair to the address
     * dialog; each is filled by its own event number in updateUi.
     */
    private Spinner spinnerCountry, spinnerState, dspinner_country, dspinner_state;
    /**
     * Form values copied out at submit time. countryId and stateId come from the main spinners'
     * listeners, and the d-prefixed values come from the address dialog and its spinners.
     */
    private String strfname, strlname, straddress, strtelephone, strcity, strzipcode, countryId, stateId, dstrfname, dstrlname, dstraddress, dstrtelephone, dstrcity, dstrzipcode, dcountryId, dstateId, ed_houseNostr;
    /**
     * Label lists built in updateUi in the same order as the matching response data, so a spinner
     * position is also an index into that response's data list.
     */
    private ArrayList<String> listCountry, listState, dlistCountry, dlistState;
    private ArrayAdapter<String> arrayAdapterCountry, arrayadapterState, arrayAdapterCountryDialog, arrayadapterStateDialog;
    /**
     * Last country responses for the main form and the dialog; the selection listeners index into
     * these by spinner position, so each must be set before its spinner reports a selection.
     */
    private CountryDataModel responsModel, dresponsModel;
    private StateDataModel responsState, dresponsState;
    private PaymentOptionsDataModel responsePayment;
    /**
     * Shared by the address dialog and the payment-option dialog; cancel and dismiss act on
     * whichever was created most recently.
     */
    private AlertDialog alert;
    private static final String TAG = "CheckOutActivty";
    private AlertDialog.Builder builder;
    /**
     * Replaced with a new instance in each AsyncTask's onPreExecute, shown again by callApiEvent
     * and onClick, and dismissed by updateUi when a response arrives.
     */
    private ProgressDialog pDialog;
    /**
     * Holds the URL of the most recent request built by getData, kept only for logging.
     */
    private String url;
    private Button submitbtn, btn_redeem;
    private Button dsubmitbtn;
    private CheckBox fistcheckbox, secondcheckbox;
    private CartModel mod;
    private static ArrayList<HashMap<String, String>> products;
    private SQLiteDatabase DB;
    private Intent i;
    private DBHELPER DBHELPER_OBJ;
    private JSONArray jsArrayProducts;
    private RadioButton rbtbtn_no, rbtbtn_yes;
    private Toolbar mToolbar;
    private LinearLayout lv_redeemcheckout;
    private TextView tv_availablepoints, tv_avilablepointstxt;
    private TextView tvSpendAmt, tvEarnAmt, tvSubtotalAmt, tvGrandAmt, tv_askredeem;
    /**
     * Subtotalamt is the cart total string read from preferences. cashAmount and cashPercentage
     * are the earning threshold and percentage from the wallet response. PaymentName and
     * PaymentValue are filled by UpdatePaymentOption.
     */
    private String Subtotalamt, Subtotal_withouttax, cashAmount, cashPercentage, PaymentName, PaymentValue;
    /**
     * hold_finalAmt is the grand total after any redemption; submit writes it back as the stored
     * cart total.
     */
    private Double finalAmt, hold_finalAmt;
    /**
     * Whole-number part of the pre-tax cart total, used only for the earnings calculation.
     */
    private int SubtotalamtNew;
    /**
     * shipingOption holds a code compared against "PU", "AR" and "DL". SpendAmt is the accepted
     * redeem amount sent as the redeemPoint extra.
     */
    private String shipingOption, SpendAmt;
    private Dialog paymentDialog;
    private ListView lv_paymentmethod;
    private PaymentOptionAdapter adapter;
    private ArrayList<PaymentOptionsModel> listPayment;

    /**
     * Builds the form, wires the redeem controls, restores saved contact details, applies the
     * pickup or delivery layout, sets up the toolbar and starts the country list load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_out);
        // The wallet listener writes to views that are only looked up further down. Volley
        // delivers callbacks on the main thread by default, so the listener cannot run before
        // onCreate returns.
        getRedeemPoints();

        ed_houseNo = (EditText) findViewById(R.id.ed_houseNo);
        fname = (EditText) findViewById(R.id.namebox);
        lname = (EditText) findViewById(R.id.lnamebox);
        address = (EditText) findViewById(R.id.addressbox);
        zipcode = (EditText) findViewById(R.id.zipbox);
        telephone = (EditText) findViewById(R.id.telephonebox);
        city = (EditText) findViewById(R.id.citybox);
        spinnerCountry = (Spinner) findViewById(R.id.spinner_country);
        spinnerState = (Spinner) findViewById(R.id.spinner_state);
        rbtbtn_no = (RadioButton) findViewById(R.id.rbtbtn_no);
        rbtbtn_yes = (RadioButton) findViewById(R.id.rbtbtn_yes);
        // This is checked before the radio group listener is attached, so it does not run the "no"
        // branch and SpendAmt stays unset until a branch or a redeem assigns it.
        rbtbtn_no.setChecked(true);
        ed_emailaddress = (EditText) findViewById(R.id.ed_emailaddress);
        ed_paymentname = (EditText) findViewById(R.id.ed_paymentname);
        // Not focusable but clickable, so a tap reaches onClick and opens the payment-option
        // dialog instead of a keyboard.
        ed_paymentname.setFocusable(false);
        ed_paymentname.setClickable(true);

        lv_redeemcheckout = (LinearLayout) findViewById(R.id.lv_redeemcheckout);
        et_redeem_amt = (EditText) findViewById(R.id.et_redeem_amt);
        btn_redeem = (Button) findViewById(R.id.btn_redeem);
        //Sumary
        tvSpendAmt = (TextView) findViewById(R.id.tv_spend_amt);
        tvSpendAmt.setText("-र 0");
        tvEarnAmt = (TextView) findViewById(R.id.tv_earn_amt);
        tvSubtotalAmt = (TextView) findViewById(R.id.tv_subtotal_amt);
        tvGrandAmt = (TextView) findViewById(R.id.tv_grand_amt);

        tv_availablepoints = (TextView) findViewById(R.id.tv_availablepoints);
        tv_avilablepointstxt = (TextView) findViewById(R.id.tv_avilablepointstxt);
        tv_avilablepointstxt.setText(getString(R.string.availablelayaltycredits) + "र ");
        btn_redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the typed redeem amount explicitly; the text watcher below already does
                // this on every edit.
                updateGrandTotalAmt();
            }
        });
        RadioGroup rg = (RadioGroup) findViewById(R.id.rg_redeemask);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbtbtn_no:
                        // Clearing the text also fires the watcher's empty branch, which resets
                        // the grand total and hold_finalAmt to the subtotal, so choosing "no"
                        // fully undoes an earlier redemption.
                        lv_redeemcheckout.setVisibility(View.GONE);
                        et_redeem_amt.setText("");
                        SpendAmt = "0";
                        tvSpendAmt.setText("-र 0");
                        rbtbtn_yes.setChecked(false);
                        break;
                    case R.id.rbtbtn_yes:
                        // Choosing "yes" only reveals the panel; nothing is deducted until an
                        // amount is typed or the redeem button is pressed.
                        Animation animZoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.point_system_redeem);
                        lv_redeemcheckout.setVisibility(View.VISIBLE);
                        lv_redeemcheckout.startAnimation(animZoomIn);
                        rbtbtn_no.setChecked(false);
                        break;
                }
            }
        });

        // Recalculates on every edit. Typing "50" calls updateGrandTotalAmt after "5" and again
        // after "50", so each partial value is checked against the balance and subtotal.
        et_redeem_amt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtils.isNullOrEmpty(et_redeem_amt.getText().toString())) {
                    updateGrandTotalAmt();
                } else {
                    // An empty entry resets the grand total to the subtotal, formatted to two
                    // decimals (for example "349.5" is shown as "349.50"), and drops any
                    // redemption from hold_finalAmt.
                    tvGrandAmt.setText("र " + String.format("%.2f", Double.parseDouble(Subtotalamt)));
                    hold_finalAmt = Double.parseDouble(Subtotalamt);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Restores fields saved by the previous submit from the SPFILENAME preference file; a key
        // is applied only when its stored value is non-empty.
        if (!StringUtils.isNullOrEmpty(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPFNAME", ""))) {
            fname.setText(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPFNAME", ""));
        }
        if (!StringUtils.isNullOrEmpty(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPLNAME", ""))) {
            lname.setText(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPLNAME", ""));
        }
        if (!StringUtils.isNullOrEmpty(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPCITY", ""))) {
            city.setText(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPCITY", ""));
        }
        if (!StringUtils.isNullOrEmpty(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPSUIT", ""))) {
            address.setText(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPSUIT", ""));
        }
        if (!StringUtils.isNullOrEmpty(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPPOSTALCODE", ""))) {
            zipcode.setText(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPPOSTALCODE", ""));
        }
        if (!StringUtils.isNullOrEmpty(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SpSTRET", ""))) {
            ed_houseNo.setText(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SpSTRET", ""));
        }
        if (!StringUtils.isNullOrEmpty(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPTELEPHONE", ""))) {
            telephone.setText(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPTELEPHONE", ""));
        }
        // A stored POSTAL value overrides the saved postal code and locks the field; without it
        // the field stays editable.
        if (!StringUtils.isNullOrEmpty(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "POSTAL", ""))) {
            zipcode.setText(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "POSTAL", ""));
            zipcode.setEnabled(false);
        } else {
            zipcode.setEnabled(true);
        }
        ed_paymentname.setOnClickListener(this);
        // The shipping option comes from the intent extra only when the preference is empty;
        // otherwise the preference wins. Both paths apply the same layout rules below.
        if (StringUtils.isNullOrEmpty(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SP_SHIPINGOPTION", "SP_SHIPINGOPTION", ""))) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.getString("ShipingOption") != null) {
                shipingOption = bundle.getString("ShipingOption");
                // Pickup needs only name, email and telephone. The email is the stored account
                // email and cannot be edited, and all address views are hidden.
                if (shipingOption.equalsIgnoreCase("PU")) {
                    fname.setVisibility(View.VISIBLE);

                    lname.setVisibility(View.VISIBLE);
                    ed_emailaddress.setVisibility(View.VISIBLE);
                    ed_emailaddress.setText(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SP_EMAIL", "SP_EMAIL", ""));
                    ed_emailaddress.setEnabled(false);
                    telephone.setVisibility(View.VISIBLE);
                    address.setVisibility(View.GONE);
                    zipcode.setVisibility(View.GONE);
                    spinnerCountry.setVisibility(View.GONE);
                    spinnerState.setVisibility(View.GONE);
                    city.setVisibility(View.GONE);
                    ed_houseNo.setVisibility(View.GONE);
                    spinnerCountry.setEnabled(true);
                    spinnerState.setEnabled(true);
                } else {
                    // For "AR" a stored area name is placed in the address field and locked;
                    // without one the address stays editable.
                    if (shipingOption.equalsIgnoreCase("AR")) {
                        if (!StringUtils.isNullOrEmpty(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "areaname", ""))) {
                            address.setText("" + SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "areaname", ""));
                            address.setEnabled(false);
                        } else {
                            address.setEnabled(true);
                        }
                    }
                    // Any option other than pickup shows the full address block, including "AR"
                    // and "DL".
                    ed_emailaddress.setVisibility(View.GONE);
                    address.setVisibility(View.VISIBLE);
                    zipcode.setVisibility(View.VISIBLE);
                    spinnerCountry.setVisibility(View.VISIBLE);
                    spinnerState.setVisibility(View.VISIBLE);
                    city.setVisibility(View.VISIBLE);
                    ed_houseNo.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Mirrors the intent-based branch above, but reads the option from the preference.
            shipingOption = SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SP_SHIPINGOPTION", "SP_SHIPINGOPTION", "");
            if (SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SP_SHIPINGOPTION", "SP_SHIPINGOPTION", "").equalsIgnoreCase("PU")) {
                fname.setVisibility(View.VISIBLE);
                lname.setVisibility(View.VISIBLE);
                ed_emailaddress.setVisibility(View.VISIBLE);
                ed_emailaddress.setText(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SP_EMAIL", "SP_EMAIL", ""));
                ed_emailaddress.setEnabled(false);
                telephone.setVisibility(View.VISIBLE);
                address.setVisibility(View.GONE);
                zipcode.setVisibility(View.GONE);
                spinnerCountry.setVisibility(View.GONE);
                spinnerState.setVisibility(View.GONE);
                city.setVisibility(View.GONE);
                ed_houseNo.setVisibility(View.GONE);
                spinnerCountry.setEnabled(true);
                spinnerState.setEnabled(true);
            } else {
                if (shipingOption.equalsIgnoreCase("AR")) {
                    if (!StringUtils.isNullOrEmpty(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "areaname", ""))) {
                        address.setText("" + SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "areaname", ""));
                        address.setEnabled(false);
                    } else {
                        address.setEnabled(true);
                    }
                }
                ed_emailaddress.setVisibility(View.GONE);
                address.setVisibility(View.VISIBLE);
                zipcode.setVisibility(View.VISIBLE);
                spinnerCountry.setVisibility(View.VISIBLE);
                spinnerState.setVisibility(View.VISIBLE);
                city.setVisibility(View.VISIBLE);
                ed_houseNo.setVisibility(View.VISIBLE);

            }
        }
        // The first checkbox ships to the form's own address. The second opens a dialog for a
        // separate shipping address and hides the main submit button.
        submitbtn = (Button) findViewById(R.id.submit_button);
        fistcheckbox = (CheckBox) findViewById(R.id.firstcheckbox);
        secondcheckbox = (CheckBox) findViewById(R.id.secondcheckbox);
        submitbtn.setOnClickListener(this);
        fistcheckbox.setOnClickListener(this);

        secondcheckbox.setOnClickListener(this);
        // setUpToolbar reads shipingOption, so it has to run after the branches above have
        // assigned it.
        setUpToolbar();
        DBHELPER_OBJ = new DBHELPER(this);

        /*Load country list*/
        new CountryList().execute();
        // Android reports position 0 as selected once an adapter is set, so filling the country
        // spinner also triggers the state load (event 16) for the first country without user
        // action.
        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                countryId = responsModel.getData().get(pos).getValue();
                new StateList().execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The state is identified by its code field, while the country uses its value
                // field.
                stateId = responsState.getData().get(pos).getCode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //Fetches the wallet balance and fills the order summary
    public void getRedeemPoints() {
        // Falls back to "0" when no customer id is stored, so guests still get a wallet request.
        String CustId;
        if (!StringUtils.isNullOrEmpty(SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SP_CUSTOMERID", "SP_CUSTOMERID", ""))) {
            CustId = SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SP_CUSTOMERID", "SP_CUSTOMERID", "");
        } else {
            CustId = "0";
        }
        Log.d("@url", "https://api.shop.example/api/rest/walletbal/" + CustId);
        StringRequest reqobj = new StringRequest(Request.Method.GET, "https://api.shop.example/api/rest/walletbal/" + CustId,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        try {
                            // Expects a "data" object holding balance, order_amount and
                            // order_percent. A missing key or any parse failure jumps to the catch
                            // block, which only logs, leaving the summary views unchanged.
                            JSONObject jaary = new JSONObject(response).getJSONObject("data");
                            String rewardPoints = jaary.getString("balance");
                            cashAmount = jaary.getString("order_amount");
                            cashPercentage = jaary.getString("order_percent");

                            tv_availablepoints.setText(rewardPoints);
                            // Both totals are read again from preferences at response time rather
                            // than passed in, so they reflect whatever the cart last stored.
                            Subtotalamt = SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "carttotal", "carttotal", "");
                            Subtotal_withouttax = SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "carttotal_withouttax", "carttotal_withouttax", "");
                            // Keeps only the integer part, so "412.75" gives 412. An empty stored
                            // value makes parseInt throw, which the catch block absorbs.
                            if (Subtotal_withouttax.contains(".")) {
                                String[] intparrt = Subtotal_withouttax.split("\\.");
                                SubtotalamtNew = Integer.parseInt(intparrt[0]);
                            } else {
                                SubtotalamtNew = Integer.parseInt(Subtotal_withouttax);
                            }
                            tvSubtotalAmt.setText("र " + String.format("%.2f", Double.parseDouble(Subtotalamt)));
                            // Unlike the subtotal line, the grand total here is shown as stored,
                            // without two-decimal formatting.
                            tvGrandAmt.setText("र "+Subtotalamt );
                            hold_finalAmt = Double.parseDouble(Subtotalamt);
                            // Earnings apply only when the whole pre-tax total is strictly above
                            // order_amount. With subtotal 500, threshold 300 and percent 5, earned
                            // = 500 * 5 / 100 = 25.0, and the split before the dot shows "25".
                            // With subtotal 300 and threshold 300 it shows zero.
                            Double percentValue = Double.parseDouble(cashPercentage);
                            Integer checkpoint = Integer.parseInt(cashAmount);
                            if (SubtotalamtNew > checkpoint) {
                                Double earned = SubtotalamtNew * percentValue / 100;
                                if (earned.toString().contains(".")) {
                                    String[] intparrt = earned.toString().split("\\.");
                                    tvEarnAmt.setText("र " + intparrt[0]);
                                } else {
                                    tvEarnAmt.setText("+र "+earned);
                                }

                            } else {
                                tvEarnAmt.setText("+र 0");
                            }

                            // Only the exact text "0" counts as no balance. Setting the entry to
                            // "0" fires the watcher, but updateGrandTotalAmt then sees a zero
                            // balance and changes nothing.
                            if (tv_availablepoints.getText().toString().equalsIgnoreCase("0")) {
                                et_redeem_amt.setText("0");
                                et_redeem_amt.setEnabled(false);
                                btn_redeem.setEnabled(false);
                            } else {
                                et_redeem_amt.setEnabled(true);
                                btn_redeem.setEnabled(true);
                            }
                            Log.d("@RewrdPoint_Checkout", "" + rewardPoints);
                        } catch (Exception e) {
                            Log.d("ERROR@HOME", "" + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the subtotal and grand total are still filled from the stored cart
                // total, so checkout can proceed; balance and earnings stay blank.
                showToast(String.format(getString(R.string.request_fail), error));
                Subtotalamt = SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "carttotal", "carttotal", "");
                tvSubtotalAmt.setText("र " + String.format("%.2f", Double.parseDouble(Subtotalamt)));
                tvGrandAmt.setText("र " + Subtotalamt);
                hold_finalAmt = Double.parseDouble(Subtotalamt);
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // Queued on the shared request queue; the result arrives later through the listener above.
        RequestManager.addRequest(reqobj);
    }

    //Calculate grand total
    private void updateGrandTotalAmt() {
        // A redemption is accepted only when the balance is above zero, the amount is at most the
        // balance and at most the subtotal. Example: balance 100, subtotal 349.50, entry 80 gives
        // spend 80, grand total 269.50 and hold_finalAmt 269.50. An entry of 120 is rejected.
        // Balance and entry are both parsed as integers.
        if (!StringUtils.isNullOrEmpty(et_redeem_amt.getText().toString())) {
            if (!StringUtils.isNullOrEmpty(tv_availablepoints.getText().toString())) {
                if (Integer.parseInt(tv_availablepoints.getText().toString()) > 0) {
                    if (Integer.parseInt(tv_availablepoints.getText().toString()) >= Integer.parseInt(et_redeem_amt.getText().toString())
                            && Double.parseDouble(Subtotalamt) >= Double.parseDouble(et_redeem_amt.getText().toString())) {
                        tvSpendAmt.setText("-र " + et_redeem_amt.getText().toString());
                        SpendAmt = et_redeem_amt.getText().toString();
                        finalAmt = Double.parseDouble(Subtotalamt) - Double.parseDouble(et_redeem_amt.getText().toString());
                        tvGrandAmt.setText("र " + String.format("%.2f", finalAmt));
                        hold_finalAmt = finalAmt;
                    } else {
                        // A rejected amount resets the spend to zero and restores hold_finalAmt to
                        // the full subtotal before the field is cleared.
                        SpendAmt = "0";
                        tvSpendAmt.setText("-र 0");
                        hold_finalAmt = Double.parseDouble(Subtotalamt);//Grand total falls back to the subtotal
                        // Clearing re-enters the watcher's empty branch, which also redraws the
                        // grand total as the subtotal; without it the display would keep the last
                        // accepted total.
                        et_redeem_amt.setText("");
                        et_redeem_amt.setFocusable(true);
                        et_redeem_amt.requestFocus();
                        showToast("Entered redeem amount is exceeding the total available amount.");
                    }
                }
            }
        } else {
            // Reached from the redeem button, since the watcher checks for emptiness itself before
            // calling this method.
            et_redeem_amt.setError(getString(R.string.field_required));
            et_redeem_amt.setFocusable(true);
            et_redeem_amt.requestFocus();
        }
    }

    /**
     * Called from AsyncTask.doInBackground; posting to the UI thread lets it show the dialog and
     * start requests that update views. Without a network it only shows a toast.
     */
    private void callApiEvent(final int ev) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ConnectivityUtils.isNetworkEnabled(CheckOutActivty.this)) {
                    pDialog.show();
                    getData(ev);
                } else {
                    showToast("No Network Connected !");
                }
            }
        });
    }

    /**
     * Single return point for every numbered request. It dismisses the progress dialog first, then
     * reports string failures or routes typed responses by event number.
     */
    @Override
    public void updateUi(boolean status, int eventType, Object serviceResponse) {
        Log.d(TAG, "@Awd::Events : " + eventType + " serviceResponse: " + serviceResponse);
        pDialog.dismiss();
        // A failure arrives as a message string; timeout and no-connection texts are recognised by
        // substring match against string resources, and anything else is shown as is.
        if (!status && serviceResponse instanceof String) {
            if (((String) serviceResponse).contains(getResources().getString(R.string.timeouterror))) {
                showToast(String.format(getString(R.string.request_fail), getResources().getString(R.string.timeout)));
            } else if (((String) serviceResponse).contains(getResources().getString(R.string.no_connection_error))) {
                showToast(getString(R.string.error_internet));
            } else {
                showToast(String.format(getString(R.string.request_fail), serviceResponse));
            }
        } else if (serviceResponse instanceof CountryDataModel || serviceResponse instanceof BaseResponseModel ||
                serviceResponse instanceof StateDataModel || serviceResponse instanceof PaymentOptionsDataModel) {
            // A failed base response shows its message but still falls through to the event
            // switch.
            if (serviceResponse instanceof BaseResponseModel) {
                if (!((BaseResponseModel) serviceResponse).isSucess()) {
                    showToast(((BaseResponseModel) serviceResponse).getMessage());
                }
            }
            // Each case casts to the model type that getData requested for that event, so an event
            // number and its model type must stay paired in both methods.
            switch (eventType) {
                case 15: // country list

                    // The labels are added in data order, so the spinner position maps straight
                    // back to responsModel in the selection listener.
                    responsModel = (CountryDataModel) serviceResponse;
                    if (responsModel.getData().size() > 0) {
                        listCountry = new ArrayList<String>();
                        for (int i = 0; i < responsModel.getData().size(); i++) {
                            listCountry.add(responsModel.getData().get(i).getLabel());
                        }
                        arrayAdapterCountry = new ArrayAdapter<String>(CheckOutActivty.this, R.layout.mytextview_ddl, listCountry);
                        spinnerCountry.setAdapter(arrayAdapterCountry);

                    }
                    break;

                case 16: // state list
                    responsState = (StateDataModel) serviceResponse;
                    if (responsState.getData().size() > 0) {
                        listState = new ArrayList<String>();
                        for (int i = 0; i < responsState.getData().size(); i++) {
                            listState.add(responsState.getData().get(i).getName());
                        }
                        arrayadapterState = new ArrayAdapter<String>(CheckOutActivty.this, R.layout.mytextview_ddl, listState);
                        spinnerState.setAdapter(arrayadapterState);
                        // Reads the preference, not shipingOption, so an option that came only
                        // from the intent extra does not trigger this preselection.
                        if (SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SP_SHIPINGOPTION", "SP_SHIPINGOPTION", "").equalsIgnoreCase("DL")) {
                            spinnerState.setSelection(8);
                        }
                    }


                    break;
                case 17: // country list for the address dialog

                    // Mirrors case 15 for the dialog spinner. dspinner_country exists because
                    // onClick calls address_dialog before starting this load.
                    dresponsModel = (CountryDataModel) serviceResponse;
                    if (dresponsModel.getData().size() > 0) {
                        dlistCountry = new ArrayList<String>();
                        for (int i = 0; i < dresponsModel.getData().size(); i++) {
                            dlistCountry.add(dresponsModel.getData().get(i).getLabel());
                        }
                        arrayAdapterCountryDialog = new ArrayAdapter<String>(CheckOutActivty.this, android.R.layout.simple_list_item_1, dlistCountry);
                        dspinner_country.setAdapter(arrayAdapterCountryDialog);

                    }
                    break;

                case 18: // state list for the address dialog
                    // Mirrors case 16 for the dialog, without any preselection.
                    dresponsState = (StateDataModel) serviceResponse;
                    if (dresponsState.getData().size() > 0) {
                        dlistState = new ArrayList<String>();
                        for (int i = 0; i < dresponsState.getData().size(); i++) {
                            dlistState.add(dresponsState.getData().get(i).getName());
                        }
                        arrayadapterStateDialog = new ArrayAdapter<String>(CheckOutActivty.this, android.R.layout.simple_list_item_1, dlistState);
                        dspinner_state.setAdapter(arrayadapterStateDialog);
                    }


                    break;
                case 22: // payment options
                    // A fresh dialog is built for each response, so every tap on the payment field
                    // inflates a new list dialog.
                    responsePayment = (PaymentOptionsDataModel) serviceResponse;
                    if (responsePayment.getData().size() > 0) {
                        listPayment = new ArrayList<PaymentOptionsModel>();
                        for (int i = 0; i < responsePayment.getData().size(); i++) {
                            listPayment.add(responsePayment.getData().get(i));
                            Log.d("@name", responsePayment.getData().get(i).getName());
                        }

                        View promptView = LayoutInflater.from(this).inflate(R.layout.payment_option_list_dialog, null);
                        builder = new AlertDialog.Builder(this);
                        builder.setView(promptView);
                        lv_paymentmethod = (ListView) promptView.findViewById(R.id.lv_paymment_methods);
                        ImageView iv_close = (ImageView) promptView.findViewById(R.id.resetClose);
                        Button btn_paymentOption = (Button) promptView.findViewById(R.id.btn_donepaymentoption);
                        // Done copies PaymentName into the field; this class sets PaymentName only
                        // in UpdatePaymentOption. Before any choice it is null, which TextView
                        // shows as empty, so validation then asks for a payment method.
                        btn_paymentOption.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ed_paymentname.setVisibility(View.VISIBLE);
                                ed_paymentname.setText(PaymentName);
                                //on button ok click set to text
                                alert.cancel();
                            }
                        });
                        iv_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alert.cancel();
                            }
                        });
                        adapter = new PaymentOptionAdapter(CheckOutActivty.this, listPayment);
                        lv_paymentmethod.setAdapter(adapter);
                        alert = builder.create();
                        // Outside touches do not close it; only the close icon or Done does.
                        alert.setCanceledOnTouchOutside(false);
                        alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        alert.show();

                    }
                    break;
            }
        } else {
            showToast(getString(R.string.error_unknown));
        }
    }

    @Override
    public void onEvent(int eventType, Object serviceResponse) {

    }

    /**
     * Each case builds its URL and queues a request whose deliverResponse override forwards the
     * parsed model to updateUi with status true and the same event number. Errors reach updateUi
     * through VolleyErrorListener bound to this activity and event. An unknown event number queues
     * nothing.
     */
    @Override
    public void getData(int ev) {
        switch (ev) {
            case 15: // country list
                url = "https://api.shop.example/api/rest/apicountry";
                Log.d(TAG, "@Dns::Country URL : " + url);
                RequestManager.addRequest(new GsonObjectRequest<CountryDataModel>(url, null, CountryDataModel.class, new VolleyErrorListener(this, ev)) {
                    @Override
                    protected void deliverResponse(CountryDataModel response) {
                        updateUi(true, ev, response);
                    }
                });
                break;
            case 16: // state list
                // Uses the countryId set by the main country spinner's listener, so this must run
                // after a country has been selected.
                url = "https://api.shop.example/api/rest/apistate/" + countryId;
                Log.d(TAG, "@Dns::State URL : " + url);
                RequestManager.addRequest(new GsonObjectRequest<StateDataModel>(url, null, StateDataModel.class, new VolleyErrorListener(this, ev)) {
                    @Override
                    protected void deliverResponse(StateDataModel response) {
                        updateUi(true, ev, response);
                    }
                });
                break;
            case 17: // country list for the address dialog
                url = "https://api.shop.example/api/rest/apicountry";
                Log.d(TAG, "@Dns::Country URL : " + url);
                RequestManager.addRequest(new GsonObjectRequest<CountryDataModel>(url, null, CountryDataModel.class, new VolleyErrorListener(this, ev)) {
                    @Override
                    protected void deliverResponse(CountryDataModel response) {
                        updateUi(true, ev, response);
                    }
                });
                break;
            case 18: // state list for the address dialog
                // Uses dcountryId from the dialog's country listener, the dialog counterpart of
                // event 16.
                url = "https://api.shop.example/api/rest/apistate/" + dcountryId;
                Log.d(TAG, "@Dns::State URL : " + url);
                RequestManager.addRequest(new GsonObjectRequest<StateDataModel>(url, null, StateDataModel.class, new VolleyErrorListener(this, ev)) {
                    @Override
                    protected void deliverResponse(StateDataModel response) {
                        updateUi(true, ev, response);
                    }
                });
                break;
            case 22: // payment options
                url = "https://api.shop.example/api/rest/setting";
                Log.d(TAG, "@Dns::payment URL : " + url);
                RequestManager.addRequest(new GsonObjectRequest<PaymentOptionsDataModel>(url, null, PaymentOptionsDataModel.class, new VolleyErrorListener(this, ev)) {
                    @Override
                    protected void deliverResponse(PaymentOptionsDataModel response) {
                        updateUi(true, ev, response);
                    }
                });
                break;
        }
    }

    /**
     * Every menu item, including the toolbar's up arrow, closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Expects "name#value": "Card#card" sets PaymentName to "Card" and PaymentValue to "card".
     * Text after a second '#' is ignored, and a string without '#' throws
     * ArrayIndexOutOfBoundsException on str[1].
     */
    public void UpdatePaymentOption(String s) {
        Log.d("@namestringFull", s);
        String[] str = s.split("#");
        PaymentValue = str[1];
        PaymentName = str[0];


        Log.d("@namestr", str[0]);
        Log.d("@namestrvalue", str[1]);
    }

    /**
     * Inflates the separate shipping-address dialog and assigns the d-prefixed views and
     * listeners. Its country spinner stays empty until the event 17 load started by the caller
     * returns.
     */
    public void address_dialog() {
        View promptView = LayoutInflater.from(this).inflate(R.layout.dialog_address, null);
        builder = new AlertDialog.Builder(this);
        builder.setView(promptView);

        dname = (EditText) promptView.findViewById(R.id.dnamebox);
        dlname = (EditText) promptView.findViewById(R.id.dlnamebox);
        daddress = (EditText) promptView.findViewById(R.id.daddressbox);
        dspinner_country = (Spinner) promptView.findViewById(R.id.dspinner_country);
        dspinner_state = (Spinner) promptView.findViewById(R.id.dspinner_state);
        dcity = (EditText) promptView.findViewById(R.id.dcitybox);
        dtelephone = (EditText) promptView.findViewById(R.id.dtelephonebox);
        dzipcode = (EditText) promptView.findViewById(R.id.dzipbox);

        dsubmitbtn = (Button) promptView.findViewById(R.id.dsubmit_button);
        dsubmitbtn.setOnClickListener(this);

        dspinner_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                // Picking a dialog country stores its value and loads that country's states as
                // event 18.
                dcountryId = dresponsModel.getData().get(pos).getValue();

                new DStateList().execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        dspinner_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The position indexes dresponsState, which case 18 rebuilds together with the
                // adapter.
                dstateId = dresponsState.getData().get(pos).getCode();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Replaces alert, so dsubmit's dismiss closes this dialog rather than any earlier payment
        // dialog.
        alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides the redeem panel but keeps any accepted redemption. This calls getData
            // directly on the UI thread, so it shows pDialog itself instead of going through an
            // AsyncTask.
            case R.id.ed_paymentname:
                pDialog.show();
                lv_redeemcheckout.setVisibility(View.GONE);
                getData(22);
                break;
            // The two checkboxes act as a pair: checking one unchecks the other and restores or
            // hides the main submit button.
            case R.id.firstcheckbox:
                submitbtn.setVisibility(View.VISIBLE);
                secondcheckbox.setChecked(false);
                fistcheckbox.setChecked(true);
                break;
            case R.id.secondcheckbox:
                // The dialog opens only after the main form validates. The dialog is built before
                // the country task runs because case 17 writes into its spinner.
                if (IsValidDefault()) {
                    submitbtn.setVisibility(View.GONE);
                    fistcheckbox.setChecked(false);
                    secondcheckbox.setChecked(true);
                    address_dialog();
                    new DCountryList().execute();
                }
                break;
            case R.id.dsubmit_button:
                // The second checkbox is checked at this point, so the delivery branch below takes
                // the shipping values from these dialog fields.
                dstrfname = dname.getText().toString();
                dstrlname = dlname.getText().toString();
                dstraddress = daddress.getText().toString();
                dstrtelephone = dtelephone.getText().toString();
                dstrcity = dcity.getText().toString();
                dstrzipcode = dzipcode.getText().toString();
                alert.dismiss();
                // goes on as the main submit, shipping to the dialog's address
            case R.id.submit_button:
                // Runs before validation, so even a rejected submit stores the redeemed total as
                // the new cart total; a Double is written through concatenation, for example 269.5
                // becomes "269.5".
                SharedPrefsUtils.setSharedPrefString(CheckOutActivty.this, "carttotal", "carttotal", hold_finalAmt + "");
                strfname = fname.getText().toString();
                strlname = lname.getText().toString();
                straddress = address.getText().toString();
                strtelephone = telephone.getText().toString();
                strcity = city.getText().toString();
                strzipcode = zipcode.getText().toString();
                ed_houseNostr = ed_houseNo.getText().toString();

                // Saved under the same keys onCreate reads, so the next checkout opens prefilled
                // with these values.
                SharedPrefsUtils.setSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPFNAME", strfname);
                SharedPrefsUtils.setSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPLNAME", strlname);
                SharedPrefsUtils.setSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SpSTRET", ed_houseNostr);
                SharedPrefsUtils.setSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPCITY", strcity);
                SharedPrefsUtils.setSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPTELEPHONE", strtelephone);
                SharedPrefsUtils.setSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPPOSTALCODE", strzipcode);
                SharedPrefsUtils.setSharedPrefString(CheckOutActivty.this, "SPFILENAME", "SPSUIT", straddress);

                // Pickup validates only name, telephone and payment. Country is sent as "IN", and
                // the address extras carry "pickup" or empty strings.
                if (shipingOption.equalsIgnoreCase("PU")) {
                    if (IsValidShiping()) {
                        i = new Intent(CheckOutActivty.this, MakePaymentActivity.class);
                        i.putExtra("firstName", strfname);
                        i.putExtra("lastName", strlname);
                        i.putExtra("countryId", "IN");
                        i.putExtra("regionId", "pickup");
                        i.putExtra("street", "pickup");
                        i.putExtra("city", "pickup");
                        i.putExtra("postalCode", "pickup");
                        i.putExtra("telephone", strtelephone);
                        i.putExtra("products", "");
                        i.putExtra("userEmail", SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SP_EMAIL", "SP_EMAIL", ""));
                        i.putExtra("shipOption", shipingOption);
                        i.putExtra("shipFirstName", strfname);
                        i.putExtra("shipLastName", strlname);
                        i.putExtra("shipStreet", "");
                        i.putExtra("shipCity", "");
                        i.putExtra("shipPostalCode", "");
                        i.putExtra("shipTelephone", strtelephone);
                        i.putExtra("shipCountryId", "IN");
                        i.putExtra("shipRegionId", "");
                        i.putExtra("houseno", "");
                        i.putExtra("paymentMethod", PaymentValue);
                        i.putExtra("deliveryDate", SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "DATE", ""));
                        i.putExtra("deliveryTime", SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "TIME", ""));
                        i.putExtra("redeemPoint", SpendAmt);
		                // Delivery date, time, location and area codes are passed through from
		                // SPFILENAME preferences set elsewhere.
		                i.putExtra("location", SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "LOCCODE", ""));
		                i.putExtra("areaDelivery", SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "AREACODE", ""));
                        startActivity(i);
                    }
                } else {
                    // Delivery uses the full validation. Shipping extras come from the dialog when
                    // the second checkbox is checked; otherwise they reuse the billing name and
                    // telephone with an empty street, country "IN" and a null region.
                    if (IsValidDefault()) {
                        i = new Intent(CheckOutActivty.this, MakePaymentActivity.class);
                        i.putExtra("firstName", strfname);
                        i.putExtra("lastName", strlname);
                        i.putExtra("street", straddress);
                        i.putExtra("city", strcity);
                        i.putExtra("postalCode", strzipcode);
                        i.putExtra("telephone", strtelephone);
                        i.putExtra("countryId", countryId);
                        i.putExtra("regionId", stateId);
                        i.putExtra("products", "");
                        i.putExtra("userEmail", SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SP_EMAIL", "SP_EMAIL", ""));
                        i.putExtra("shipOption", shipingOption);
                        i.putExtra("shipFirstName", secondcheckbox.isChecked() ? dstrfname : strfname);
                        i.putExtra("shipLastName", secondcheckbox.isChecked() ? dstrlname : strlname);
                        i.putExtra("shipStreet", secondcheckbox.isChecked() ? dstraddress : "");
                        i.putExtra("shipCity", secondcheckbox.isChecked() ? dstrcity : "");
                        i.putExtra("shipPostalCode", secondcheckbox.isChecked() ? dstrzipcode : "");
                        i.putExtra("shipTelephone", secondcheckbox.isChecked() ? dstrtelephone : strtelephone);
                        i.putExtra("shipCountryId", secondcheckbox.isChecked() ? dcountryId : "IN");
                        i.putExtra("shipRegionId", secondcheckbox.isChecked() ? dstateId : null);
                        i.putExtra("houseno", ed_houseNostr);
                        i.putExtra("paymentMethod", PaymentValue);
                        i.putExtra("deliveryDate", SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "DATE", ""));
                        i.putExtra("deliveryTime", SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "TIME", ""));
                        i.putExtra("redeemPoint", SpendAmt);
		                i.putExtra("location", SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "LOCCODE", ""));
		                i.putExtra("areaDelivery", SharedPrefsUtils.getSharedPrefString(CheckOutActivty.this, "SPFILENAME", "AREACODE", ""));
                        startActivity(i);
                    }
                }

                break;


        }
    }

    /**
     * Checks fields in a fixed order (first name, last name, telephone, house number, city, postal
     * code, payment) and stops at the first empty one, marking and focusing it. The street field
     * and spinners are not checked.
     */
    private boolean IsValidDefault() {
        boolean isvalid = false;
        if (StringUtils.isNullOrEmpty(fname.getText().toString())) {
            fname.setError(getString(R.string.field_required));
            fname.setFocusable(true);
            fname.requestFocus();
        } else if (StringUtils.isNullOrEmpty(lname.getText().toString())) {
            lname.setError(getString(R.string.field_required));
            lname.setFocusable(true);
            lname.requestFocus();
        } else if (StringUtils.isNullOrEmpty(telephone.getText().toString())) {
            telephone.setError(getString(R.string.field_required));
            telephone.setFocusable(true);
            telephone.requestFocus();
        } else if (StringUtils.isNullOrEmpty(ed_houseNo.getText().toString())) {
            ed_houseNo.setError(getString(R.string.field_required));
            ed_houseNo.setFocusable(true);
            ed_houseNo.requestFocus();
        } else if (StringUtils.isNullOrEmpty(city.getText().toString())) {
            city.setError(getString(R.string.field_required));
            city.setFocusable(true);
            city.requestFocus();
        } else if (StringUtils.isNullOrEmpty(zipcode.getText().toString())) {
            zipcode.setError(getString(R.string.field_required));
            zipcode.setFocusable(true);
            zipcode.requestFocus();
        }else if (StringUtils.isNullOrEmpty(ed_paymentname.getText().toString())) {
            ed_paymentname.setError(getString(R.string.field_required));
            ed_paymentname.setFocusable(true);
            ed_paymentname.requestFocus();
        } else {
            isvalid = true;
        }
        return isvalid;
    }

    /**
     * Pickup subset of IsValidDefault: name, telephone and payment, in that order, stopping at the
     * first empty field.
     */
    private boolean IsValidShiping() {
        boolean isvalid = false;
        if (StringUtils.isNullOrEmpty(fname.getText().toString())) {
            fname.setError(getString(R.string.field_required));
            fname.setFocusable(true);
            fname.requestFocus();
        } else if (StringUtils.isNullOrEmpty(lname.getText().toString())) {
            lname.setError(getString(R.string.field_required));
            lname.setFocusable(true);
            lname.requestFocus();
        } else if (StringUtils.isNullOrEmpty(telephone.getText().toString())) {
            telephone.setError(getString(R.string.field_required));
            telephone.setFocusable(true);
            telephone.requestFocus();
        } else if (StringUtils.isNullOrEmpty(ed_paymentname.getText().toString())) {
            ed_paymentname.setError(getString(R.string.field_required));
            ed_paymentname.setFocusable(true);
            ed_paymentname.requestFocus();
        }else {
            isvalid = true;
        }
        return isvalid;
    }

    /**
     * Loads the main country list (event 15). onPreExecute creates and shows a new progress
     * dialog, and doInBackground only posts callApiEvent to the UI thread, so onPostExecute runs
     * right after posting rather than after the response; updateUi does the dismissing.
     */
    public class CountryList extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(CheckOutActivty.this);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setIndeterminate(true);
            pDialog.setMessage("Loading...");
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            callApiEvent(15);
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    /**
     * Same pattern as CountryList for the main state list (event 16), started from the country
     * spinner's listener.
     */
    public class StateList extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(CheckOutActivty.this);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setIndeterminate(true);
            pDialog.setMessage("Loading...");
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            callApiEvent(16);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    /**
     * Same pattern for the address dialog's country list (event 17), started right after
     * address_dialog builds the dialog.
     */
    public class DCountryList extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(CheckOutActivty.this);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setIndeterminate(true);
            pDialog.setMessage("Loading...");
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            callApiEvent(17);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    /**
     * Same pattern for the address dialog's state list (event 18), started from the dialog's
     * country listener.
     */
    public class DStateList extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(CheckOutActivty.this);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setIndeterminate(true);
            pDialog.setMessage("Loading...");
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            callApiEvent(18);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    /**
     * Titles the toolbar "Pickup " for "PU" and "Delivery " for any other option, and shows the up
     * arrow that onOptionsItemSelected turns into finish. A layout without the toolbar skips all
     * of this.
     */
    private void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_cart);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar ab = getSupportActionBar();
            if (shipingOption.equalsIgnoreCase("PU")) {
                ab.setTitle("Pickup ");
            } else {
                ab.setTitle("Delivery ");
            }

            ab.setDisplayHomeAsUpEnabled(true);
        }
    }
}

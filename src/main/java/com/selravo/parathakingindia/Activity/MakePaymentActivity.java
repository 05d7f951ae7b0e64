/*
 * Runs the payment step of checkout. It reads billing, shipping and delivery details from the
 * launching intent, turns the local SQLite cart into JSON arrays of products and their modifiers,
 * and then either posts the order at once or first sends the user through a payment page in a
 * WebView. Cash on delivery posts immediately. For PayPal Express the WebView client waits for a
 * success or cancel URL, fetches it to read a token and payer id, and then posts. For CCAvenue it
 * checks each finished page URL for success or failure markers. The order post goes through
 * callApiEvent and getData with action 21 and returns in updateUi, so the cart arrays built in
 * onCreate must exist before any of these paths runs.
 */
package com.selravo.parathakingindia.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.sdsmdg.tastytoast.TastyToast;
import com.selravo.parathakingindia.Database.DBHELPER;
import com.selravo.parathakingindia.FrameWork.Utills.ConnectivityUtils;
import com.selravo.parathakingindia.FrameWork.Volley.GsonObjectRequest;
import com.selravo.parathakingindia.FrameWork.Volley.RequestManager;
import com.selravo.parathakingindia.Listener.VolleyErrorListener;
import com.selravo.parathakingindia.Model.BaseResponseModel;
import com.selravo.parathakingindia.Model.paypal.PayPalModel;
import com.selravo.parathakingindia.R;
import com.selravo.parathakingindia.utils.SharedPrefsUtils;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the updateUi, onEvent and getData hooks and uses inherited helpers such as showToast
 * and removeProgressDialog.
 */
public class MakePaymentActivity extends BaseActivity {

    public static String CustomerID;
    private static final String TAG = "MakePaymentActivity";
    private WebView webViewPayment;
    private String amount;
    private String paymentUrl;
    /**
     * Payment token and payer id, sent as "token" and "tokeno" in the order JSON; cash on delivery
     * sets both to empty strings, and the PayPal path fills them from the result-page response.
     */
    private String token;
    private String pairID;
    private String url;
    private BaseResponseModel responsModel;
    private Toolbar mToolbar;
    private String ResponseUrl;
    private ProgressDialog pDialog;
    private String productid;
    private String message;
    private String strToken;
    private JSONObject jsonObj;
    private AlertDialog.Builder alertDialog;
    private AlertDialog dialog;
    /**
     * Static lists that are recreated in each onCreate. Each element is a single-entry map keyed
     * by item id, so the JSONArray built from a list holds one JSON object per cart line or
     * modifier group.
     */
    private static ArrayList<HashMap<String, String>> products;
    private static ArrayList<HashMap<String, String>> modifiers;
    private ProgressBar progressbar;
    private Button btn_retry;
    /**
     * JSON forms of the products and modifiers lists, read by getOrderDetails when the order is
     * posted.
     */
    JSONArray jsArrayProducts;
    JSONArray jsArrayModifiers;
    private String lname;
    private String city, location;
    private String postalcode;
    private String telephone;
    private String countryid;
    private String regionid;
    private String houseno;
    private String areaDelivery;
    private String fname;

    /**
     * Count of page loads finished in the WebView; onPageFinished increments it and only logs it.
     */
    private Integer coutresp;
    private String useremail;

    private String shipoption;
    private String street, deliveryDate, deliveryTime, redeemPoints;
    private String paymentMethod;
    private String shipfname;
    private String shiplname;
    private String shipstreet;
    private String shipcity;
    private String shippostalcode;
    private String shiptelephone;
    private String shipcountryid;
    private String shipregionid;
    private String userEmail;
    private String userId;
    private String res;
    PayPalModel modeldata;
    private String PairID;
    private String Token;
    private String oToken;


    /**
     * Bridge object whose showHTML prints a page's HTML to standard output when page script calls
     * it.
     */
    class MyJavaScriptInterface {

        private Context ctx;

        MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }

        /**
         * The annotation is what exposes this method to page JavaScript on newer Android versions
         * once the object is registered with a WebView.
         */
        @JavascriptInterface
        public void showHTML(String html) {
            System.out.println(html);
        }

    }

    DBHELPER DBHELPER_OBJ;
    SQLiteDatabase DB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_payment);
        // Reset before any page loads so the finished-load count starts at zero.
        coutresp = 0;


        progressbar = (ProgressBar)findViewById(R.id.progressbar);
        btn_retry = (Button)findViewById(R.id.btn_retry);
        // Retry is shown after a failed or rejected payment result; it sends the user back to the
        // cart summary with CLEAR_TOP so the existing summary screen is reused, and closes this
        // screen.
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressbar.setVisibility(View.GONE);
                Intent intent = new Intent(MakePaymentActivity.this,CartSummaryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        //Generate toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_payment);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setNavigationIcon(R.drawable.close);

        // The close icon behaves like retry: back to the cart summary and finish.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MakePaymentActivity.this, CartSummaryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        // Removes all WebView cookies before any payment page loads, so cookies from an earlier
        // payment session do not carry over into this one.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();

        // The intent must carry extras, and paymentMethod must be present, because it is compared
        // with equalsIgnoreCase further down without a null check.
        Bundle extras = getIntent().getExtras();
        fname    = extras.getString("firstName");
        lname  = extras.getString("lastName");
        street   = extras.getString("street");
        city   = extras.getString("city");
        postalcode   = extras.getString("postalCode");
        telephone   = extras.getString("telephone");
        countryid   = extras.getString("countryId");
        regionid   = extras.getString("regionId");
        areaDelivery   = extras.getString("areaDelivery");
        houseno   = extras.getString("houseno");


        useremail   = extras.getString("userEmail");

        shipoption   = extras.getString("shipOption");
        shipfname   = extras.getString("shipFirstName");
        shiplname   = extras.getString("shipLastName");
        shipstreet   = extras.getString("shipStreet");
        shipcity   = extras.getString("shipCity");
        shippostalcode   = extras.getString("shipPostalCode");
        shiptelephone   = extras.getString("shipTelephone");
        shipcountryid   = extras.getString("shipCountryId");
        shipregionid   = extras.getString("shipRegionId");

        paymentMethod   = extras.getString("paymentMethod");


        deliveryDate = extras.getString("deliveryDate");
        deliveryTime   = extras.getString("deliveryTime");
        redeemPoints   = extras.getString("redeemPoint");
        location   = extras.getString("location");

        // Both lists start empty on each creation; Get_Topings and Get_modifiers fill modifiers
        // while the cart loop below fills products.
        products = new ArrayList<HashMap<String, String>>();
        modifiers = new ArrayList<HashMap<String, String>>();

        DBHELPER_OBJ = new DBHELPER(this);
        DB = DBHELPER_OBJ.getWritableDatabase();
        // Reads every cart line from CART_MASTER; only the item id, quantity, instructions and
        // cart item id are used below.
        String selProducts = "SELECT " + DBHELPER.ITEM_TAX + " ," + DBHELPER.ITEM_QTY + ", " + DBHELPER.ITEM_ID + " , " + DBHELPER.ITEM_NAME + " , " +
                             DBHELPER.ITEM_PRICE + ", " + DBHELPER.ITEM_DESC + " , " + DBHELPER.CART_ITEM_ID + " ," +
                             DBHELPER.INSTRUCTIONS + " FROM CART_MASTER";

        Cursor cursor = DB.rawQuery(selProducts, null);
        Log.d("@selModifiersProduct", "" + cursor.getCount());

        // Visits each cart row once. An empty cart leaves products empty, and the order JSON then
        // carries an empty products array.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    HashMap<String, String> hashMap1 = new HashMap<String, String>();
                    String member = cursor.getString(cursor.getColumnIndex(DBHELPER.ITEM_ID));

                    // quantity and instructions are sent together as "qty|instructions"
                    hashMap1.put(member, cursor.getString(cursor.getColumnIndex(DBHELPER.ITEM_QTY)) + "|" + cursor.getString(cursor.getColumnIndex(DBHELPER.INSTRUCTIONS)));

                    products.add(hashMap1);
                    // Gathers the toppings and modifiers for this cart line, keyed by its cart
                    // item id, before moving to the next row.
                    Get_Topings(cursor.getString(cursor.getColumnIndex(DBHELPER.CART_ITEM_ID)));

                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        Log.d("@Productarray", products.toString());

        // Converts each map to a JSON object, giving for example [{"12":"2|no
        // onion"},{"15":"1|"}].
        jsArrayProducts = new JSONArray(products);



        webViewPayment = (WebView) findViewById(R.id.web_payment);
        progressbar.setVisibility(View.VISIBLE);
        webViewPayment.getSettings().setLoadsImagesAutomatically(true);
        webViewPayment.getSettings().setJavaScriptEnabled(true);
        webViewPayment.getSettings().getCacheMode();
        webViewPayment.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // MyBrowser keeps every navigation inside this WebView and is where the PayPal and
        // CCAvenue results are detected.
        webViewPayment.setWebViewClient(new MyBrowser());

        // Cart total stored by earlier screens; if nothing is stored, the URL gets an empty
        // amount.
        String amtTotal = SharedPrefsUtils.getSharedPrefString(this, "carttotal", "carttotal", "");

        // Only three method names are handled. Any other value loads no page and posts no order,
        // leaving the progress bar visible.
        if (paymentMethod.equalsIgnoreCase("paypal_express")) {

            if("\u0930".equalsIgnoreCase("CAD"))
            {
                paymentUrl = "https://orders.example/payment.php?currency=\u0930&amount=" + amtTotal;
            }
            else
            {
                paymentUrl = "https://orders.example/payment.php?currency=INR&amount=" + amtTotal;
            }
            Log.d("@Cart_Url", paymentUrl);
            Log.d("@Cart_Total", amtTotal);

            webViewPayment.loadUrl(paymentUrl);

        } else if (paymentMethod.equalsIgnoreCase("cashondelivery")) {
            // Cash on delivery has no payment token, so empty strings are sent and the order is
            // posted right away.
            token = "";
            pairID = "";
            callApiEvent(21);

        } else if (paymentMethod.equalsIgnoreCase("ccavenuepay")) {
            // Billing fields are passed as query parameters and each one is URL-encoded with
            // Uri.encode, so spaces and symbols in names or addresses do not break the URL.
            paymentUrl = "https://orders.example/ccavenueappandr.php?amount=" + amtTotal + "&firstName=" + Uri.encode(fname) + "&street=" + Uri.encode(street) + "&city=" + Uri.encode(city) + "&regionId=" + Uri.encode(regionid) + "&postalCode=" + Uri.encode(postalcode) +
                          "&countryId=" + Uri.encode(countryid) + "&telephone=" + Uri.encode(telephone) + "&userEmail=" + Uri.encode(useremail);
            // Uri.encode already encodes the fields, so this replacement only affects unencoded
            // parts such as the amount.
            String temp = paymentUrl.replace(" ", "%20");
            Log.d("@Cart_Url", temp);

            webViewPayment.loadUrl(temp);
        }

        // Confirmation dialog built here: ok closes the activity and Cancle only dismisses the
        // dialog.
        alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle("Do You Want to Exit From Payment");

        alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();

            }

        });

        alertDialog.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }

        });

        dialog = alertDialog.create();

    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Looks up every topping row for one cart item and calls Get_modifiers for each, which appends
     * that topping's modifier group to the modifiers list.
     */
    public void Get_Topings(String CartItem_id) {

        try {


            Log.d("@CartId", CartItem_id);

            DB = DBHELPER_OBJ.getWritableDatabase();

            // The bound parameter selects the rows of one cart item, and the rows are ordered by
            // item id so modifier groups are added in item order.
            String selTopings = "SELECT   " + DBHELPER.ITEM_ID + " , " + DBHELPER.TOPINGID + "," + DBHELPER.CART_ITEM_ID + " AS " + DBHELPER.CART_ITEM_ID +
                                "   from TOPINGS_TBALE   where " + DBHELPER.CART_ITEM_ID + "=?  ORDER BY " + DBHELPER.ITEM_ID;
            Cursor cursor1 = DB.rawQuery(selTopings, new String[]{CartItem_id});
            Log.d("@selModifiersTopings", "" + cursor1.getCount());


            if (cursor1 != null) {
                if (cursor1.moveToFirst()) {
                    do {
                        // Passes the topping row's cart item id and topping id; Get_modifiers uses
                        // the topping id both to look up the topping name and to filter modifiers.
                        Get_modifiers(cursor1.getString(cursor1.getColumnIndex(DBHELPER.CART_ITEM_ID)), cursor1.getString(cursor1.getColumnIndex(DBHELPER.TOPINGID)));
                    } while (cursor1.moveToNext());
                }
                cursor1.close();
                // Closes the shared handle after the topping loop. Each helper reopens it through
                // getWritableDatabase before querying, which is why every helper starts with that
                // call.
                DB.close();
            }


        } catch (Exception e) {
            Log.d("ERROR123", "" + e.getMessage());
        }

    }

    /**
     * Adds one modifier-group entry to the modifiers list for the given cart item and topping,
     * then rebuilds jsArrayModifiers from the whole list.
     */
    public void Get_modifiers(String CartItemId, String Modtpid) {

        try {


            DB = DBHELPER_OBJ.getWritableDatabase();

            // The query uses GROUP_CONCAT without GROUP BY, so SQLite returns one aggregate row
            // that joins the distinct names, prices and modifier ids. The first placeholder feeds
            // the topping-name subquery and the next two filter by cart item and topping, which is
            // why Modtpid appears twice in the argument array.
            String selModifiers = "SELECT   mo.CART_ITEM_ID, mo.ITEM_ID , GROUP_CONCAT (DISTINCT  mo.MODIFIERNAME) AS MODIFIERNAME , mo.MODIFIERTOPINGIDS , " +
                                  "GROUP_CONCAT (  DISTINCT  mo.MODIFIERPRICE ) AS MODIFIERPRICE , " +
                                  "(Select topingname from TOPINGS_TBALE where topingid=?) as TOPINGNAME, GROUP_CONCAT (DISTINCT mo.MODIFIERID ) AS MODIFIERID FROM MODIFIER_TBALE mo Join TOPINGS_TBALE m  on " +
                                  "m.CART_ITEM_ID=mo.CART_ITEM_ID where     mo.CART_ITEM_ID =? and mo.MODIFIERTOPINGIDS =? ORDER BY mo.ITEM_ID";

            // Argument order must match the placeholders: topping id for the subquery, then cart
            // item id, then topping id.
            Cursor cursor = DB.rawQuery(selModifiers, new String[]{Modtpid, CartItemId, Modtpid});

            Log.d("@selModifiersCount", "" + cursor.getCount());


            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        HashMap<String, String> hashMap1 = new HashMap<String, String>();

                        String priceinfo = Get_prices(CartItemId, Modtpid);
                        String MANDATORY = Get_mandatory(CartItemId, Modtpid);

                        String member = cursor.getString(cursor.getColumnIndex(DBHELPER.ITEM_ID));

                        // topping ids and modifier ids are sent together as "topingids|modifierids"
                        hashMap1.put(member, cursor.getString(cursor.getColumnIndex(DBHELPER.MODIFIERTOPINGIDS)) + "|" + cursor.getString(cursor.getColumnIndex(DBHELPER.MODIFIERID)));
                        Log.d("modname", "" + cursor.getString(cursor.getColumnIndex(DBHELPER.MODIFIERNAME)));

                        // One entry is added per topping row, so two toppings on the same item
                        // give two maps with the same item-id key.
                        modifiers.add(hashMap1);

                        Log.d("@selModifiers", "" + modifiers);

                    } while (cursor.moveToNext());

                }

                cursor.close();
                // The list is rebuilt into JSON after every call, so the last call leaves
                // jsArrayModifiers covering every cart item. If the cart has no topping rows, this
                // line never runs and the field stays null.
                jsArrayModifiers = new JSONArray(modifiers);
            }


        } catch (Exception e) {
            Toast.makeText(MakePaymentActivity.this, "Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.d("ERROR", "" + e.getMessage());
        }
    }

    /**
     * Returns the ISMANDATORY value or values for one cart item and topping, or an empty string if
     * no row comes back or the query fails.
     */
    public String Get_mandatory(String CartItemId, String Modtpid) {


        String MANDATORYSTRING = "";
        String FinalMANDATORYSTRING = "";


        try {


            DB = DBHELPER_OBJ.getWritableDatabase();

            // Counts modifiers across all toppings of the cart item; a topping id of "0" tells
            // Get_Count_Modifier not to filter by topping.
            int txtcount = Get_Count_Modifier(CartItemId, "0");
            String selModifiers = "";
            // With exactly one modifier a plain select is used; otherwise GROUP_CONCAT joins the
            // flags, for example "1" and "0" become "1,0".
            if (txtcount == 1) {
                selModifiers = "select " + DBHELPER.ISMANDATORY + " AS " + DBHELPER.ISMANDATORY +
                               "   from MODIFIER_TBALE where   CART_ITEM_ID =? and MODIFIERTOPINGIDS =?";
            } else {

                selModifiers = "select  GROUP_CONCAT (" + DBHELPER.ISMANDATORY + ") AS " + DBHELPER.ISMANDATORY +
                               "   from MODIFIER_TBALE where   CART_ITEM_ID =? and MODIFIERTOPINGIDS =?";
            }
            Cursor cursor = DB.rawQuery(selModifiers, new String[]{CartItemId, Modtpid});

            Log.d("@selModifiersCount", "" + cursor.getCount());


            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Both branches read the same column, and the loop keeps only the last row's
                    // value.
                    do {
                        if (txtcount == 1) {
                            MANDATORYSTRING = cursor.getString(cursor.getColumnIndex(DBHELPER.ISMANDATORY));
                        } else {
                            MANDATORYSTRING = cursor.getString(cursor.getColumnIndex(DBHELPER.ISMANDATORY));
                        }

                        FinalMANDATORYSTRING = MANDATORYSTRING;
                        Log.d("MANDATORYSTRING", "" + MANDATORYSTRING);
                    } while (cursor.moveToNext());

                }
                cursor.close();

            }


        } catch (Exception e) {
            Toast.makeText(MakePaymentActivity.this, "Error new  " + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.d("ERROR", "" + e.getMessage());
        }

        return FinalMANDATORYSTRING;
    }

    /**
     * Same pattern as Get_mandatory but for MODIFIERPRICE. For example, prices "20" and "15" come
     * back as "20,15" when the item has more than one modifier, and as "" when no row is found or
     * the query fails.
     */
    public String Get_prices(String CartItemId,String Modtpid){


        String priceString="";
        String finalprice="";


        try {


            DB = DBHELPER_OBJ.getWritableDatabase();

            int txtcount = Get_Count_Modifier(CartItemId,"0");
            String selModifiers="";
            if(txtcount==1) {
                selModifiers = "select " + DBHELPER.MODIFIERPRICE + " AS " + DBHELPER.MODIFIERPRICE +
                        "   from MODIFIER_TBALE where   CART_ITEM_ID =? and MODIFIERTOPINGIDS =?";
            } else {

                selModifiers = "select  GROUP_CONCAT (" + DBHELPER.MODIFIERPRICE + ") AS " + DBHELPER.MODIFIERPRICE +
                        "   from MODIFIER_TBALE where   CART_ITEM_ID =? and MODIFIERTOPINGIDS =?";
            }
            Cursor cursor = DB.rawQuery(selModifiers, new String[]{CartItemId,Modtpid});

            Log.d("@selModifiersCount", "" + cursor.getCount());


            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        if(txtcount==1)
                        {
                            priceString = cursor.getString(cursor.getColumnIndex(DBHELPER.MODIFIERPRICE));
                        }else{
                            priceString = cursor.getString(cursor.getColumnIndex(DBHELPER.MODIFIERPRICE));
                        }

                        finalprice= priceString;


                    } while (cursor.moveToNext());

                }
                cursor.close();

            }


        } catch (Exception e) {
            Toast.makeText(MakePaymentActivity.this, "Error new  " + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.d("ERROR", "" + e.getMessage());
        }

        return finalprice;
    }

    /**
     * Counts MODIFIER_TBALE rows for a cart item, either across all toppings when topingid is "0"
     * or for that one topping.
     */
    public int Get_Count_Modifier(String cartitemid,String topingid){

        int count=0;
        String selModifiers="";


        try {


            DB = DBHELPER_OBJ.getWritableDatabase();

            Cursor cursor;
            // The literal "0" is the marker for "no topping filter". Any other value is bound as
            // MODIFIERTOPINGIDS.
            if(topingid.equalsIgnoreCase("0")) {
                selModifiers = "select Count(*)as Number from  MODIFIER_TBALE where  CART_ITEM_ID =?";
                cursor = DB.rawQuery(selModifiers, new String[]{cartitemid});
            }else {

                selModifiers = "select Count(*)as Number from  MODIFIER_TBALE where  CART_ITEM_ID =? AND MODIFIERTOPINGIDS=? ";
                cursor = DB.rawQuery(selModifiers, new String[]{cartitemid, topingid});
            }

            Log.d("@selModifiersCount", "" + cursor.getCount());


            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // COUNT(*) yields exactly one row, so the loop runs once and reads the
                        // total.
                        count = cursor.getInt(cursor.getColumnIndex("Number"));

                    } while (cursor.moveToNext());

                }
                cursor.close();

            }


        } catch (Exception e) {
            Toast.makeText(MakePaymentActivity.this, "Error new  " + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.d("ERROR", "" + e.getMessage());
        }

        // Returns 0 when the query throws, after a toast and a log entry.
        return count;
    }



    @Override
    public void updateUi(boolean status, int action, Object serviceResponse) {

        Log.d(TAG, "@Awd::Events : " + action +
                " serviceResponse: " + serviceResponse);
        if (status == false && serviceResponse instanceof String) {
            if (((String) serviceResponse).contains(getResources().getString(R.string.timeouterror))) {
                showToast(String.format(getString(R.string.request_fail), getResources().getString(R.string.timeout)));
            } else if (((String) serviceResponse).contains(getResources().getString(R.string.no_connection_error))) {
                showToast(getString(R.string.error_internet));
            } else {
                showToast(String.format(getString(R.string.request_fail), serviceResponse));
            }
        } else if (!(serviceResponse instanceof BaseResponseModel)) {
            showToast(getString(R.string.error_unknown));
        } else if (!(serviceResponse instanceof BaseResponseModel)) {
            showToast(getString(R.string.error_unknown));
        } else {
            // A response with isSucess false only shows its message, and the case below does
            // nothing further with it.
            if ((serviceResponse instanceof BaseResponseModel) && ((BaseResponseModel) serviceResponse).isSucess() == false) {
                showToast(((BaseResponseModel) serviceResponse).getMessage());
            }
            switch (action) {

                // Action 21 is the order post. On success, both stored cart totals are reset to
                // "0", the cart table is emptied and order history opens with CLEAR_TOP.
                case 21:
                    responsModel = (BaseResponseModel) serviceResponse;
                    if(responsModel.isSucess()) {

                        SharedPrefsUtils.setSharedPrefString(MakePaymentActivity.this, "carttotal", "carttotal", "0");
                        SharedPrefsUtils.setSharedPrefString(MakePaymentActivity.this, "carttotal_withouttax", "carttotal_withouttax", "0");


                        TastyToast.makeText(getApplicationContext(), responsModel.getMessage(), TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                        // Clears the local cart only after the server confirms the order, so a
                        // failed post leaves the cart intact for a retry.
                        DBHELPER_OBJ.Delete_Cart();
                        finish();
                        Intent intent = new Intent(MakePaymentActivity.this, OrderHistroryActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Posts only when a network is available; otherwise it shows a toast and nothing is retried
     * automatically.
     */
    private void callApiEvent(int event) {
        if (ConnectivityUtils.isNetworkEnabled(MakePaymentActivity.this)) {
            getData(event);
        } else {
            showToast("No Network Connected !");
        }
    }

    /**
     * Builds the order request body from the intent fields, the two cart JSON arrays and the
     * payment token fields. It must run after onCreate has filled jsArrayProducts and
     * jsArrayModifiers.
     */
    private JSONObject getOrderDetails() {
        JSONObject json = new JSONObject();
        try {

            json.put("firstName", fname);
            json.put("lastName", lname);
            json.put("street", street);
            json.put("city", city);
            json.put("postalCode", postalcode);
            json.put("telephone", telephone);
            json.put("countryId", countryid);
            json.put("regionId", regionid);

            // Products go in as the JSON array of single-entry objects, for example [{"12":"2|no
            // onion"}].
            json.put("products", jsArrayProducts);

            json.put("userEmail", useremail);
            json.put("shipOption", shipoption);
            json.put("shipFirstName", shipfname);
            json.put("shipLastName", shiplname);
            json.put("shipStreet", shipstreet);
            json.put("shipCity", shipcity);
            json.put("shipPostalCode", shippostalcode);
            json.put("shipTelephone", shiptelephone);
            json.put("shipCountryId", shipcountryid);
            json.put("shipRegionId", shipregionid);
            // For cash on delivery both are empty strings; for PayPal they hold the values parsed
            // in runAsync.
            json.put("token", token);
            json.put("tokeno", pairID);
            // When no modifiers were found, the value is null and JSONObject.put removes the key,
            // so customOption is left out of the request.
            json.put("customOption", jsArrayModifiers);
            json.put("paymentMethod", paymentMethod);
            json.put("deliveryDate", deliveryDate);
            json.put("deliveryTime", deliveryTime);
            json.put("redeemPoint", redeemPoints);
            json.put("location", location);
            json.put("houseno", houseno);
            json.put("areaDelivery", areaDelivery);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(TAG, " @paymentActivity  : post " + json.toString());

        return json;
    }

    @Override
    public void onEvent(int event, Object response) {

    }

    /**
     * Only action 21 is handled: the order JSON is posted as a GsonObjectRequest, the response is
     * parsed into BaseResponseModel, and deliverResponse routes it to updateUi with status true.
     */
    @Override
    public void getData(int actionID) {
        switch (actionID) {
            case 21:
                JSONObject jsonObj = getOrderDetails();
                url = "https://orders.example/api/rest/apiorder";
                Log.d(TAG, "@Dns::Resend URL : " + url);

                RequestManager.addRequest(new GsonObjectRequest<BaseResponseModel>(url, jsonObj, BaseResponseModel.class, new
                        VolleyErrorListener(this, actionID)) {
                    @Override
                    protected void deliverResponse(BaseResponseModel response) {
                        updateUi(true, actionID, response);
                    }
                });
                break;
            default:
                break;
        }
    }


    /**
     * Fetches a PayPal result URL outside the WebView. On success, for non-CCAvenue methods, the
     * body is parsed as PayPalModel; code 1 stores the token and payer id and posts the order,
     * while any other code shows the message and the retry button.
     */
    private void runAsync( String urll) {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.get(urll, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] res1) {
                // called when response HTTP status is "200 OK"

                webViewPayment.setVisibility(View.INVISIBLE);


                // The response bytes are turned into text with the platform default charset before
                // Gson parses them.
                res = new String(res1);
                // For CCAvenue the body is ignored, since that flow reports its result through
                // onPageFinished instead.
                if (!paymentMethod.equalsIgnoreCase("ccavenuepay")) {
                    Gson gson1 = new Gson();

                    modeldata = gson1.fromJson(res, PayPalModel.class);
                    String str_code = modeldata.getCode().toString();
                    String str_msg = modeldata.getMessage();

                    // getCode is compared as a number here, so a missing code in the response
                    // would fail when it is unboxed.
                    if (modeldata.getCode() == 1) {
                        token = modeldata.getData().getToken();
                        pairID = modeldata.getData().getPayerID();
                        Log.d("@Code Found", str_code + "  " + str_code);

                        // Posts the order only after the token and payer id are set, because
                        // getOrderDetails reads those fields.
                        callApiEvent(21);

                    } else {
                        progressbar.setVisibility(View.GONE);
                        btn_retry.setVisibility(View.VISIBLE);
                        webViewPayment.setVisibility(View.INVISIBLE);
                        Toast.makeText(MakePaymentActivity.this, "" + modeldata.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }


            }

            // A failed fetch hides the progress bar, shows the retry button and toasts the error
            // message; the order is not posted.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] res1, Throwable error) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)

                String res = error.getMessage();
                progressbar.setVisibility(View.GONE);
                btn_retry.setVisibility(View.VISIBLE);
                Toast.makeText(MakePaymentActivity.this, "" + res, Toast.LENGTH_LONG).show();

            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }
        });

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shows a warning toast for the back key and returns false for every key without calling
     * super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Toast.makeText(getApplicationContext(), "Not allowed within payment process.", Toast.LENGTH_SHORT).show();
        }
        return false;
    }


    /**
     * WebView client that loads each navigation in place, hands PayPal result URLs to runAsync,
     * and checks CCAvenue result pages when they finish loading.
     */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG + " ", "@Dns :: Url Changed is :  " + url);

            // Loading the URL here and returning true keeps every link inside this WebView rather
            // than an external browser.
            view.loadUrl(url);


            // Any URL containing "paymentsuccess" or "paymentcancel" is also fetched by runAsync;
            // a cancel response is expected to carry a code other than 1, which leads to the retry
            // path.
            if (url.contains("paymentsuccess") || url.contains("paymentcancel")) {
                ResponseUrl = url;
                runAsync(ResponseUrl);


            }


            return true;
        }


        /**
         * Same as the outer callApiEvent; calls made inside MyBrowser resolve to this copy.
         */
        private void callApiEvent(int event) {
            if (ConnectivityUtils.isNetworkEnabled(MakePaymentActivity.this)) {
                getData(event);
            } else {
                showToast("No Network Connected !");
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {

        }

        /**
         * Runs after each page load, so the checks below are repeated for every page reached
         * during the CCAvenue flow.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            removeProgressDialog();
            coutresp = coutresp+1;
            Log.d("@count", String.valueOf(coutresp));
            // the CCAvenue result is checked on every finished page load
            if (paymentMethod.equalsIgnoreCase("ccavenuepay")) {
                // A finished URL containing "androidsucess" (spelled that way) hides the WebView
                // and posts the order. If such a page loads more than once, the order is posted
                // again.
                if (url.contains("androidsucess")) {
                    webViewPayment.setVisibility(View.INVISIBLE);
                    if (paymentMethod.equalsIgnoreCase("ccavenuepay")) {
                        callApiEvent(21);
                    }

                }else if (url.contains("androidfailure")) {
                    // A URL containing "androidfailure" closes the screen and shows "Order
                    // Failed"; the cart is left untouched.
                    finish();
                    Toast.makeText(MakePaymentActivity.this, "Order Failed", Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    /**
     * Reads a stream line by line and joins the lines without separators, so "a\nb" becomes "ab".
     * An empty stream gives "", and an IOException returns whatever was read before it.
     */
    private String readStream(InputStream is) {
        BufferedReader reader = null;
        StringBuffer response = new StringBuffer();
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return response.toString();
    }


}

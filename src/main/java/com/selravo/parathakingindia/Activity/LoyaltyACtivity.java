/*
 * Shows the user's wallet reward balance, earn percentage and minimum order value, fetched with a
 * GET keyed by customer id, with pull-to-refresh. onCreate sets up the toolbar and views and
 * starts a load with the refresh spinner on. onRefresh and onResume repeat the same load, so a
 * first launch issues one request from onCreate and another from onResume. initailizeview shows
 * the signed-in or sign-in layout depending on whether a stored OAuth token and secret are both
 * non-empty, and wires the login, sign-up and dine-in bill buttons. getRedeemPoints queues a
 * StringRequest whose success and error callbacks fill the text views and stop the spinner on
 * every path.
 */
package com.selravo.parathakingindia.Activity;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selravo.parathakingindia.Application.AdamToolsApplication;
import com.selravo.parathakingindia.Constant.TabGroupActivity;
import com.selravo.parathakingindia.FrameWork.Utills.StringUtils;
import com.selravo.parathakingindia.FrameWork.Utills.ToastUtils;
import com.selravo.parathakingindia.R;
import com.selravo.parathakingindia.utils.SharedPrefsUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoyaltyACtivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener{


    Button loginbutton,signupbutton,submit_dinein_button;
    LinearLayout imageholder,presignlayout,postsignlayout;
    private Toolbar mToolbar;
    private SwipeRefreshLayout swipeRefreshLayout;
    TextView text_credit_amount,tv_cashvalue,txt_currencycode,tv_earnPercentage;
    /**
     * The first three hold values from the last wallet response; tokenkey and sercetkey hold the
     * stored OAuth credentials read in initailizeview.
     */
    private String rewardPoints,cashAmount,cashPercentage,tokenkey,sercetkey;
   @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loyality_program);
        setUpToolbar();
        // Must run before getRedeemPoints, because the response callbacks write into the text
        // views found here.
        initailizeview();
       swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_loyality);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The spinner is turned on before the first request; every callback in getRedeemPoints
        // turns it off again.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        getRedeemPoints();
    }

    @Override
    public void onRefresh() {
        getRedeemPoints();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Posted to the view so it runs from the view's message queue after onResume returns,
        // rather than straight away.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
                getRedeemPoints();
            }
        });
    }
    /**
     * updateUi, onEvent and getData are left empty because this screen handles its network results
     * inside the getRedeemPoints callbacks, not through the BaseActivity event methods.
     */
    @Override
    public void updateUi(boolean success, int eventId, Object serviceResponse) {

    }

    @Override
    public void onEvent(int eventId, Object data) {

    }

    @Override
    public void getData(int actionID) {

    }

    /**
     * This method will initialize the Toolbar.
     */
    private void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_loyality);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar ab = getSupportActionBar();
            ab.setTitle("Loyalty");
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * this method will handle click of toolbar home button.
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation starts MainActivity from the parent context rather than finishing
                // this screen.
                overridePendingTransition(R.anim.vk_slide_enter,
                        R.anim.vk_slide_exit);
                Intent i = new Intent(getParent(), MainActivity.class);
                startActivity(i);

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; then MainActivity is started from the parent
        // context with the slide animation.
        super.onBackPressed();

        Intent i = new Intent(getParent(), MainActivity.class);
        startActivity(i);

        overridePendingTransition(R.anim.vk_slide_enter,
                R.anim.vk_slide_exit);
    }

    /**
     * Returns only the width in pixels; the height is read just for the log line.
     */
    private int get_screen_size() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        int width = 0, height = 0;
        display.getSize(size);
        width = size.x;
        height = size.y;
        Log.d("Dimensions", "width=" + width + " height =" + height);
        return width;
    }
    private void initailizeview() {
        imageholder=findViewById(R.id.imageholder);
        presignlayout=findViewById(R.id.presignlayout);
        postsignlayout=findViewById(R.id.postsignlayout);
        loginbutton=findViewById(R.id.loginbutton);
        signupbutton=findViewById(R.id.signupbutton);
        submit_dinein_button=findViewById(R.id.submitdinin);
        text_credit_amount = (TextView) findViewById(R.id.txt_credit_amt);
        Typeface blockletterfont = Typeface.createFromAsset(getAssets(), "fonts/Blockletter.ttf");
        text_credit_amount.setTypeface(blockletterfont);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageholder.getLayoutParams();
        // The image area is as tall as half the screen width, for example 540 pixels on a
        // 1080-pixel-wide screen, and spans the full width.
        params.height = get_screen_size()/2;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        imageholder.setLayoutParams(params);
        tv_earnPercentage=findViewById(R.id.tv_earnPercentage);
        tv_cashvalue=findViewById(R.id.tv_cashvalue);
        txt_currencycode=findViewById(R.id.txt_currencycode);
        // The OAuth token and secret come from the service package's SharedPrefsUtils under the
        // "SPFILENAME" file, while getRedeemPoints reads the customer id through the utils
        // package's SharedPrefsUtils.
        tokenkey = com.selravo.parathakingindia.service.SharedPrefsUtils.getSharedPrefString(this, "SPFILENAME",
                "OAUTH_TOKEN", "");
        sercetkey = com.selravo.parathakingindia.service.SharedPrefsUtils.getSharedPrefString(this, "SPFILENAME",
                "OAUTH_TOKEN_SERCRET", "");
        // Both values must be non-empty to show the signed-in layout; if either is missing, the
        // login and sign-up layout is shown.
        if (!com.selravo.parathakingindia.utils.StringUtils.isNullOrEmpty(tokenkey)
                && !com.selravo.parathakingindia.utils.StringUtils.isNullOrEmpty(sercetkey)) {
            presignlayout.setVisibility(View.GONE);
            postsignlayout.setVisibility(View.VISIBLE);
        } else {
            presignlayout.setVisibility(View.VISIBLE);
            postsignlayout.setVisibility(View.GONE);
        }
        loginbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The login and sign-up screens are started from the parent context with the same
                // slide animation used elsewhere in this screen.
                Intent i = new Intent(getParent(), LogInActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.vk_slide_enter,
                        R.anim.vk_slide_exit);
            }
        });
        signupbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getParent(), SignUpActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.vk_slide_enter,
                        R.anim.vk_slide_exit);
            }
        });
        submit_dinein_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bill screen is opened as a child of the host, so a tap here requires
                // getParent() to be a TabGroupActivity, or the cast throws.
                Intent intent = new Intent(getParent(), SubmitDiningBill.class);
                ((TabGroupActivity) getParent()).startChildActivity("SubCategory", intent);
            }
        });
    }
    /**
     * Fetches the wallet balance and fills the reward views; called from onCreate, onResume and
     * pull-to-refresh.
     */
    public void getRedeemPoints() {
        String CustId;
            // A missing or empty stored customer id falls back to "0"; a stored id of 152, for
            // example, gives the path walletbal/152.
            if (!StringUtils.isNullOrEmpty(SharedPrefsUtils.getSharedPrefString(this, "SP_CUSTOMERID",
                    "SP_CUSTOMERID", ""))) {
                CustId = SharedPrefsUtils.getSharedPrefString(this, "SP_CUSTOMERID",
                        "SP_CUSTOMERID", "");
            } else {
               CustId = "0";
            }
            StringRequest reqobj = new StringRequest(Request.Method.GET,
                    "https://shop.example/api/rest/walletbal/" + CustId, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // A null body is reported as a connection problem, and the spinner is
                        // stopped.
                        if (response != null) {
                            JSONObject jobj = new JSONObject(response);
                            // The body must hold a "data" object with balance, order_amount and
                            // order_percent; a missing key throws a JSONException, which the catch
                            // below turns into a generic error toast, leaving the views unchanged.
                            JSONObject jaary = jobj.getJSONObject("data");
                            rewardPoints = jaary.getString("balance");
                            cashAmount = jaary.getString("order_amount");
                            cashPercentage = jaary.getString("order_percent");
                            // For example, order_percent "5" shows as "5%", and balance "120"
                            // shows as "120.00".
                            tv_earnPercentage.setText(cashPercentage+"%");
                            tv_cashvalue.setText("Minimum Order value \u0930 "+cashAmount);
                            txt_currencycode.setText("\u0930");
                            text_credit_amount.setText(rewardPoints + ".00");
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            ToastUtils.showToast(LoyaltyACtivity.this, getString(R.string.noInternetConnection));
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        Log.d("@RewrdPoint", "" + rewardPoints);
                        swipeRefreshLayout.setRefreshing(false);
                    } catch (Exception e) {
                        Log.d("ERROR@HOME", "" + e.getMessage());
                        ToastUtils.showToast(LoyaltyACtivity.this, getString(R.string.error_unknown));
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("ERROR@VOLLY", "" + error);
                    // A no-connection failure is spotted by its class name in the error text and
                    // resets the shown values to zero; any other error keeps the previous values
                    // and toasts the formatted error.
                    if (error.toString().contains("NoConnectionError")) {
                        ToastUtils.showToast(LoyaltyACtivity.this, getString(R.string.noInternetConnection));
                        tv_cashvalue.setText("Minimum Order value \u0930 0");
                        tv_earnPercentage.setText("0%");
                        text_credit_amount.setText("0.00");
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        ToastUtils.showToast(LoyaltyACtivity.this, String.format(getString(R.string.request_fail), error));
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // The map stays empty, so no parameters are added to the request.
                    Map<String, String> params = new HashMap<>();

                    return params;
                }
            };

            // Queued on the app-wide request queue held by the AdamToolsApplication singleton.
            AdamToolsApplication.getInstance().addToRequestQueue(reqobj);

    }
}

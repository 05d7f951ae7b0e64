/*
 * Completes account signup after the user enters an SMS one-time password. Signup details arrive
 * as intent extras, and the verify button sends a GET to smsotpcheck with the phone number and
 * typed OTP. A data.flag of "1" starts the Signup task, which starts a looper thread; two seconds
 * later parseValue POSTs the details as JSON to apicustomer. On HTTP 200 the server message is
 * read from the Location header, and the main thread finishes the activity and toasts it. The
 * fields pDialog, message and jsonObj are shared between the UI thread, the looper thread and
 * Volley's network thread.
 */
package com.selravo.parathakingindia.Activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.selravo.parathakingindia.Application.AdamToolsApplication;
import com.selravo.parathakingindia.Constant.ServerStatusRequestObject;
import com.selravo.parathakingindia.FrameWork.Utills.StringUtils;
import com.selravo.parathakingindia.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendOTPActivity extends BaseActivity implements View.OnClickListener{
    private TextView tvAvilablepointstxt;
    private TextView mToolbar;
    private TextView tv_resendOtp,tvMobileotp;
    private ProgressDialog pDialog;
    private EditText et_otp;
    private RelativeLayout lvRedeemcheckout;
    private TextView tvNote;
    private LinearLayout lvResendOtp;

    /**
     * Copied from the launching intent in onCreate, then serialized by getFeedback into the signup
     * body.
     */
    private String fname,lname,emailid,telephone,password;
    /**
     * Holds the JSON parsed from the Location header of the signup response.
     */
    private JSONObject jsonObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slide animations are applied to the transition into this screen.
        overridePendingTransition(R.anim.vk_slide_in, R.anim.vk_slide_exit);
        setContentView(R.layout.activity_send_otp);

        et_otp = (EditText) findViewById(R.id.et_otp);
        tvAvilablepointstxt = (TextView) findViewById(R.id.tv_avilablepointstxt);
        tvMobileotp = (TextView) findViewById(R.id.tv_mobileotp);
        tv_resendOtp = (TextView) findViewById(R.id.tv_resendOtp);
        lvRedeemcheckout = (RelativeLayout) findViewById(R.id.lv_redeemcheckout);
        tvNote = (TextView) findViewById(R.id.tv_note);
        lvResendOtp = (LinearLayout)findViewById(R.id.lv_resendOtp);

        findViewById(R.id.btn_sendotp).setOnClickListener(this);
        findViewById(R.id.btn_sendotpcancel).setOnClickListener(this);
        findViewById(R.id.tv_resendOtp).setOnClickListener(this);

        setUpToolbar();
        // The launching intent must carry extras under firstName, lastName, email, telephone and
        // password; these five strings feed both the OTP check and the signup body.
        Bundle bundle = getIntent().getExtras();
        fname = bundle.getString("firstName");
        lname = bundle.getString("lastName");
        emailid = bundle.getString("email");
        telephone = bundle.getString("telephone");
        password = bundle.getString("password");

        Log.d("Fname",fname);
        Log.d("lname",lname);
        Log.d("email",emailid);
        Log.d("telp",telephone);

        // The number is displayed with the literal prefix +91-. The URLs use the bare telephone
        // value.
        tvMobileotp.setText("+91-"+telephone);
    }

    // setup toolbar
    private void setUpToolbar() {

        mToolbar = (TextView) findViewById(R.id.toolbar_sendotp);
        // Here the toolbar is only a TextView; no ActionBar is set up.
        mToolbar.setText("OTP Verification");
    }

    @Override
    public void updateUi(boolean status, int action, Object serviceResponse) {

    }

    @Override
    public void onEvent(int eventId, Object data) {

    }

    @Override
    public void getData(int actionID) {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_sendotp:
                // An empty OTP marks the field as required and moves focus to it without sending
                // any request.
                if (StringUtils.isNullOrEmpty(et_otp.getText().toString())) {
                   et_otp.setError(getString(R.string.field_required));
                   et_otp.setFocusable(true);
                   et_otp.requestFocus();
                } else {
                    VerifyOTP();
                }
                break;

            case R.id.tv_resendOtp:
                Toast.makeText(getApplicationContext(),"OTP send successfully.",Toast.LENGTH_SHORT).show();
                break;

            case R.id.btn_sendotpcancel:
                finish();
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void VerifyOTP() {

        // Phone and OTP are joined as path segments. For example, telephone 9876543210 with OTP
        // 1234 gives .../smsotpcheck/9876543210/1234.
        Log.d("@flagurl","https://restaurant-app.example/api/rest/smsotpcheck/"+telephone+"/"+et_otp.getText().toString());
        StringRequest reqobj = new StringRequest(Request.Method.GET,
                "https://restaurant-app.example/api/rest/smsotpcheck/"+telephone+"/"+et_otp.getText().toString(),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            // The response must be an object with a "message" string and a "data"
                            // object holding "flag". A missing key or malformed JSON is only
                            // logged, and the user sees nothing.
                            JSONObject jobj = new JSONObject(response);
                            JSONObject jobj2 = jobj.getJSONObject("data");
                            String jobjmsg = jobj.getString("message");

                            String flag = jobj2.getString("flag");

                            // Only the exact string "1" counts as verified; any other flag shows
                            // the server's message.
                            if (flag.equals("1")){
                                Log.d("@flag",""+flag);
                                new Signup().execute();

                            }
                            else {

                                Toast.makeText(getApplicationContext(), jobjmsg, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception ex) {
                            Log.d("ERROR@HOME",""+ex.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), String.format(getString(R.string.request_fail), error), Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };

        // The request goes onto the application-wide Volley queue, and its callbacks run on the
        // main thread.
        AdamToolsApplication.getInstance().addToRequestQueue(reqobj);

    }

    /**
     * onPreExecute creates and shows a new "Signing Up..." dialog in pDialog on the UI thread.
     * doInBackground only starts the looper thread and returns at once, so onPostExecute runs
     * before the signup POST is sent; parseValue dismisses the dialog later.
     */
    public class Signup extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(SendOTPActivity.this);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setIndeterminate(true);
            pDialog.setMessage("Signing Up...");
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            createHandler();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    // Runs parseValue() on a looper thread after a two second delay
    private void createHandler() {
        // The thread prepares its own Looper so that a Handler can be created on it and used to
        // delay the work.
        Thread t = new Thread(){
            public void run(){
                Looper.prepare();

                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        parseValue();
                        handler.removeCallbacks(this);
                        // Quitting the looper lets Looper.loop() return so the thread can end;
                        // without it the thread would stay blocked in loop().
                        Looper.myLooper().quit();
                    }
                }, 2000);

                Looper.loop();
            }
        };
        t.start();
    }

    private JSONObject jsonObject;
    private void parseValue() {

        jsonObject = getFeedback();
        ServerStatusRequestObject request;
        // The Integer listener only logs. What the user sees is driven from parseNetworkResponse,
        // which runs on Volley's network thread.
        request = new ServerStatusRequestObject(Request.Method.POST,
                "https://restaurant-app.example/api/rest/apicustomer",
                null, jsonObject.toString(),
                new Response.Listener<Integer>() {

                    @Override
                    public void onResponse(Integer response) {
                        Log.d("Response code", ""+response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("onErrorResponse", error.toString());
            }
        }) {

            @Override
            protected Response<Integer> parseNetworkResponse(NetworkResponse response) {
                // Only status 200 is acted on. Other statuses and a null response go straight to
                // super.parseNetworkResponse.
                if ((response != null) && (response.statusCode == 200)) {
                    try {
                        // only checks that the body can be decoded with the given charset
                        new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        // The server's JSON message comes in the Location header
                        try {
                            // The Location header is expected to contain a JSON object with
                            // "message". If parsing throws JSONException, message keeps its
                            // previous value.
                            jsonObj = new JSONObject(response.headers.get("Location").toString());
                            message = jsonObj.getString("message");
                            Log.d("@flagmsg",""+message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // finish() and the toast are posted to the main looper because this code
                        // runs on a network thread.
                        Handler refresh = new Handler(Looper.getMainLooper());
                        refresh.post(new Runnable() {
                            public void run()
                            {
                                finish();
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (UnsupportedEncodingException e) {
                    }
                }
                return super.parseNetworkResponse(response);
            }
        };
        AdamToolsApplication.getInstance().addToRequestQueue(request);
        // The dialog is dismissed right after the request is queued, not when it completes.
        // Dialog.dismiss posts itself to the dialog's own thread when called from this looper
        // thread.
        pDialog.dismiss();
    }

    /**
     * Written on the network thread in parseNetworkResponse and read by the runnable posted to the
     * main thread.
     */
    private String message;
    /**
     * Builds the signup body with the keys firstname, lastname, password, phone and email from the
     * intent-supplied fields. A JSONException is printed, and the partly filled object is still
     * returned.
     */
    private JSONObject getFeedback() {

        JSONObject json = new JSONObject();
        try {
            json.put("firstname", fname.toString());
            json.put("lastname", lname.toString());
             json.put("password", password.toString());
            json.put("phone", telephone.toString());
             json.put("email", emailid.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("abc", " @registrationFeedback  : post");
        return json;
    }

}

/*
 * Runs a two-step sign-up screen. The form is checked field by field, then the mobile number goes
 * to an SMS OTP endpoint, and a full-screen OTP dialog opens on success. The entered code is
 * checked against a second endpoint. A positive flag starts the Signup task, which hands off to a
 * looper thread that waits two seconds and then POSTs the form as JSON to the customer endpoint.
 * The pDialog, alert and message fields are shared across these callbacks. A 200 reply closes the
 * dialog, finishes the activity and shows the server's message.
 */
package com.selravo.parathakingindia.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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
import com.selravo.parathakingindia.FrameWork.Utills.ConnectivityUtils;
import com.selravo.parathakingindia.FrameWork.Utills.ToastUtils;
import com.selravo.parathakingindia.R;
import com.selravo.parathakingindia.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the three OTP dialog controls itself, while the form's submit and cancel
 * buttons get their own anonymous listeners.
 */
public class SignUpActivity extends BaseActivity implements View.OnClickListener
{
    EditText       sname, lname, semail, smobile, spassword, scpassword;
    Button         ssubmit_button;
    Button btnCancelSignup;

    /**
     * jsonObject holds the request body built by getFeedback, and jsonObj holds the JSON parsed
     * from the sign-up reply's Location header.
     */
    private JSONObject jsonObject,jsonObj;
    /**
     * message is written while the sign-up reply is parsed and read later by the runnable posted
     * to the main thread, which toasts it.
     */
    private String message,fname,telephone,password,emailid;
    /**
     * Replaced by each SendOTP call and each Signup task, so every dismiss acts on whichever
     * dialog the field holds at that moment.
     */
    ProgressDialog pDialog;
    AlertDialog.Builder builder;
    /**
     * Built once in onCreate around the inflated OTP layout and reused for every send and resend
     * of the code.
     */
    AlertDialog alert;
    android.app.AlertDialog.Builder buildercall;
    EditText et_otp;
    Button btn_sendotp,btn_sendotpcancel;
    TextView tvMobileotp,tv_resendOtp,tvAvilablepointstxt,tvNote,mToolbarotp;
    RelativeLayout lvRedeemcheckout;
    LinearLayout lvResendOtp,lv_resendOtp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_page);


        //********************* To Find     Id  ********************************

        sname         = (EditText)findViewById(R.id.sname);
        lname         = (EditText)findViewById(R.id.lname);
        semail        = (EditText)findViewById(R.id.semail);
        smobile       = (EditText)findViewById(R.id.smobile);
        spassword     = (EditText)findViewById(R.id.spwd);
        scpassword    = (EditText)findViewById(R.id.scnfpwd);
        ssubmit_button= (Button) findViewById(R.id.sbuttonsignup);
        btnCancelSignup= (Button) findViewById(R.id.btnCancelSignup);


        // The OTP dialog is inflated up front so its views exist before any send-OTP reply tries
        // to show it.
        LayoutInflater li = LayoutInflater.from(this);
        final View promptView = li.inflate(R.layout.message_otp_dialog, null);
        builder = new AlertDialog.Builder(this);
        builder.setView(promptView);
        tvAvilablepointstxt=(TextView)promptView.findViewById(R.id.tv_avilablepointstxt);

        tvMobileotp=(TextView)promptView.findViewById(R.id.tv_mobileotp);
        tv_resendOtp=(TextView)promptView.findViewById(R.id.tv_resendOtp);
        lvRedeemcheckout=(RelativeLayout)promptView.findViewById(R.id.lv_redeemcheckout);
        tvNote=(TextView)promptView.findViewById(R.id.tv_note);
        lvResendOtp=(LinearLayout)promptView.findViewById(R.id.lv_resendOtp);

        mToolbarotp = (TextView) promptView.findViewById(R.id.toolbar_sendotp);
        mToolbarotp.setText("OTP Verification");
        //*************************** Find id of dilog *****************************************
        et_otp=(EditText)promptView.findViewById(R.id.et_otp);
        btn_sendotp=(Button)promptView.findViewById(R.id.btn_sendotp);
        btn_sendotp.setOnClickListener(this);
        //**********************Resend OTP *************************************************
        tv_resendOtp=(TextView)promptView.findViewById(R.id.tv_resendOtp);
        // ORs in the underline flag so the paint flags already set stay in place.
        tv_resendOtp.setPaintFlags(tv_resendOtp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_resendOtp.setOnClickListener(this);
        btn_sendotpcancel=(Button)promptView.findViewById(R.id.btn_sendotpcancel);
        btn_sendotpcancel.setOnClickListener(this);

        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Consumes the release of the Back key so Back cannot cancel the OTP dialog.
                // Together with setCanceledOnTouchOutside(false), the dialog closes through its
                // cancel button, a malformed send-OTP reply or sign-up success.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
            }
        });
        alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        // Stretches the dialog to fill the window in both directions.
        alert.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        btnCancelSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /*************************click listioner Submit button************************/
        ssubmit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure, which marks just that
                // field. For example, with the first name filled and the last name blank, lname
                // gets the error and the email, mobile and password fields are not looked at until
                // the next tap.
                if (StringUtils.isNullOrEmpty(sname.getText().toString()))
                    sname.setError("Please Write First Name");

                else if (StringUtils.isNullOrEmpty(lname.getText().toString()))
                    lname.setError("Please Write Last Name");

                else if (StringUtils.isNullOrEmpty(semail.getText().toString()))
                    semail.setError("Please Write Valid Email");

                else if (!StringUtils.isValidEmail(semail.getText().toString(),false))
                    semail.setError("Please Write Valid Email ");

                else if (!StringUtils.isValidMobileNumber(smobile.getText().toString(),false,10))
                    smobile.setError("Please Write Valid Mobile");

                else if (StringUtils.isNullOrEmpty(spassword.getText().toString()))
                    spassword.setError("Please Write Password");

                else if (spassword.getText().toString().length() < 8)
                {
                    // Length counts characters, so "abc12" (5) fails here, while any 8-character
                    // entry moves on to the confirm check.
                    spassword.setError("Password must be 8 character long ");
                }
                else if (StringUtils.isNullOrEmpty(scpassword.getText().toString()))
                    scpassword.setError("Please Write Confirm Password");

                else if (!spassword.getText().toString().equals(scpassword.getText().toString()))
                {
                    // The mismatch is shown as a toast rather than a field error, and equals is
                    // case-sensitive, so "Pass1234" and "pass1234" do not match.
                    Toast.makeText(SignUpActivity.this, "Password does not match", Toast.LENGTH_SHORT).show();
                }
                else if(ConnectivityUtils.isNetworkEnabled(SignUpActivity.this))
                {
                    // Reached once every field passes and a network is available; this step only
                    // asks for an OTP, and the account is created later from VerifyOTP.
                    SendOTP();
                }
                else
                {
                    ToastUtils.showToast(SignUpActivity.this, "Network Not Connected");
                }
            }
        });
    }

    /**
     * Shows the progress spinner on the UI thread, then starts the delayed request thread from the
     * background. doInBackground returns at once, so onPostExecute runs before the request is even
     * sent.
     */
    public class Signup extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(SignUpActivity.this);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setIndeterminate(true);
            pDialog.setMessage("Signing Up...");
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
        }
        @Override
        protected Void doInBackground(Void... params)
        {
            // createHandler only starts a thread and returns, so the spinner stays up until
            // parseValue dismisses it.
            createHandler();
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
        }
    }
    //************************* Dialog change Listioner *********************
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_sendotp:
                // An empty code keeps the dialog open with an error and focus on the field; any
                // non-empty code goes to the server as typed.
                if (com.selravo.parathakingindia.FrameWork.Utills.StringUtils.isNullOrEmpty(et_otp.getText().toString())) {

                    et_otp.setError(getString(R.string.field_required));
                    et_otp.setFocusable(true);
                    et_otp.requestFocus();

                } else
                {
                    VerifyOTP();
                }
                break;
            case R.id.tv_resendOtp:
                // Resending shows a fresh spinner and calls the send endpoint again, while the
                // open dialog stays shown.
                SendOTP();
                break;

            case R.id.btn_sendotpcancel:
                // hide() keeps the dialog object alive, so a later SendOTP can show it again with
                // its views intact.
                alert.hide();
                break;

        }
    }

    //*****************Verify OTP *********************************************************

    public void VerifyOTP()
    {
        Log.d("@flagurl","https://api.backend.example/api/rest/smsotpcheck/"+smobile.getText().toString());
        // Mobile and code are appended as path segments, so mobile 9876543210 with code 4821 gives
        // .../smsotpcheck/9876543210/4821. The reply's data object must carry string msg and flag
        // fields.
        StringRequest reqobj = new StringRequest(Request.Method.GET,
                "https://api.backend.example/api/rest/smsotpcheck/"+smobile.getText().toString() +"/"+et_otp.getText().toString(),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try
                        {

                                // Any parse failure, such as a missing data, msg or flag key,
                                // lands in the catch and is only logged, leaving the dialog open
                                // with no message.
                                JSONObject jobj2 = new JSONObject(response).getJSONObject("data");
                                String jobjmsg = jobj2.getString("msg");
                                String flag  =  jobj2.getString("flag");
                                if(flag.equals("1"))
                                {
                                    Log.d("@flag",""+flag);
                                    // Flag "1" means the code was accepted; any other flag shows
                                    // the server's msg so the user can try again.
                                    new Signup().execute();


                                }else
                                {

                                    Toast.makeText(getApplicationContext(),jobjmsg,Toast.LENGTH_SHORT).show();
                                }

                        }
                        catch (Exception e)
                        {
                            Log.d("ERROR@HOME",""+e.getMessage());
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Network and HTTP failures are formatted into the request_fail string using the
                // error's text.
                Toast.makeText(getApplicationContext(), String.format(getString(R.string.request_fail), error), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError
            {
                // No parameters are sent, since all inputs travel in the URL path.
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // Queued on the app-wide Volley queue, and the reply callbacks run on the main thread.
        AdamToolsApplication.getInstance().addToRequestQueue(reqobj); }


// ******************************     Thread that runs the signup request after a delay           ********************

    private void createHandler()
    {
        // Uses a thread with its own Looper so a Handler can delay parseValue by 2000 ms without
        // touching the main thread.
        Thread thread = new Thread() {
            public void run() {
                // Looper.prepare must come before new Handler() on this thread. Looper.loop below
                // then blocks until the posted runnable quits it.
                Looper.prepare();
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        parseValue();
                        handler.removeCallbacks(this);
                        // Quitting the looper lets loop() return, so the thread ends after its
                        // single task.
                        Looper.myLooper().quit();
                    }
                }, 2000);

                Looper.loop();
            }
        };
        thread.start();
    }

        // ******************************  Parse API       *****************************************

    private void parseValue()
        {
            // Reads the form fields when the delayed task runs, two seconds after the code was
            // accepted.
            jsonObject = getFeedback(); //getJSON data from requst object

            // The response listener only logs the Integer result, and all user-facing work happens
            // in parseNetworkResponse.
            ServerStatusRequestObject requestObject = new ServerStatusRequestObject(Request.Method.POST, "https://api.backend.example/api/rest/apicustomer", null, jsonObject.toString(),
                    new Response.Listener<Integer>() {
                        @Override
                        public void onResponse(Integer response) {
                            Log.d("Response code",""+response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("onErrorResponse", error.toString());

                }
            }) {
                // Runs on Volley's worker thread, which is why the UI work below is posted to the
                // main looper. Only a non-null reply with status 200 takes the success path;
                // anything else falls straight through to the superclass.
                @Override
                protected Response<Integer> parseNetworkResponse(NetworkResponse response)
                {
                    if (response != null) {

                        if (response.statusCode == 200) {
                            try {
                                // only checks that the body can be decoded with the given charset
                                new String(response.data, HttpHeaderParser.parseCharset(response.headers));

                                try {
                                    // The success message comes from the Location header, parsed
                                    // as a JSON object with a message key. If parsing fails,
                                    // message keeps its earlier value and the toast below still
                                    // runs.
                                    jsonObj = new JSONObject(response.headers.get("Location").toString());
                                    message = jsonObj.getString("message");
                                    Log.d("@flagmsg", "" + message);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Posted to the main looper because dismissing the dialog,
                                // finishing and toasting must happen on the UI thread; message is
                                // read when the runnable runs.
                                final Handler refresh = new Handler(Looper.getMainLooper());
                                refresh.post(new Runnable() {
                                    public void run() {
                                        alert.dismiss();
                                        finish();
                                        Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();

                                    }
                                });
                            } catch (UnsupportedEncodingException e) {
                            }

                        }
                    }
                    // Whatever the status, the Integer handed to the listeners comes from
                    // ServerStatusRequestObject's own parsing.
                    return super.parseNetworkResponse(response);

                }
            };
        AdamToolsApplication.getInstance().addToRequestQueue(requestObject);   // add the request to the application's request queue
        // The spinner is dismissed as soon as the request is queued, before any reply comes back.
        pDialog.dismiss();

    }


    /**
     * Left empty, so this screen does nothing on this callback.
     */
    @Override
    public void getData(int dataType)
    {

    }

    /**
     * Left empty, so events sent to this screen are ignored.
     */
    @Override
    public void onEvent(int eventCode, Object payload)
    {

    }

    /**
     * Builds the five-field sign-up body from the form. A JSONException is only printed, and the
     * object built so far is returned.
     */
    private JSONObject getFeedback()
    {
        JSONObject json = new JSONObject();
        try {
            json.put("firstname", sname.getText().toString());
            json.put("lastname",  lname.getText().toString());
            json.put("password",  spassword.getText().toString());
            json.put("phone",  smobile.getText().toString());
            json.put("email",  semail.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("abc", " @registrationFeedback  : post");
        return json;
    }

    /**
     * Left empty, so UI update calls change nothing on this screen.
     */
    @Override
    public void updateUi(boolean flag, int dataType, Object data)
    {

    }

    //*****************************Show OTP*********************************//

    public void SendOTP()
    {

        // A new spinner replaces the pDialog field, and every reply path below dismisses it.
        pDialog = new ProgressDialog(SignUpActivity.this);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setIndeterminate(true);
        pDialog.setMessage("Signing Up...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
        // Shows the number with a fixed +91- prefix, so 9876543210 is displayed as +91-9876543210.
        tvMobileotp.setText("+91-"+smobile.getText().toString());
        Log.d("@flagurl1","https://api.backend.example/api/rest/smsotpsend/"+smobile.getText().toString());
        // The mobile number is sent as the last path segment, and the reply's data object carries
        // msg and flag.
        StringRequest reqobj = new StringRequest(Request.Method.GET,
                "https://api.backend.example/api/rest/smsotpsend/"+smobile.getText().toString(),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jobj2 = new JSONObject(response).getJSONObject("data");
                            String jobjmsg = jobj2.getString("msg");
                            if(jobj2.getString("flag").equals("1"))
                            {
                                // Both branches call show(), so the dialog appears whether it was
                                // hidden or already open, as it is on a resend.
                                if(!alert.isShowing()) {
                                    alert.show();
                                }
                                else
                                {
                                    alert.show();
                                }
                                Toast.makeText(getApplicationContext(),jobjmsg,Toast.LENGTH_SHORT).show();
                                pDialog.dismiss();
                            }
                            else
                            {
                                pDialog.dismiss();
                                Toast.makeText(getApplicationContext(),jobjmsg,Toast.LENGTH_SHORT).show();
                            }

                        }
                        catch (Exception e)
                        {
                            // A malformed reply also hides the OTP dialog, so a failed resend
                            // closes it.
                            alert.hide();
                            pDialog.dismiss();
                            Log.d("ERROR@HOME",""+e.getMessage());
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                pDialog.dismiss();
                Toast.makeText(getApplicationContext(), String.format(getString(R.string.request_fail), error), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError
            {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // Queued on the app-wide Volley queue, like the verify request.
        AdamToolsApplication.getInstance().addToRequestQueue(reqobj);
    }


}

/*
 * Checks that e-mail and password are filled in, shows a progress dialog, and posts both as JSON
 * to the login service. The reply arrives in updateUi, which closes the dialog and then shows the
 * failure, shows the server's refusal message, or stores the returned customer and closes the
 * screen. The customer id stored under SP_CUSTOMERID is what the order history and dining bill
 * screens read, and they fall back to 0 when it is absent.
 */
package com.selravo.parathakingindia.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selravo.parathakingindia.FrameWork.Volley.GsonObjectRequest;
import com.selravo.parathakingindia.FrameWork.Volley.RequestManager;
import com.selravo.parathakingindia.Listener.VolleyErrorListener;
import com.selravo.parathakingindia.Model.LogInDataModel;
import com.selravo.parathakingindia.R;
import com.selravo.parathakingindia.utils.SharedPrefsUtils;
import com.selravo.parathakingindia.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log in with e-mail and password; the customer's id, e-mail and keys are stored for the other
 * screens.
 */
public class LogInActivity extends BaseActivity {
    private EditText etEmail, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etEmail = (EditText) findViewById(R.id.et_login_email);
        etPassword = (EditText) findViewById(R.id.et_login_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field gets the error and takes focus; only the first empty field is
                // flagged per tap.
                if (StringUtils.isNullOrEmpty(etEmail.getText().toString())) {
                    etEmail.setError(getString(R.string.field_required));
                    etEmail.requestFocus();
                } else if (StringUtils.isNullOrEmpty(etPassword.getText().toString())) {
                    etPassword.setError(getString(R.string.field_required));
                    etPassword.requestFocus();
                } else {
                    // The dialog is shown before the request is queued, so it covers the whole
                    // wait.
                    showProgressDialog(getString(R.string.loading));
                    getData(9);
                }
            }
        });
    }

    @Override
    public void updateUi(boolean status, int actionID, Object serviceResponse) {
        // Dismissed first so that it closes on every branch below, whether or not the login
        // succeeded.
        removeProgressDialog();
        if (!status) {
            showToast(String.format(getString(R.string.request_fail), serviceResponse));
        } else if (!((LogInDataModel) serviceResponse).isSucess()) {
            showToast(((LogInDataModel) serviceResponse).getMessage());
        } else {
            LogInDataModel.Customer customer = ((LogInDataModel) serviceResponse).getData();
            // Customer id and e-mail each live in a preference file of their own name, while token
            // and secret share the SPFILENAME file.
            SharedPrefsUtils.setSharedPrefString(this, "SP_CUSTOMERID", "SP_CUSTOMERID", customer.getCustomer_id());
            SharedPrefsUtils.setSharedPrefString(this, "SP_EMAIL", "SP_EMAIL", customer.getEmail());
            SharedPrefsUtils.setSharedPrefString(this, "SPFILENAME", "OAUTH_TOKEN", customer.getToken());
            SharedPrefsUtils.setSharedPrefString(this, "SPFILENAME", "OAUTH_TOKEN_SERCRET", customer.getSecret());
            showToast(((LogInDataModel) serviceResponse).getMessage());
            // The screen closes only after all four values are written.
            finish();
        }
    }

    @Override
    public void onEvent(int eventId, Object data) {
    }

    @Override
    public void getData(final int actionID) {
        JSONObject body = new JSONObject();
        try {
            // Only the e-mail is trimmed; the password is sent exactly as typed, including any
            // spaces.
            body.put("email", etEmail.getText().toString().trim());
            body.put("password", etPassword.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestManager.addRequest(new GsonObjectRequest<LogInDataModel>("https://api.backend.example/api/rest/apilogin", body,
                LogInDataModel.class, new VolleyErrorListener(this, actionID)) {
            @Override
            protected void deliverResponse(LogInDataModel response) {
                updateUi(true, actionID, response);
            }
        });
    }
}

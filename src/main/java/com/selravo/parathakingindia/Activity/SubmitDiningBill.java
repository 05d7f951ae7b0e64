/*
 * Checks that bill number and amount are filled in, then posts them as a JSON body together with
 * the customer id saved at login. On a completed request the reply's message is always shown. The
 * screen closes only when the reply reports success; otherwise the entries stay for a retry.
 */
package com.selravo.parathakingindia.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.selravo.parathakingindia.FrameWork.Volley.GsonObjectRequest;
import com.selravo.parathakingindia.FrameWork.Volley.RequestManager;
import com.selravo.parathakingindia.Listener.VolleyErrorListener;
import com.selravo.parathakingindia.Model.BaseResponseModel;
import com.selravo.parathakingindia.R;
import com.selravo.parathakingindia.utils.SharedPrefsUtils;
import com.selravo.parathakingindia.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A dine-in bill, by number and amount, sent for the signed-in customer's loyalty credit.
 */
public class SubmitDiningBill extends BaseActivity {
    private EditText etBillNo, etBillAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_dining_bill);
        etBillNo = (EditText) findViewById(R.id.et_bill_no);
        etBillAmount = (EditText) findViewById(R.id.et_bill_amount);
        findViewById(R.id.btn_submit_bill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in order, and only the first empty one is flagged per tap.
                if (StringUtils.isNullOrEmpty(etBillNo.getText().toString())) {
                    etBillNo.setError(getString(R.string.field_required));
                } else if (StringUtils.isNullOrEmpty(etBillAmount.getText().toString())) {
                    etBillAmount.setError(getString(R.string.field_required));
                } else {
                    // The action id is passed back unchanged to updateUi.
                    getData(10);
                }
            }
        });
    }

    @Override
    public void updateUi(boolean status, int actionID, Object serviceResponse) {
        if (!status) {
            // On this path serviceResponse is only formatted into the request_fail text, not cast.
            showToast(String.format(getString(R.string.request_fail), serviceResponse));
        } else {
            showToast(((BaseResponseModel) serviceResponse).getMessage());
            if (((BaseResponseModel) serviceResponse).isSucess()) {
                finish();
            }
        }
    }

    @Override
    public void onEvent(int eventId, Object data) {
    }

    @Override
    public void getData(final int actionID) {
        JSONObject body = new JSONObject();
        try {
            String custId = SharedPrefsUtils.getSharedPrefString(this, "SP_CUSTOMERID", "SP_CUSTOMERID", "");
            // A missing or empty customer id is sent as 0, so the bill is still submitted when no
            // customer id is stored.
            body.put("customer_id", StringUtils.isNullOrEmpty(custId) ? "0" : custId);
            body.put("bill_no", etBillNo.getText().toString());
            // Bill number and amount are sent as the typed text without numeric parsing; an amount
            // of 450.50 goes out as the string 450.50.
            body.put("amount", etBillAmount.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestManager.addRequest(new GsonObjectRequest<BaseResponseModel>("https://shop.example/api/rest/dininbill", body,
                BaseResponseModel.class, new VolleyErrorListener(this, actionID)) {
            @Override
            protected void deliverResponse(BaseResponseModel response) {
                updateUi(true, actionID, response);
            }
        });
    }
}

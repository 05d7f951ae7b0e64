/*
 * Collects a reviewer name and review text, checks that both are filled in, and posts them as a
 * JSON body under the name and description keys. The server's reply comes back through updateUi,
 * which shows its message. The screen closes only when the reply reports success, so after a
 * failed submit the typed text stays for another try.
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
import com.selravo.parathakingindia.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A new review, by name and text, added to the reviews list.
 */
public class AddReviewActivity extends BaseActivity {
    private EditText etReviewName, etReview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_review);
        etReviewName = (EditText) findViewById(R.id.et_review_name);
        etReview = (EditText) findViewById(R.id.et_review);
        findViewById(R.id.btn_submit_review).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in order and only the first empty one gets the error, so if
                // both are empty a second tap is needed to flag the review field.
                if (StringUtils.isNullOrEmpty(etReviewName.getText().toString())) {
                    etReviewName.setError(getString(R.string.field_required));
                } else if (StringUtils.isNullOrEmpty(etReview.getText().toString())) {
                    etReview.setError(getString(R.string.field_required));
                } else {
                    // The action id is carried unchanged through the request and handed back to
                    // updateUi.
                    getData(4);
                }
            }
        });
    }

    @Override
    public void updateUi(boolean status, int actionID, Object serviceResponse) {
        if (!status) {
            // On this path serviceResponse is not cast; it is only formatted into the request_fail
            // text.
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
            body.put("name", etReviewName.getText().toString());
            body.put("description", etReview.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // deliverResponse is overridden so that a parsed reply is routed into updateUi with status
        // true.
        RequestManager.addRequest(new GsonObjectRequest<BaseResponseModel>("https://restaurant-app.example/api/rest/adam_testimonials", body,
                BaseResponseModel.class, new VolleyErrorListener(this, actionID)) {
            @Override
            protected void deliverResponse(BaseResponseModel response) {
                updateUi(true, actionID, response);
            }
        });
    }
}

package com.selravo.parathakingindia.Listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selravo.parathakingindia.Activity.BaseActivity;

/**
 * Hands a failed request back to its screen as updateUi(false, actionId, error text).
 */
public class VolleyErrorListener implements Response.ErrorListener {

    private final BaseActivity screen;
    private final int actionId;

    public VolleyErrorListener(BaseActivity screen, int actionId) {
        this.screen = screen;
        this.actionId = actionId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        screen.updateUi(false, actionId, error.toString());
    }
}

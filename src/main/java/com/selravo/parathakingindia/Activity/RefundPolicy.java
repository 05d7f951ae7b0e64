/*
 * Displays a fixed refund-policy layout under a toolbar titled "Refund Policy" with the up arrow
 * enabled. The BaseActivity callbacks are left empty because this screen makes no requests.
 */
package com.selravo.parathakingindia.Activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import com.selravo.parathakingindia.R;

public class RefundPolicy extends BaseActivity {
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refundpolicy);
        setUpToolbar();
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

    // setup toolbar
    private void setUpToolbar() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar_refund);
        // The null check means a layout without toolbar_refund shows no action bar title.
        if(mToolbar != null)
        {
            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle("Refund Policy");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}

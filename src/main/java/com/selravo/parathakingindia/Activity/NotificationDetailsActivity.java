/*
 * Shows one notification, passed in as the Serializable extra pushNotificationInfo, in the loyalty
 * program layout, with its title as plain text and its description rendered from HTML.
 */
package com.selravo.parathakingindia.Activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.selravo.parathakingindia.Model.PushNotificationModel;
import com.selravo.parathakingindia.R;

/**
 * A notification's title and description.
 */
public class NotificationDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adapter_loyality_program);
        // The starting screen must put a PushNotificationModel under this key.
        // PushNotificationAdapter shows the same description as raw text, while this screen
        // renders its markup.
        PushNotificationModel item = (PushNotificationModel) getIntent().getSerializableExtra("pushNotificationInfo");
        ((TextView) findViewById(R.id.tv_notify_title)).setText(item.getTitle());
        ((TextView) findViewById(R.id.tv_notify_details)).setText(Html.fromHtml(item.getDescription()));
    }

    @Override
    public void updateUi(boolean status, int actionID, Object serviceResponse) {
    }

    @Override
    public void onEvent(int eventId, Object data) {
    }

    @Override
    public void getData(int actionID) {
    }
}

/*
 * Loads the push-notification list from the server and shows it in a vertical RecyclerView.
 * onCreate builds the views and a spinner dialog, then calls callApiEvent(5), which checks
 * connectivity before getData(5) queues a Gson-parsed request. The request's deliverResponse sends
 * the parsed model back into updateUi under the same action id. updateUi closes the dialog, turns
 * failures into toasts, and on success builds an adapter whose item clicks open
 * NotificationDetailsActivity with the clicked item.
 */
package com.selravo.parathakingindia.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;

import com.selravo.parathakingindia.Adapter.PushNotificationAdapter;
import com.selravo.parathakingindia.FrameWork.Utills.ConnectivityUtils;
import com.selravo.parathakingindia.FrameWork.Volley.GsonObjectRequest;
import com.selravo.parathakingindia.FrameWork.Volley.RequestManager;
import com.selravo.parathakingindia.Listener.VolleyErrorListener;
import com.selravo.parathakingindia.Model.BaseResponseModel;
import com.selravo.parathakingindia.Model.PushNotificationDataModel;
import com.selravo.parathakingindia.Model.PushNotificationModel;
import com.selravo.parathakingindia.R;

public class PusthNotificationActivity extends BaseActivity {
    private Toolbar mToolbar;
    private RecyclerView listNotify;
    private PushNotificationAdapter adapter;
    private String url;
    private ProgressDialog pDialog;
    /**
     * Most recent parsed notification response, assigned in updateUi for action 5 and also the
     * source of the adapter's data.
     */
    private PushNotificationDataModel response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pusth_notification);

        setUpToolbar();
        listNotify = (RecyclerView)findViewById(R.id.list_notification);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        listNotify.setLayoutManager(llm);

        // When this screen is hosted inside a parent activity, the dialog is attached to the
        // parent; otherwise it is attached to this activity.
        pDialog = new ProgressDialog(getParent() != null ? getParent() : this);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setIndeterminate(true);
        pDialog.setMessage("Loading...");
        // Touching outside does not close the dialog; updateUi dismisses it when a response comes
        // back.
        pDialog.setCanceledOnTouchOutside(false);
        // Action id 5 selects the notification request in getData and the matching branch in
        // updateUi, so the two switches must keep the same number.
        callApiEvent(5);

    }

    // setup toolbar
    private void setUpToolbar() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar_push);
        // The null check lets the method do nothing on a layout that has no toolbar with this id.
        if(mToolbar != null)
        {
            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle("Notifications");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow is reported as android.R.id.home, and it closes this screen.
            case android.R.id.home: {
                this.finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void callApiEvent(int pushnotificationList) {
        // When offline, no request is sent and the dialog is never shown, so updateUi never runs
        // for this call.
        if(ConnectivityUtils.isNetworkEnabled(this)){
            pDialog.show();
            getData(pushnotificationList);
        }else{
            showToast("No Network Connected !");
        }
    }

    @Override
    public void updateUi(boolean status, final int action, final Object serviceResponse) {
        Log.d("sdf", "@Awd::Events : " + action + " "
                + "serviceResponse: "
                + serviceResponse);

        // The dialog is dismissed before any branching, so every outcome, success or failure,
        // hides the spinner.
        pDialog.dismiss();

        // Failure text is matched by substring against string resources. For example, a message
        // containing the timeouterror text shows request_fail formatted with the timeout text, and
        // any other message is inserted into request_fail as it is.
        if (!status && (serviceResponse instanceof String)) {
            if(((String) serviceResponse).contains(getResources().getString(R.string.timeouterror)))
            {
                showToast(String.format(getString(R.string.request_fail),getResources().getString(R.string.timeout)));
            }
            else if(((String) serviceResponse).contains(getResources().getString(R.string.no_connection_error)))
            {
                showToast(getString(R.string.error_internet));
            }
            else {
                showToast(String.format(getString(R.string.request_fail), serviceResponse));
            }
        } else if (!(serviceResponse instanceof PushNotificationDataModel)) {
            showToast(getString(R.string.error_unknown));
        }
        else {
            if ((!(serviceResponse instanceof PushNotificationDataModel)
                    && !(serviceResponse instanceof BaseResponseModel))) {
                showToast(getString(R.string.error_unknown));
            } else {
                // If the model is also a BaseResponseModel that reports isSucess() false, its
                // message is toasted, but execution still continues into the switch and fills the
                // list.
                if ((serviceResponse instanceof BaseResponseModel)
                        && (!((BaseResponseModel) serviceResponse).isSucess())) {
                    showToast(((BaseResponseModel) serviceResponse).getMessage());
                }

                switch (action) {
                    case 5:
                        response = (PushNotificationDataModel) serviceResponse;
                        Log.d("Special Offer Activity", "@Awd::Success : "+response.getData().size());
                        // A new adapter is created on every successful response. The clicked item
                        // is passed through putExtra, so PushNotificationModel must be
                        // Serializable or Parcelable for that call to resolve.
                        adapter = new PushNotificationAdapter(this,response.getData(),new PushNotificationAdapter.OnItemClickListener() {

                            @Override
                            public void onItemClick(PushNotificationModel item) {
                                Intent intent = new Intent(PusthNotificationActivity.this,NotificationDetailsActivity.class);
                                intent.putExtra("pushNotificationInfo",  item);
                                startActivity(intent);
                            }
                        });
                        listNotify.setAdapter(adapter);
                        break;
                }
            }
        }

    }

    @Override
    public void onEvent(int eventId, Object data) {

    }

    @Override
    public void getData(final int actionID) {
        switch (actionID) {
            case 5:

                url = "https://restaurant-app.example/api/rest/notification";

                Log.d("Menu Activity", "@Dns::Resend URL : " + url);

                GsonObjectRequest<PushNotificationDataModel> request = new GsonObjectRequest<PushNotificationDataModel>(
                        url, null, PushNotificationDataModel.class,
                        new VolleyErrorListener(this, actionID)) {

                    @Override
                    protected void deliverResponse(PushNotificationDataModel response) {
                        updateUi(true, actionID, response);
                    }
                };
                // Add this request to request-queue
                RequestManager.addRequest(request);

                break;

            // Unknown action ids queue nothing.
            default:
                break;
        }

    }


}

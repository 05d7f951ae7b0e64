/*
 * Shows a vertical list of loyalty programs fetched from a fixed REST endpoint, and opens a
 * punch-card screen for the tapped entry. onCreate builds the list and a spinner dialog, then
 * callApiEvent(6) checks connectivity, shows the dialog and calls getData(6), which queues a
 * GsonObjectRequest through RequestManager. A parsed response comes back through deliverResponse
 * into updateUi under the same event id, which dismisses the dialog and either toasts an error or
 * installs a new LoyalityListAdapter. parseValue fetches the same URL another way, parsing the
 * body itself with Gson and setting the adapter on the main thread.
 */
package com.selravo.parathakingindia.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.selravo.parathakingindia.Adapter.LoyalityListAdapter;
import com.selravo.parathakingindia.Application.AdamToolsApplication;
import com.selravo.parathakingindia.Constant.ServerStatusRequestObject;
import com.selravo.parathakingindia.FrameWork.Utills.ConnectivityUtils;
import com.selravo.parathakingindia.FrameWork.Volley.GsonObjectRequest;
import com.selravo.parathakingindia.FrameWork.Volley.RequestManager;
import com.selravo.parathakingindia.Listener.VolleyErrorListener;
import com.selravo.parathakingindia.Model.BaseResponseModel;
import com.selravo.parathakingindia.Model.LoyalityDataModel;
import com.selravo.parathakingindia.Model.LoyalityModel;
import com.selravo.parathakingindia.R;

import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

public class LoyalityProgramActivity extends BaseActivity {


    private static final String TAG = "LoyalityProgramActivity";
    private RecyclerView listLoyaliity;
    /**
     * Last parsed response, written by updateUi for event 6 and by the parser in parseValue, then
     * read to build the adapter.
     */
    private LoyalityDataModel responseModel;
    private LoyalityListAdapter adapter;
    private String url;
    private ProgressDialog pDialog;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loyality_program);
        listLoyaliity = (RecyclerView) findViewById(R.id.list_loyality);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        listLoyaliity.setLayoutManager(llm);

        setUpToolbar();
        // Built on the context returned by getParent(), not this activity; callApiEvent shows it
        // and updateUi dismisses it.
        pDialog = new ProgressDialog(LoyalityProgramActivity.this.getParent());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setIndeterminate(true);
        pDialog.setMessage("Loading...");
        pDialog.setCanceledOnTouchOutside(false);
        // Event id 6 is the only id that getData and updateUi handle; any other id would show the
        // dialog but queue no request.
        callApiEvent(6);

    }

    @Override
    public void updateUi(boolean success, int eventId, Object serviceResponse) {
        Log.d(TAG, "@Awd::Events : " + eventId + " serviceResponse: " + serviceResponse);
        // Dismissed first so that every outcome below, error or data, hides the spinner.
        pDialog.dismiss();
        // Failures arrive as String messages and are told apart by substring match against the
        // timeout and no-connection string resources; any other message is formatted into the
        // generic request_fail text.
        if (!success && serviceResponse instanceof String) {

            if (((String) serviceResponse).contains(getResources().getString(R.string.timeouterror))) {
                showToast(String.format(getString(R.string.request_fail), getResources().getString(R.string.timeout)));
            } else if (((String) serviceResponse).contains(getResources().getString(R.string.no_connection_error))) {
                showToast(getString(R.string.error_internet));
            } else {
                showToast(String.format(getString(R.string.request_fail), serviceResponse));
            }
        } else if (!(serviceResponse instanceof LoyalityDataModel)) {
            showToast(getString(R.string.error_unknown));
            return;
        } else if (!(serviceResponse instanceof LoyalityDataModel) && !(serviceResponse instanceof BaseResponseModel)) {
            showToast(getString(R.string.error_unknown));
            return;
        } else {
            // If the model is also a BaseResponseModel flagged unsuccessful, its server message is
            // toasted, and the switch below still runs.
            if (serviceResponse instanceof BaseResponseModel && !((BaseResponseModel) serviceResponse).isSucess()) {
                showToast(((BaseResponseModel) serviceResponse).getMessage());
            }
            switch (eventId) {
                case 6:
                    responseModel = (LoyalityDataModel) serviceResponse;
                    // Each response replaces the adapter. A tap starts LoyalityPuchCards with the
                    // tapped LoyalityModel as the "loyalityInfo" extra, so that model must be
                    // Serializable or Parcelable for putExtra.
                    listLoyaliity.setAdapter(new LoyalityListAdapter(this, responseModel.getData(), new LoyalityListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(LoyalityModel item) {
                            Intent intent=new Intent(LoyalityProgramActivity.this,LoyalityPuchCards.class);
                            intent.putExtra("loyalityInfo",item);
                            startActivity(intent);
                        }
                    }));
                    break;

            }
        }
    }

    @Override
    public void onEvent(int eventId, Object data) {

    }

    @Override
    public void getData(int actionID) {
        switch (actionID) {
            case 6:
                String url = "https://shop.example/api/rest/loyality";
                Log.d("Menu Activity", "@Dns::Resend URL : " + url);
                // deliverResponse is overridden so the parsed model goes straight to updateUi with
                // success true and the same action id; failures go to a VolleyErrorListener built
                // with this activity and that id.
                GsonObjectRequest loyaltyrequest = new GsonObjectRequest<LoyalityDataModel>(url, null,
                        LoyalityDataModel.class, new VolleyErrorListener(this, actionID)) {
                    @Override
                    protected void deliverResponse(LoyalityDataModel response) {
                        updateUi(true, actionID, response);
                    }
                };
                RequestManager.addRequest(loyaltyrequest);
                break;

        }


    }

    /**
     * This method will check network.
     */
    private void callApiEvent(int eventType) {
        // The dialog is shown and the request made only when the connectivity check passes;
        // otherwise the user just gets a toast.
        if (ConnectivityUtils.isNetworkEnabled(this)) {
            pDialog.show();
            getData(eventType);
        } else {
            showToast("Network Not Connected !");
        }
    }

    private void parseValue() {

        pDialog.show();
        String serverUrl = "https://shop.example/api/rest/loyality";
        Log.d("LoyalityProgramActivity", serverUrl);

        // Both listeners do nothing beyond logging an error; the parsing and the UI update happen
        // inside parseNetworkResponse instead.
        ServerStatusRequestObject serverRequest = new ServerStatusRequestObject(Request.Method.GET, serverUrl, null, null,
                new Response.Listener<Integer>() {
                    @Override
                    public void onResponse(Integer response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("onErrorResponse", error.toString());

            }
        }) {
            @Override
            protected Response<Integer> parseNetworkResponse(NetworkResponse response) {
                if (response != null) {
                    // Only a non-null response with status 200 is parsed here; any other status
                    // goes straight to the superclass parse.
                    if (response.statusCode == 200) {
                        try {
                            // The bytes are decoded with the charset that HttpHeaderParser reads
                            // from the response headers.
                            String jsonData = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                            Gson gson = new Gson();
                            Reader reader = new StringReader(jsonData);
                            responseModel = gson.fromJson(reader, LoyalityDataModel.class);
                            // parseNetworkResponse runs on a Volley worker thread, so the adapter
                            // is posted to the main looper before it touches the RecyclerView.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                   listLoyaliity.setAdapter(new LoyalityListAdapter(LoyalityProgramActivity.this, responseModel.getData(), new LoyalityListAdapter.OnItemClickListener() {
                                       @Override
                                       public void onItemClick(LoyalityModel item) {
                                           Intent intent=new Intent(LoyalityProgramActivity.this,LoyalityPuchCards.class);
                                           intent.putExtra("loyalityInfo",item);
                                           startActivity(intent);
                                       }
                                   }));
                                }
                            });
                        } catch (UnsupportedEncodingException e) {
                        }
                    }
                }
                // The returned Response comes from the superclass whether or not the body was
                // parsed above.
                return super.parseNetworkResponse(response);
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return super.getBody();
            }
        };
        pDialog.dismiss();
        AdamToolsApplication.getInstance().addToRequestQueue(serverRequest);


    }

    /**
     * This method will initialize the Toolbar.
     */
    private void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_loyality);
        // If the layout has no toolbar with this id, the action bar title and Up arrow are not
        // set.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar ab = getSupportActionBar();
            ab.setTitle("Loyality");
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The Up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}

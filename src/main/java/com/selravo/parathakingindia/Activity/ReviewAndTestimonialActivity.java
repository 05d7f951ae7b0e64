/*
 * Shows reviews and testimonials in a vertical RecyclerView. The data is fetched each time the
 * screen resumes, using action id 3. callApiEvent checks connectivity and shows a spinner, then
 * getData queues a Gson-parsed request whose deliverResponse calls updateUi. updateUi dismisses
 * the spinner, reports failures as toasts, and binds a new ReviewListAdapter on success. The
 * toolbar's add button opens AddReviewActivity inside the hosting TabGroupActivity, so this screen
 * expects to run as a child of that tab group.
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
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.selravo.parathakingindia.Adapter.ReviewListAdapter;
import com.selravo.parathakingindia.Constant.TabGroupActivity;
import com.selravo.parathakingindia.FrameWork.Utills.ConnectivityUtils;
import com.selravo.parathakingindia.FrameWork.Volley.GsonObjectRequest;
import com.selravo.parathakingindia.FrameWork.Volley.RequestManager;
import com.selravo.parathakingindia.Listener.VolleyErrorListener;
import com.selravo.parathakingindia.Model.BaseResponseModel;
import com.selravo.parathakingindia.Model.TestiomonialDataModel;
import com.selravo.parathakingindia.R;

public class ReviewAndTestimonialActivity extends BaseActivity{

    private Toolbar mToolbar;
    private RecyclerView listReview;
    private ReviewListAdapter adapter;
    private String url;
    private ProgressDialog pDialog;
    /**
     * Last parsed testimonial response, replaced on every successful load.
     */
    private TestiomonialDataModel response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_and_testimonial);

        listReview = (RecyclerView)findViewById(R.id.list_review);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        listReview.setLayoutManager(llm);

        // The dialog is attached to getParent(), which relies on this activity being hosted by a
        // parent such as the tab group.
        pDialog = new ProgressDialog(getParent());
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setIndeterminate(true);
        pDialog.setMessage("Loading...");
        pDialog.setCanceledOnTouchOutside(false);

        setUpToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting in onResume reloads the list on first display and again each time the user
        // comes back, for example after adding a review.
        callApiEvent(3);
    }

    //Api Call
    private void callApiEvent(int testimonialList) {

        // With no network, only a toast is shown and the dialog stays hidden.
        if(ConnectivityUtils.isNetworkEnabled(this))
        {
            pDialog.show();
            getData(testimonialList);
        }
        else
        {
            showToast("Network Not Connected !");
        }
    }

    @Override
    public void updateUi(boolean status, final int action, final Object serviceResponse) {

        Log.d("sdf", "@Awd::Events : " + action + " "
                + "serviceResponse: "
                + serviceResponse);

        // Dismissing first hides the spinner for every outcome.
        pDialog.dismiss();

        // Failure strings are matched by substring. Timeout text gives request_fail formatted with
        // the timeout resource, and no-connection text gives error_internet. Anything else is
        // placed into request_fail as it is.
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
        } else if (!(serviceResponse instanceof TestiomonialDataModel)) {
            showToast(getString(R.string.error_unknown));
        }
        else {
            if ((!(serviceResponse instanceof TestiomonialDataModel)
                    && !(serviceResponse instanceof BaseResponseModel))) {
                showToast(getString(R.string.error_unknown));
            } else {
                // A BaseResponseModel with isSucess() false toasts its message, but the switch
                // below still binds whatever data the response holds.
                if ((serviceResponse instanceof BaseResponseModel)
                        && (!((BaseResponseModel) serviceResponse).isSucess())) {
                    showToast(((BaseResponseModel) serviceResponse).getMessage());
                }

                // Only action 3 is handled; other ids leave the list unchanged.
                switch (action) {
                    case 3:

                        response = (TestiomonialDataModel) serviceResponse;
                        adapter = new ReviewListAdapter(this,response.getData());
                        listReview.setAdapter(adapter);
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
            case 3:

                url = "https://restaurant-app.example/api/rest/adam_testimonials";

                Log.d("Menu Activity", "@Dns::Resend URL : " + url);

                GsonObjectRequest<TestiomonialDataModel> request = new GsonObjectRequest<TestiomonialDataModel>(
                        url, null, TestiomonialDataModel.class,
                        new VolleyErrorListener(this, actionID)) {

                    @Override
                    protected void deliverResponse(TestiomonialDataModel response) {
                        updateUi(true, actionID, response);
                    }
                };
                // Add this request to request-queue
                RequestManager.addRequest(request);

                break;

            default:
                break;
        }
    }

    // setup toolbar
    private void setUpToolbar() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar_review);
        if(mToolbar != null)
        {
            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle("Reviews & Testimonials");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The add-review image button is looked up inside the toolbar view rather than in the
        // activity layout.
        ImageView imageButton = (ImageView) mToolbar.findViewById(R.id.iv_addReview);
        imageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The intent is created from the parent and started via startChildActivity with
                // the tag "AddReviewActivity", so the new screen opens inside the tab group's own
                // stack.
                Intent intent=new Intent(ReviewAndTestimonialActivity.this.getParent(), AddReviewActivity.class);
                ((TabGroupActivity) getParent()).startChildActivity("AddReviewActivity", intent);

            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                this.finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}

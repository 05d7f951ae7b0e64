/*
 * Requests the signed-in customer's order list as soon as the screen is created and fills the list
 * with the returned orders. The customer id comes from shared preferences as stored at login, and
 * 0 is sent when none is stored. Tapping an order opens a dialog, titled with its increment id,
 * that lists the order's items.
 */
package com.selravo.parathakingindia.Activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selravo.parathakingindia.Adapter.OrderDetailListitemsAdapter;
import com.selravo.parathakingindia.Adapter.OrderListItemsAdapter;
import com.selravo.parathakingindia.FrameWork.Volley.GsonObjectRequest;
import com.selravo.parathakingindia.FrameWork.Volley.RequestManager;
import com.selravo.parathakingindia.Listener.VolleyErrorListener;
import com.selravo.parathakingindia.Model.orderlist.Datum;
import com.selravo.parathakingindia.Model.orderlist.OrderListModel;
import com.selravo.parathakingindia.R;
import com.selravo.parathakingindia.utils.SharedPrefsUtils;
import com.selravo.parathakingindia.utils.StringUtils;

/**
 * The customer's orders; a tap shows that order's items.
 */
public class OrderHistroryActivity extends BaseActivity {
    private static final String TAG = "OrderHistroryActivity";
    private ListView listOrders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        listOrders = (ListView) findViewById(R.id.list_orders);
        listOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on OrderListItemsAdapter returning the Datum for a position.
                Datum order = (Datum) parent.getItemAtPosition(position);
                // Inside the More tab group the dialog is built on the group activity, as
                // BaseActivity does for its progress dialog; when there is no parent it is built
                // on this screen.
                new AlertDialog.Builder(getParent() != null ? getParent() : OrderHistroryActivity.this)
                        .setTitle("# " + order.getIncrementId())
                        .setAdapter(new OrderDetailListitemsAdapter(OrderHistroryActivity.this, order.getItems()), null)
                        .show();
            }
        });
        // Fetched once per creation, so returning to the screen does not refresh the list.
        getData(8);
    }

    @Override
    public void updateUi(boolean status, int actionID, Object serviceResponse) {
        if (!status) {
            showToast(String.format(getString(R.string.request_fail), serviceResponse));
        } else if (!((OrderListModel) serviceResponse).isSucess()) {
            showToast(((OrderListModel) serviceResponse).getMessage());
        } else {
            listOrders.setAdapter(new OrderListItemsAdapter(this, ((OrderListModel) serviceResponse).getData()));
        }
    }

    @Override
    public void onEvent(int eventId, Object data) {
    }

    @Override
    public void getData(final int actionID) {
        String custId = SharedPrefsUtils.getSharedPrefString(this, "SP_CUSTOMERID", "SP_CUSTOMERID", "");
        // An empty or missing id is replaced by 0, so the request still goes out. For example, a
        // stored id of 57 is appended as 57, and nothing stored appends 0.
        String url = "https://orders.example/api/rest/orderlist/" + (StringUtils.isNullOrEmpty(custId) ? "0" : custId);
        Log.d(TAG, "@Dns::Resend URL : " + url);
        RequestManager.addRequest(new GsonObjectRequest<OrderListModel>(url, null, OrderListModel.class,
                new VolleyErrorListener(this, actionID)) {
            @Override
            protected void deliverResponse(OrderListModel response) {
                updateUi(true, actionID, response);
            }
        });
    }
}

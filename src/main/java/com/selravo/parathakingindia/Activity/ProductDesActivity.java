/*
 * Shows the cart line count from the local database. If the network is available it then fetches
 * the product list and pages through it with CustomProductPageAdapter. Without a network it only
 * shows the no_network toast and makes no request. Update_cart_counter is public, so it can be
 * called again to refresh the count after the cart changes.
 */
package com.selravo.parathakingindia.Activity;

import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.TextView;

import com.selravo.parathakingindia.Adapter.CustomProductPageAdapter;
import com.selravo.parathakingindia.Database.DBHELPER;
import com.selravo.parathakingindia.FrameWork.Utills.ConnectivityUtils;
import com.selravo.parathakingindia.FrameWork.Volley.GsonObjectRequest;
import com.selravo.parathakingindia.FrameWork.Volley.RequestManager;
import com.selravo.parathakingindia.Listener.VolleyErrorListener;
import com.selravo.parathakingindia.Model.BaseResponseModel;
import com.selravo.parathakingindia.Model.ProductsDataModel;
import com.selravo.parathakingindia.R;

/**
 * The Menu tab: the products, a page each, and the number of lines in the cart.
 */
public class ProductDesActivity extends BaseActivity {
    private static final String TAG = "ProductDesActivity";
    private ViewPager pagerProducts;
    private TextView tvCartCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_des);
        pagerProducts = (ViewPager) findViewById(R.id.pager_products);
        tvCartCount = (TextView) findViewById(R.id.tv_cart_count);
        // Runs before the network check, so the count shows even when offline.
        Update_cart_counter();
        if (ConnectivityUtils.isNetworkEnabled(this)) {
            getData(1);
        } else {
            showToast(getString(R.string.no_network));
        }
    }

    public void Update_cart_counter() {
        DBHELPER dbHelper = new DBHELPER(this);
        // queryNumEntries counts rows, so the figure is the number of cart lines, not the sum of
        // quantities: two lines with quantity 3 each show 2.
        long lines = DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "CART_MASTER");
        // The helper is created fresh on each call and closed right after counting.
        dbHelper.close();
        tvCartCount.setText("Cart: " + lines);
    }

    @Override
    public void updateUi(boolean status, int actionID, Object serviceResponse) {
        if (!status) {
            showToast(String.format(getString(R.string.request_fail), serviceResponse));
        } else if (!((BaseResponseModel) serviceResponse).isSucess()) {
            showToast(((BaseResponseModel) serviceResponse).getMessage());
        } else {
            // Each successful reply replaces the adapter, so the pager starts over with the new
            // list.
            pagerProducts.setAdapter(new CustomProductPageAdapter(this, ((ProductsDataModel) serviceResponse).getData()));
        }
    }

    @Override
    public void onEvent(int eventId, Object data) {
    }

    @Override
    public void getData(final int actionID) {
        String url = "https://shop.example/api/rest/products";
        Log.d(TAG, "@Dns::Resend URL : " + url);
        RequestManager.addRequest(new GsonObjectRequest<ProductsDataModel>(url, null, ProductsDataModel.class,
                new VolleyErrorListener(this, actionID)) {
            @Override
            protected void deliverResponse(ProductsDataModel response) {
                updateUi(true, actionID, response);
            }
        });
    }
}

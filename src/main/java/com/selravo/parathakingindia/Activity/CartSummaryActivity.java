/*
 * Builds the Cart tab from the local CART_MASTER table each time the screen resumes, so lines
 * added on other tabs appear when the user comes back. Each row is read into a CartModel, and the
 * list shows the name, quantity and line price. The grand totals with and without tax are written
 * to shared preferences under carttotal and carttotal_withouttax. The checkout button passes along
 * the shipping option saved under SP_SHIPINGOPTION.
 */
package com.selravo.parathakingindia.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selravo.parathakingindia.Database.DBHELPER;
import com.selravo.parathakingindia.Model.CartModel;
import com.selravo.parathakingindia.R;
import com.selravo.parathakingindia.utils.SharedPrefsUtils;

import java.util.ArrayList;

/**
 * The Cart tab: the cart's lines and totals; checkout goes on with the stored shipping option.
 */
public class CartSummaryActivity extends BaseActivity {
    private ListView listCart;
    private TextView tvCartTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_summary);
        listCart = (ListView) findViewById(R.id.list_cart);
        tvCartTotal = (TextView) findViewById(R.id.tv_cart_total);
        findViewById(R.id.btn_checkout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CartSummaryActivity.this, CheckOutActivty.class);
                // An empty string is passed when no shipping option has been stored yet.
                intent.putExtra("ShipingOption", SharedPrefsUtils.getSharedPrefString(CartSummaryActivity.this, "SP_SHIPINGOPTION", "SP_SHIPINGOPTION", ""));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ArrayList<CartModel> cart = new ArrayList<>();
        DBHELPER dbHelper = new DBHELPER(this);
        // Columns are looked up by name through the DBHELPER constants, so the column order in the
        // table does not matter.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM CART_MASTER", null);
        while (cursor.moveToNext()) {
            CartModel line = new CartModel();
            line.setItemCartId(cursor.getString(cursor.getColumnIndex(DBHELPER.CART_ITEM_ID)));
            line.setItem_Id(cursor.getString(cursor.getColumnIndex(DBHELPER.ITEM_ID)));
            line.setItemName(cursor.getString(cursor.getColumnIndex(DBHELPER.ITEM_NAME)));
            line.setItemPrice(cursor.getString(cursor.getColumnIndex(DBHELPER.ITEM_PRICE)));
            line.setItemQty(cursor.getString(cursor.getColumnIndex(DBHELPER.ITEM_QTY)));
            // Tax is stored as text and parsed here. It is treated as a per-unit amount included
            // in the price.
            line.setItemTax(Float.parseFloat(cursor.getString(cursor.getColumnIndex(DBHELPER.ITEM_TAX))));
            cart.add(line);
        }
        // The cursor and helper are closed before the quantity and price parsing below, so the
        // database is released even if one of those fails.
        cursor.close();
        dbHelper.close();
        ArrayList<String> rows = new ArrayList<>();
        double total = 0, totalWithoutTax = 0;
        for (CartModel line : cart) {
            // Quantity must be integer text and price must be decimal text, otherwise parsing
            // throws. Example: price 120, tax 20 and qty 2 add 240 to the total and (120 - 20) x 2
            // = 200 to the untaxed total.
            int qty = Integer.parseInt(line.getItemQty());
            double price = Double.parseDouble(line.getItemPrice());
            total += price * qty;
            totalWithoutTax += (price - line.getItemTax()) * qty;
            rows.add(line.getItemName() + "  x" + qty + "  \u0930 " + String.format("%.2f", price * qty));
        }
        listCart.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        tvCartTotal.setText("Total \u0930 " + String.format("%.2f", total));
        // Totals are saved as two-decimal strings, such as 240.00, each in a preference file named
        // after its key.
        SharedPrefsUtils.setSharedPrefString(this, "carttotal", "carttotal", String.format("%.2f", total));
        SharedPrefsUtils.setSharedPrefString(this, "carttotal_withouttax", "carttotal_withouttax", String.format("%.2f", totalWithoutTax));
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

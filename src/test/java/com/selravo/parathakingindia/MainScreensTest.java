/*
 * Robolectric tests drive MainActivity's tabs and the screens reached through them, using the
 * Screens helpers to open activities, switch tabs, pick entries from the More list and wait for
 * backend answers. The menu and cart tests read back the CART_MASTER table and the
 * SharedPreferences those screens write. The order-history and log-in tests add records to
 * ShopBackend's shared data, then remove them in finally so later tests see the original lists.
 * The assertions check formatted text, colours and stored values rather than only that a screen
 * opened.
 */
package com.selravo.parathakingindia;

import static com.selravo.parathakingindia.Screens.await;
import static com.selravo.parathakingindia.Screens.fromMore;
import static com.selravo.parathakingindia.Screens.idle;
import static com.selravo.parathakingindia.Screens.main;
import static com.selravo.parathakingindia.Screens.menuWithProducts;
import static com.selravo.parathakingindia.Screens.page;
import static com.selravo.parathakingindia.Screens.more;
import static com.selravo.parathakingindia.Screens.nextStarted;
import static com.selravo.parathakingindia.Screens.open;
import static com.selravo.parathakingindia.Screens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selravo.parathakingindia.Activity.CartSummaryActivity;
import com.selravo.parathakingindia.Activity.CheckOutActivty;
import com.selravo.parathakingindia.Activity.LogInActivity;
import com.selravo.parathakingindia.Activity.LoyaltyACtivity;
import com.selravo.parathakingindia.Activity.MainActivity;
import com.selravo.parathakingindia.Activity.MoreActivity;
import com.selravo.parathakingindia.Activity.OrderHistroryActivity;
import com.selravo.parathakingindia.Activity.ProductDesActivity;
import com.selravo.parathakingindia.Activity.RefundPolicy;
import com.selravo.parathakingindia.Activity.SignUpActivity;
import com.selravo.parathakingindia.Database.DBHELPER;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopbackend.ShopBackend;

@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    @Test
    public void mainShowsItsTabsAndMoreOpensEachScreenInItsGroup() throws Exception {
        MainActivity main = main();
        // Four tabs: Menu, Cart, Sign Up and More.
        assertEquals(4, main.getTabWidget().getTabCount());
        assertTrue(tab(main, "Menu") instanceof ProductDesActivity);
        assertTrue(tab(main, "Cart") instanceof CartSummaryActivity);
        // The Sign Up tab is an ActivityGroup whose current child is SignUpActivity.
        ActivityGroup signUp = (ActivityGroup) tab(main, "Sign Up");
        assertTrue(signUp.getLocalActivityManager().getCurrentActivity() instanceof SignUpActivity);

        ActivityGroup group = more(main);
        ListView list = group.getLocalActivityManager().getCurrentActivity().findViewById(android.R.id.list);
        // The More list offers six entries; fromMore opens one inside the same group.
        assertEquals(6, list.getAdapter().getCount());
        assertTrue(fromMore(main, "Loyalty") instanceof LoyaltyACtivity);
        // Back inside the group returns to the MoreActivity list rather than leaving the tab.
        group.onBackPressed();
        idle();
        assertTrue(group.getLocalActivityManager().getCurrentActivity() instanceof MoreActivity);
        assertTrue(fromMore(main, "Refund Policy") instanceof RefundPolicy);
        group.onBackPressed();
        assertTrue(fromMore(main, "Order History") instanceof OrderHistroryActivity);
    }

    @Test
    public void menuAddsTheChosenQuantityToTheCartOnce() throws Exception {
        ProductDesActivity menu = menuWithProducts(main());
        ViewPager pager = menu.findViewById(R.id.pager_products);
        // One pager page per backend product, three in all.
        assertEquals(3, pager.getAdapter().getCount());
        View aloo = page(pager, "Aloo Paratha");
        TextView count = aloo.findViewById(R.id.txt_item_count);
        // Twelve presses stop at 10 and twelve more stop at 1, so the count stays within 1 to 10.
        for (int i = 0; i < 12; i++) {
            aloo.findViewById(R.id.plus).performClick();
        }
        assertEquals("10", count.getText().toString());
        for (int i = 0; i < 12; i++) {
            aloo.findViewById(R.id.minus).performClick();
        }
        assertEquals("1", count.getText().toString());
        // One press takes the count to 2, and that quantity is stored with the cart line.
        aloo.findViewById(R.id.plus).performClick();
        aloo.findViewById(R.id.btn_buy_now).performClick();
        assertEquals("Item added to Cart Successfully ", ShadowToast.getTextOfLatestToast());
        assertEquals("Cart: 1", ((TextView) menu.findViewById(R.id.tv_cart_count)).getText().toString());
        // The cart row holds the product id, the chosen quantity, the price formatted to two
        // decimals and the item's tax value.
        Cursor cart = new DBHELPER(menu).getReadableDatabase().rawQuery("SELECT ITEM_ID, ITEM_QTY, ITEM_PRICE, ITEM_TAX FROM CART_MASTER", null);
        assertTrue(cart.moveToFirst());
        assertEquals("101", cart.getString(0));
        assertEquals("2", cart.getString(1));
        assertEquals("105.00", cart.getString(2));
        assertEquals("5.0", cart.getString(3));
        cart.close();

        // A product already in CART_MASTER is refused, and the cart count stays at 1.
        aloo.findViewById(R.id.btn_buy_now).performClick();
        assertEquals("Item already Exists in Cart ", ShadowToast.getTextOfLatestToast());
        assertEquals("Cart: 1", ((TextView) menu.findViewById(R.id.tv_cart_count)).getText().toString());
        View paneer = page(pager, "Paneer Paratha");
        // each page counts for itself; a page built later starts at its own count
        paneer.findViewById(R.id.plus).performClick();
        assertEquals("2", ((TextView) paneer.findViewById(R.id.txt_item_count)).getText().toString());
        // Pressing plus on the Paneer page leaves the Aloo page's count at 2.
        assertEquals("2", count.getText().toString());
        // Moving the pager builds the Gobi page, which starts at 1.
        pager.setCurrentItem(1);
        idle();
        View gobi = page(pager, "Gobi Paratha");
        assertEquals("1", ((TextView) gobi.findViewById(R.id.txt_item_count)).getText().toString());
        assertEquals("\u0930 90.00", ((TextView) gobi.findViewById(R.id.tv_productrate)).getText().toString());
        // Only the Paneer page shows the discounted-rate view.
        assertEquals(View.VISIBLE, paneer.findViewById(R.id.tv_productrate_disc).getVisibility());
        assertEquals(View.GONE, aloo.findViewById(R.id.tv_productrate_disc).getVisibility());
    }

    @Test
    public void cartListsTheLinesStoresTheTotalsAndGoesToCheckout() throws Exception {
        MainActivity main = main();
        // fillCart adds two lines; the total with tax is 336.00 and without tax 320.00, so the tax
        // over both lines is 16.00.
        Screens.fillCart(main);
        // Pickup is stored first so the checkout intent carries "PU".
        main.getSharedPreferences("SP_SHIPINGOPTION", Context.MODE_PRIVATE).edit().putString("SP_SHIPINGOPTION", "PU").apply();

        Activity cart = tab(main, "Cart");
        assertEquals(2, ((ListView) cart.findViewById(R.id.list_cart)).getAdapter().getCount());
        assertEquals("Total \u0930 336.00", ((TextView) cart.findViewById(R.id.tv_cart_total)).getText().toString());
        assertEquals("336.00", cart.getSharedPreferences("carttotal", Context.MODE_PRIVATE).getString("carttotal", null));
        assertEquals("320.00", cart.getSharedPreferences("carttotal_withouttax", Context.MODE_PRIVATE).getString("carttotal_withouttax", null));
        // Drains intents started while the tabs were built, so the next call returns the checkout
        // intent.
        nextStarted();
        cart.findViewById(R.id.btn_checkout).performClick();
        Intent checkout = nextStarted();
        assertEquals(CheckOutActivty.class.getName(), checkout.getComponent().getClassName());
        assertEquals("PU", checkout.getStringExtra("ShipingOption"));
    }

    @Test
    public void orderHistoryListsTheOrdersAndShowsAnOrdersItems() throws Exception {
        ShopBackend.start();
        JsonObject order = JsonParser.parseString("{customer_id: '0', increment_id: '100000042', created_at: '2026-12-01 19:30:00',"
                + " grand_total: '241.50', status: 'Processing', items: [{name: 'Aloo Paratha', qty_ordered: '2.0000', price: '120',"
                + " comments: 'Less spicy', additional_options: [{label: 'Extra Butter', value: '15'}]}]}").getAsJsonObject();
        JsonObject atNoon = JsonParser.parseString("{customer_id: '0', increment_id: '100000043', created_at: '2026-12-02 12:15:00',"
                + " grand_total: '90', status: 'Complete', items: []}").getAsJsonObject();
        JsonObject undated = JsonParser.parseString("{customer_id: '0', increment_id: '100000044', created_at: 'today',"
                + " grand_total: '90', status: 'Pending', items: []}").getAsJsonObject();
        // Added in this order, the orders fill the last three rows as noon, undated, then the full
        // order at count - 1.
        ShopBackend.data().getAsJsonArray("orders").add(atNoon);
        ShopBackend.data().getAsJsonArray("orders").add(undated);
        ShopBackend.data().getAsJsonArray("orders").add(order);
        try {
            OrderHistroryActivity history = (OrderHistroryActivity) fromMore(main(), "Order History");
            final ListView orders = history.findViewById(R.id.list_orders);
            await(() -> orders.getAdapter() != null);
            View row = orders.getAdapter().getView(orders.getAdapter().getCount() - 1, null, orders);
            assertEquals("# 100000042", ((TextView) row.findViewById(R.id.order_number)).getText().toString());
            assertEquals("\u0930 241.5", ((TextView) row.findViewById(R.id.total)).getText().toString());
            // created_at is shown with an uppercase month abbreviation and a 12-hour time.
            assertEquals("DEC 01 2026, 07:30:00 PM", ((TextView) row.findViewById(R.id.date)).getText().toString());
            TextView status = row.findViewById(R.id.status);
            assertEquals("PROCESSING", status.getText().toString());
            // A Processing status is upper-cased and drawn in its own colour.
            assertEquals(Color.parseColor("#FFA500"), status.getCurrentTextColor());

            // one row shown for the noon order, then again for the undated pending one
            int count = orders.getAdapter().getCount();
            View reused = orders.getAdapter().getView(count - 3, null, orders);
            assertEquals("DEC 02 2026, 12:15:00 PM", ((TextView) reused.findViewById(R.id.date)).getText().toString());
            assertEquals(Color.parseColor("#008000"), ((TextView) reused.findViewById(R.id.status)).getCurrentTextColor());
            // Rebinding the same row view: a created_at that is not a date is shown upper-cased as
            // is, and the status takes the order number's colour instead of keeping the Complete
            // colour.
            orders.getAdapter().getView(count - 2, reused, orders);
            assertEquals("TODAY", ((TextView) reused.findViewById(R.id.date)).getText().toString());
            assertEquals(((TextView) reused.findViewById(R.id.order_number)).getCurrentTextColor(), ((TextView) reused.findViewById(R.id.status)).getCurrentTextColor());

            // Clicking a row opens a dialog listing that order's items.
            orders.performItemClick(row, orders.getAdapter().getCount() - 1, 0);
            idle();
            Dialog items = ShadowDialog.getLatestDialog();
            ListView lines = ((android.support.v7.app.AlertDialog) items).getListView();
            View line = lines.getAdapter().getView(0, null, lines);
            assertEquals("Aloo Paratha", ((TextView) line.findViewById(R.id.name)).getText().toString());
            // qty_ordered "2.0000" is shown as "2".
            assertEquals("2", ((TextView) line.findViewById(R.id.qty_ordered)).getText().toString());
            assertTrue(((TextView) line.findViewById(R.id.comments)).getText().toString().contains("Less spicy"));
            // Each additional option becomes a child of mLayout, shown as the label with " :" and
            // the value with "-> ".
            View option = ((android.widget.LinearLayout) line.findViewById(R.id.mLayout)).getChildAt(0);
            assertEquals("Extra Butter :", ((TextView) option.findViewById(R.id.modname)).getText().toString());
            assertEquals("-> 15", ((TextView) option.findViewById(R.id.value)).getText().toString());
        } finally {
            // Removed in finally so other tests see the original order list even after a failure.
            ShopBackend.data().getAsJsonArray("orders").remove(order);
            ShopBackend.data().getAsJsonArray("orders").remove(atNoon);
            ShopBackend.data().getAsJsonArray("orders").remove(undated);
        }
    }

    @Test
    public void logInRefusesAWrongPairAndStoresTheCustomer() throws Exception {
        ShopBackend.start();
        // The token and secret in this record are what a successful log-in must store.
        JsonObject customer = JsonParser.parseString("{customer_id: '77', firstname: 'Meera', lastname: 'Rao', email: 'meera@example.com',"
                + " password: 'paratha123', phone: '9810012345', token: 'tok77', secret: 'sec77'}").getAsJsonObject();
        ShopBackend.data().getAsJsonArray("customers").add(customer);
        try {
            LoyaltyACtivity loyalty = (LoyaltyACtivity) fromMore(main(), "Loyalty");
            // Drains earlier intents so the next call returns the one started by the login button.
            nextStarted();
            loyalty.findViewById(R.id.loginbutton).performClick();
            // Opens LogInActivity from the intent that the Loyalty screen's login button started.
            final LogInActivity login = open(nextStarted(), LogInActivity.class);
            EditText email = login.findViewById(R.id.et_login_email);
            EditText password = login.findViewById(R.id.et_login_password);
            login.findViewById(R.id.btn_login).performClick();
            // An empty form sets field_required on the email box without contacting the backend.
            assertEquals(login.getString(R.string.field_required), email.getError().toString());

            email.setText("meera@example.com");
            password.setText("wrong");
            login.findViewById(R.id.btn_login).performClick();
            // A wrong password shows the invalid toast and leaves the activity open.
            await(() -> "Invalid e-mail or password".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(!login.isFinishing());

            password.setText("paratha123");
            login.findViewById(R.id.btn_login).performClick();
            // The correct pair finishes the activity after storing the token, secret, customer id
            // and email in their preference files.
            await(login::isFinishing);
            SharedPreferences prefs = login.getSharedPreferences("SPFILENAME", Context.MODE_PRIVATE);
            assertEquals("tok77", prefs.getString("OAUTH_TOKEN", null));
            assertEquals("sec77", prefs.getString("OAUTH_TOKEN_SERCRET", null));
            assertEquals("77", login.getSharedPreferences("SP_CUSTOMERID", Context.MODE_PRIVATE).getString("SP_CUSTOMERID", null));
            assertEquals("meera@example.com", login.getSharedPreferences("SP_EMAIL", Context.MODE_PRIVATE).getString("SP_EMAIL", null));
        } finally {
            // Removes the added customer even when an assertion fails.
            ShopBackend.data().getAsJsonArray("customers").remove(customer);
        }
    }
}

/*
 * Robolectric tests that drive checkout end to end against ShopBackend's in-memory JSON data: the
 * summary with wallet points, the address form and its checks, and each payment path to a placed
 * order. signedIn seeds customer 61 with a wallet and stores the id, email and shipping option in
 * preferences. forget strips what customer 61 added after every test, so runs do not leak into
 * each other. pay builds a checkout with a topping and modifier row, fills the name fields,
 * chooses a method, submits, and returns the payment screen.
 */
package com.selravo.parathakingindia;

import static com.selravo.parathakingindia.Screens.await;
import static com.selravo.parathakingindia.Screens.checkout;
import static com.selravo.parathakingindia.Screens.fillCart;
import static com.selravo.parathakingindia.Screens.idle;
import static com.selravo.parathakingindia.Screens.main;
import static com.selravo.parathakingindia.Screens.nextStarted;
import static com.selravo.parathakingindia.Screens.open;
import static com.selravo.parathakingindia.Screens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selravo.parathakingindia.Activity.CheckOutActivty;
import com.selravo.parathakingindia.Activity.MainActivity;
import com.selravo.parathakingindia.Activity.MakePaymentActivity;
import com.selravo.parathakingindia.Activity.OrderHistroryActivity;
import com.selravo.parathakingindia.Database.DBHELPER;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopbackend.ShopBackend;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /**
     * Customer 61's email; the tests check it comes back in the payment intent and on the CCAvenue
     * page.
     */
    private static final String EMAIL = "tara@example.com";

    @After
    public void forget() {
        // Runs after each test and undoes only customer 61's changes: the paid flag, the wallet,
        // the orders and the customer record. Other seeded data in ShopBackend survives between
        // tests.
        JsonObject data = ShopBackend.data();
        data.addProperty("paid", false);
        data.getAsJsonObject("wallets").remove("61");
        JsonArray orders = data.getAsJsonArray("orders");
        // Walks backwards so a removal does not shift indexes still to visit; with orders at 0..3,
        // removing 3 leaves 0..2 in place.
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (orders.get(i).getAsJsonObject().get("customer_id").getAsString().equals("61")) {
                orders.remove(i);
            }
        }
        // JsonArray.remove(JsonElement) matches by equality, so the record is rebuilt from the
        // same string signedIn added.
        data.getAsJsonArray("customers").remove(JsonParser.parseString(customer()));
    }

    /**
     * A single source for the record keeps the added and removed JSON equal.
     */
    private static String customer() {
        return "{\"firstname\":\"Tara\",\"lastname\":\"Das\",\"email\":\"" + EMAIL + "\",\"password\":\"x\",\"phone\":\"9000000001\",\"customer_id\":\"61\"}";
    }

    /** A signed-in customer with 50 points, ordering for the given shipping option. */
    private static MainActivity signedIn(String shipping) throws Exception {
        MainActivity main = main();
        // The customer must exist on the backend as well as in the preferences the screens read.
        ShopBackend.data().getAsJsonArray("customers").add(JsonParser.parseString(customer()));
        ShopBackend.data().getAsJsonObject("wallets").addProperty("61", 50);
        // Each key lives in a file of the same name, matching SharedPrefsUtils' file-and-key
        // calls.
        main.getSharedPreferences("SP_CUSTOMERID", Context.MODE_PRIVATE).edit().putString("SP_CUSTOMERID", "61").apply();
        main.getSharedPreferences("SP_EMAIL", Context.MODE_PRIVATE).edit().putString("SP_EMAIL", EMAIL).apply();
        // The address-form test passes DL and the others PU; under PU the CCAvenue page shows the
        // street as pickup.
        main.getSharedPreferences("SP_SHIPINGOPTION", Context.MODE_PRIVATE).edit().putString("SP_SHIPINGOPTION", shipping).apply();
        return main;
    }

    private static String text(CheckOutActivty screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static CheckOutActivty loaded(CheckOutActivty screen) {
        // An empty available-points field is taken to mean the wallet answer has not arrived yet.
        await(() -> !text(screen, R.id.tv_availablepoints).isEmpty());
        return screen;
    }

    private static void choosePayment(CheckOutActivty screen, String name) {
        screen.findViewById(R.id.ed_paymentname).performClick();
        // The dialog may appear later, so wait until the latest dialog actually holds the method
        // list.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lv_paymment_methods) != null);
        // getRootView climbs from the list to the dialog's whole content, where the done button
        // also lives.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.lv_paymment_methods).getRootView();
        ListView options = dialog.findViewById(R.id.lv_paymment_methods);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            // Rows are built through the adapter rather than taken from the laid-out ListView, and
            // each is cast to TextView to compare its text.
            View row = options.getAdapter().getView(i, null, options);
            // Every row whose text matches is clicked, not just the first.
            if (((TextView) row).getText().toString().equals(name)) {
                row.performClick();
            }
        }
        dialog.findViewById(R.id.btn_donepaymentoption).performClick();
        // Idling lets the dialog's result reach the screen before the caller checks the payment
        // field.
        idle();
    }

    @Test
    public void summaryShowsPointsAndRedeemingLowersTheGrandTotal() throws Exception {
        MainActivity main = signedIn("PU");
        // Overwrites the 50 points signedIn gave, so the summary shows 500.
        ShopBackend.data().getAsJsonObject("wallets").addProperty("61", 500);
        CheckOutActivty screen = loaded(checkout(main));
        assertEquals("500", text(screen, R.id.tv_availablepoints));
        // The subtotal is the 336.00 cart that checkout(main) prepares.
        assertEquals("\u0930 336.00", text(screen, R.id.tv_subtotal_amt));
        assertEquals("\u0930 16", text(screen, R.id.tv_earn_amt));

        // Choosing yes reveals the redeem row.
        screen.findViewById(R.id.rbtbtn_yes).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lv_redeemcheckout).getVisibility());
        EditText redeem = screen.findViewById(R.id.et_redeem_amt);
        redeem.setText("20");
        screen.findViewById(R.id.btn_redeem).performClick();
        // Redeeming 20 shows a spend of 20, and the grand total drops from 336.00 to 316.00.
        assertEquals("-\u0930 20", text(screen, R.id.tv_spend_amt));
        assertEquals("\u0930 316.00", text(screen, R.id.tv_grand_amt));

        // within the points but above the order's total
        redeem.setText("400");
        // Setting 400, inside the 500 points but above the 336.00 total, is refused on the text
        // change alone, with no redeem click: a toast appears, the field is cleared and the spend
        // resets to 0.
        assertEquals("Entered redeem amount is exceeding the total available amount.", ShadowToast.getTextOfLatestToast());
        assertEquals("", redeem.getText().toString());
        assertEquals("-\u0930 0", text(screen, R.id.tv_spend_amt));
        assertEquals("\u0930 336.00", text(screen, R.id.tv_grand_amt));

        screen.findViewById(R.id.btn_redeem).performClick();
        // Redeeming with the field empty flags it as required instead of applying 0.
        assertEquals(screen.getString(R.string.field_required), redeem.getError().toString());

        redeem.setText("20");
        // Typing 20 again updates the grand total without pressing redeem.
        assertEquals("\u0930 316.00", text(screen, R.id.tv_grand_amt));
        // Switching to no resets the spend to 0 and restores the full total.
        screen.findViewById(R.id.rbtbtn_no).performClick();
        assertEquals("-\u0930 0", text(screen, R.id.tv_spend_amt));
        assertEquals("\u0930 336.00", text(screen, R.id.tv_grand_amt));
    }

    @Test
    public void aFailedWalletRequestStillShowsTheCartTotal() throws Exception {
        MainActivity main = signedIn("PU");
        // A non-numeric balance makes the wallet request fail; Volley reports a 4xx answer as
        // ClientError, which the toast names.
        ShopBackend.data().getAsJsonObject("wallets").addProperty("61", "not a number");
        CheckOutActivty screen = checkout(main);
        await(() -> "Request failed: com.android.volley.ClientError".equals(ShadowToast.getTextOfLatestToast()));
        // The subtotal still shows even though the points never loaded.
        assertEquals("\u0930 336.00", text(screen, R.id.tv_subtotal_amt));
        EditText redeem = screen.findViewById(R.id.et_redeem_amt);
        // Typing and clearing an amount with no points loaded must leave the grand total at the
        // subtotal.
        redeem.setText("5");
        redeem.setText("");
        assertEquals("\u0930 336.00", text(screen, R.id.tv_grand_amt));
    }

    @Test
    public void withoutANetworkTheCheckoutSaysSo() throws Exception {
        MainActivity main = signedIn("PU");
        fillCart(main);
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what ConnectivityUtils.isNetworkEnabled reads as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Checkout is opened from the Cart tab's button, and the started intent is then brought up
        // with open.
        tab(main, "Cart").findViewById(R.id.btn_checkout).performClick();
        open(nextStarted(), CheckOutActivty.class);
        await(() -> "No Network Connected !".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void detailsLoadAndAValidFormGoesOnToPayment() throws Exception {
        MainActivity main = signedIn("DL");
        fillCart(main);
        // Records how many Volley queues exist before checkout, so the end of the test can show no
        // new queue was made.
        int queues = Screens.ShadowVolley.created.get();
        tab(main, "Cart").findViewById(R.id.btn_checkout).performClick();
        CheckOutActivty screen = loaded(open(nextStarted(), CheckOutActivty.class));
        final Spinner states = screen.findViewById(R.id.spinner_state);
        await(() -> states.getAdapter() != null);
        // The lists come from the backend: one country and 15 states, with Delhi selected.
        assertEquals(1, ((Spinner) screen.findViewById(R.id.spinner_country)).getAdapter().getCount());
        assertEquals(15, states.getAdapter().getCount());
        assertEquals("Delhi", states.getSelectedItem());

        // Submitting an empty form marks the first name as required and starts nothing.
        screen.findViewById(R.id.submit_button).performClick();
        assertEquals(screen.getString(R.string.field_required), ((EditText) screen.findViewById(R.id.namebox)).getError().toString());
        assertNull(nextStarted());

        // Every required field gets the same text 110001, which passes the checks; this is why
        // street later reads 110001.
        for (int[] field : new int[][]{{R.id.namebox}, {R.id.lnamebox}, {R.id.telephonebox}, {R.id.ed_houseNo}, {R.id.citybox}, {R.id.zipbox}, {R.id.addressbox}}) {
            ((EditText) screen.findViewById(field[0])).setText("110001");
        }
        screen.findViewById(R.id.submit_button).performClick();
        // With the fields filled, the payment method becomes the field flagged as required.
        assertEquals(screen.getString(R.string.field_required), ((EditText) screen.findViewById(R.id.ed_paymentname)).getError().toString());
        choosePayment(screen, "Cash On Delivery");
        assertEquals("Cash On Delivery", text(screen, R.id.ed_paymentname));
        screen.findViewById(R.id.submit_button).performClick();
        Intent pay = nextStarted();
        assertEquals(MakePaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The intent carries the method's code rather than its label.
        assertEquals("cashondelivery", pay.getStringExtra("paymentMethod"));
        assertEquals("IN", pay.getStringExtra("countryId"));
        assertEquals("DL", pay.getStringExtra("regionId"));
        assertEquals(EMAIL, pay.getStringExtra("userEmail"));

        // Ticking the second checkbox asks for a separate shipping address in a dialog and hides
        // the main submit button.
        screen.findViewById(R.id.secondcheckbox).performClick();
        // Waits for the dialog whose country spinner has an adapter, meaning its lists have
        // loaded.
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.findViewById(R.id.dspinner_country) != null
                && ((Spinner) dialog.findViewById(R.id.dspinner_country)).getAdapter() != null));
        assertEquals(View.GONE, screen.findViewById(R.id.submit_button).getVisibility());
        // Several dialogs may have been shown, so the address dialog is found by its country
        // spinner.
        View address = ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog.findViewById(R.id.dspinner_country) != null)
                .findFirst().get().findViewById(R.id.daddressbox).getRootView();
        ((EditText) address.findViewById(R.id.daddressbox)).setText("7 Lodhi Road");
        ((EditText) address.findViewById(R.id.dcitybox)).setText("New Delhi");
        // Submitting the dialog starts payment with the shipping street and city, while street
        // keeps the billing value.
        address.findViewById(R.id.dsubmit_button).performClick();
        Intent shipped = nextStarted();
        assertEquals(MakePaymentActivity.class.getName(), shipped.getComponent().getClassName());
        assertEquals("7 Lodhi Road", shipped.getStringExtra("shipStreet"));
        assertEquals("New Delhi", shipped.getStringExtra("shipCity"));
        assertEquals("110001", shipped.getStringExtra("street"));
        // the wallet and the lists went through the app's one queue
        assertEquals(queues, Screens.ShadowVolley.created.get());
    }

    private MakePaymentActivity pay(String method) throws Exception {
        return pay(method, null);
    }

    private MakePaymentActivity pay(String method, String redeem) throws Exception {
        MainActivity main = signedIn("PU");
        CheckOutActivty screen = loaded(checkout(main));
        SQLiteDatabase db = new DBHELPER(screen).getWritableDatabase();
        ContentValues topping = new ContentValues();
        topping.put("CART_ITEM_ID", "1");
        topping.put("ITEM_ID", "101");
        topping.put("TOPINGID", "7");
        topping.put("TOPINGNAME", "Butter");
        db.insert("TOPINGS_TBALE", null, topping);
        ContentValues modifier = new ContentValues();
        modifier.put("CART_ITEM_ID", "1");
        modifier.put("ITEM_ID", "101");
        modifier.put("MODIFIERID", "501");
        modifier.put("MODIFIERNAME", "Extra Butter");
        // assertOrderPlaced expects a grand total of 366.00, against the 336.00 subtotal shown at
        // checkout.
        modifier.put("MODIFIERPRICE", "15");
        modifier.put("MODIFIERTOPINGIDS", "7");
        modifier.put("ISMANDATORY", "0");
        db.insert("MODIFIER_TBALE", null, modifier);
        db.close();
        ((EditText) screen.findViewById(R.id.namebox)).setText("Tara & Co");
        ((EditText) screen.findViewById(R.id.lnamebox)).setText("Das");
        ((EditText) screen.findViewById(R.id.telephonebox)).setText("9000000001");
        // The amount is typed against the loaded balance; the later drop to 10 happens only on the
        // backend, so the screen still submits it.
        if (redeem != null) {
            ((EditText) screen.findViewById(R.id.et_redeem_amt)).setText(redeem);
            // meanwhile the points are spent elsewhere
            ShopBackend.data().getAsJsonObject("wallets").addProperty("61", 10);
        }
        choosePayment(screen, method);
        screen.findViewById(R.id.submit_button).performClick();
        return open(nextStarted(), MakePaymentActivity.class);
    }

    private static JsonObject lastOrder() {
        JsonArray orders = ShopBackend.data().getAsJsonArray("orders");
        // Null when no orders exist; otherwise the most recently added order.
        return orders.size() == 0 ? null : orders.get(orders.size() - 1).getAsJsonObject();
    }

    private static void assertOrderPlaced(MakePaymentActivity payment) {
        // Shared success checks: the payment screen finishes, and the newest order belongs to 61
        // with total 366.00 and the modifier as its first option.
        await(payment::isFinishing);
        JsonObject order = lastOrder();
        assertEquals("61", order.get("customer_id").getAsString());
        assertEquals("366.00", order.get("grand_total").getAsString());
        JsonElement option = order.getAsJsonArray("items").get(0).getAsJsonObject().getAsJsonArray("additional_options").get(0);
        assertEquals("Extra Butter", option.getAsJsonObject().get("label").getAsString());
        // The carttotal preference is reset to the text 0 rather than removed, and CART_MASTER is
        // emptied.
        assertEquals("0", payment.getSharedPreferences("carttotal", Context.MODE_PRIVATE).getString("carttotal", null));
        assertEquals(0, new DBHELPER(payment).getReadableDatabase().rawQuery("SELECT * FROM CART_MASTER", null).getCount());
    }

    @Test
    public void cashOnDeliveryPlacesTheCartsOrderAndShowsItInTheHistory() throws Exception {
        MakePaymentActivity payment = pay("Cash On Delivery");
        assertOrderPlaced(payment);
        // The success toast names the order number.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your order #"));
        // The balance moves from the 50 that signedIn gave to 68 once the order is placed.
        assertEquals(68, ShopBackend.data().getAsJsonObject("wallets").get("61").getAsInt());
        // Placing the order goes on to the history, which lists only this order with its increment
        // id.
        OrderHistroryActivity history = open(nextStarted(), OrderHistroryActivity.class);
        final ListView orders = history.findViewById(R.id.list_orders);
        await(() -> orders.getAdapter() != null);
        assertEquals(1, orders.getAdapter().getCount());
        View row = orders.getAdapter().getView(0, null, orders);
        assertEquals("# " + lastOrder().get("increment_id").getAsString(), ((TextView) row.findViewById(R.id.order_number)).getText().toString());
    }

    @Test
    public void anOrderTheServerRefusesKeepsTheCart() throws Exception {
        // Redeeming 40 after the balance fell to 10 makes the backend refuse the order: the screen
        // stays open and both cart lines remain.
        final MakePaymentActivity payment = pay("Cash On Delivery", "40");
        await(() -> "Redeemed points exceed the wallet balance".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!payment.isFinishing());
        assertEquals(2, new DBHELPER(payment).getReadableDatabase().rawQuery("SELECT * FROM CART_MASTER", null).getCount());
    }

    @Test
    public void payPalReturnIsCheckedWithThePaymentService() throws Exception {
        final MakePaymentActivity payment = pay("PayPal");
        WebView web = payment.findViewById(R.id.web_payment);
        // The page is loaded with the 336.0 subtotal as amount, not the 366.00 the order ends
        // with.
        assertEquals("https://orders.example/payment.php?currency=INR&amount=336.0", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, payment.findViewById(R.id.btn_retry).getVisibility());
        // The order count is taken before any return, to show failed returns place nothing.
        int orders = ShopBackend.data().getAsJsonArray("orders").size();
        // a return address the payment service does not answer
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://orders.example/paypal/return?status=paymentsuccess");
        await(() -> payment.findViewById(R.id.btn_retry).getVisibility() == View.VISIBLE);
        // Retry is hidden again by hand so the next wait sees it become visible anew.
        payment.findViewById(R.id.btn_retry).setVisibility(View.GONE);
        String back = "https://orders.example/paymentsuccess?token=EC-1";
        // A paymentsuccess return with a token is checked with the service; while paid is false it
        // reports payment not completed and places no order.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back);
        await(() -> payment.findViewById(R.id.btn_retry).getVisibility() == View.VISIBLE
                && "payment not completed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(orders, ShopBackend.data().getAsJsonArray("orders").size());

        // Once the backend reports paid, the same return places the order as paypal_express.
        ShopBackend.data().addProperty("paid", true);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back);
        assertOrderPlaced(payment);
        assertEquals("paypal_express", lastOrder().get("payment_method").getAsString());
    }

    @Test
    public void ccAvenueLoadsItsPaymentPageAndItsSuccessPlacesTheOrder() throws Exception {
        MakePaymentActivity payment = pay("CCAvenue");
        WebView web = payment.findViewById(R.id.web_payment);
        Uri page = Uri.parse(shadowOf(web).getLastLoadedUrl());
        // The page's query carries the amount, the name, the street and the email.
        assertEquals("/ccavenueappandr.php", page.getPath());
        assertEquals("336.0", page.getQueryParameter("amount"));
        // The ampersand in Tara & Co must arrive as one parameter value, so the name is
        // URL-encoded on the page address.
        assertEquals("Tara & Co", page.getQueryParameter("firstName"));
        // A pickup order sends pickup as the street.
        assertEquals("pickup", page.getQueryParameter("street"));
        assertEquals(EMAIL, page.getQueryParameter("userEmail"));

        // Finishing a page at the androidsucess address counts as success and places the order
        // with ccavenuepay.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://orders.example/androidsucess");
        assertOrderPlaced(payment);
        assertEquals("ccavenuepay", lastOrder().get("payment_method").getAsString());
    }
}

/*
 * Exercises the screens reached from the More tab, plus two adapters tested on a bare host
 * activity, all under Robolectric against the in-process ShopBackend. Most tests build
 * MainActivity through Screens.main, open a More row with fromMore, then poll with await until
 * network-filled views are ready before asserting. Started screens are checked by popping the
 * started Intent with nextStarted and, where needed, building it with open. Tests that add or
 * remove backend data in ShopBackend.data() undo the change, mostly in finally blocks, and static
 * app state such as AppConstants.Modifier_handler is cleared the same way.
 */
package com.selravo.parathakingindia;

import static com.selravo.parathakingindia.Screens.await;
import static com.selravo.parathakingindia.Screens.fromMore;
import static com.selravo.parathakingindia.Screens.idle;
import static com.selravo.parathakingindia.Screens.main;
import static com.selravo.parathakingindia.Screens.more;
import static com.selravo.parathakingindia.Screens.nextStarted;
import static com.selravo.parathakingindia.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.selravo.parathakingindia.Activity.AddReviewActivity;
import com.selravo.parathakingindia.Activity.LogInActivity;
import com.selravo.parathakingindia.Activity.LoyalityPuchCards;
import com.selravo.parathakingindia.Activity.LoyaltyACtivity;
import com.selravo.parathakingindia.Activity.MainActivity;
import com.selravo.parathakingindia.Activity.NotificationDetailsActivity;
import com.selravo.parathakingindia.Activity.PusthNotificationActivity;
import com.selravo.parathakingindia.Activity.SignUpActivity;
import com.selravo.parathakingindia.Activity.SubmitDiningBill;
import com.selravo.parathakingindia.Adapter.ImagePagerAdapter;
import com.selravo.parathakingindia.Adapter.OptionListAdd_Adapter;
import com.selravo.parathakingindia.Constants.AppConstants;
import com.selravo.parathakingindia.Model.OptionsList;
import com.selravo.parathakingindia.Model.ProductsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import shopbackend.ShopBackend;

@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

    /**
     * Casts the view with that id to TextView, so a missing id ends in a NullPointerException and
     * a non-text view in a ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for the list to fill and taps its first row. */
    private static RecyclerView tapFirst(Activity screen, int listId, int rows) {
        // The condition needs all three checks: the adapter must exist, its count must match the
        // expected rows, and at least one row must be laid out, because getChildAt(0) below
        // returns null until then.
        final RecyclerView list = screen.findViewById(listId);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
        // Pops one pending started Intent, if any, so that the caller's next nextStarted returns
        // the Intent this tap starts rather than an older one.
        nextStarted();
        list.getChildAt(0).performClick();
        return list;
    }

    @Test
    public void refundPolicyShowsItsTitleAndText() throws Exception {
        // fromMore returns a plain Activity; the cast is needed to reach the support action bar
        // that carries the screen title.
        AppCompatActivity refund = (AppCompatActivity) fromMore(main(), "Refund Policy");
        assertEquals("Refund Policy", refund.getSupportActionBar().getTitle());
        // The policy text has no id of its own, so it is reached as the second child of the
        // toolbar's parent; reordering that layout breaks this lookup.
        assertTrue(((TextView) ((android.view.ViewGroup) refund.findViewById(R.id.toolbar_refund).getParent()).getChildAt(1)).getText().toString().startsWith("Orders cancelled"));
    }

    @Test
    public void loyaltyProgramsListAndOpenTheChosenOne() throws Exception {
        MainActivity main = main();
        // JsonParser.parseString is lenient, which lets the literal use unquoted keys and single
        // quotes; the empty description is the case under test.
        JsonObject plain = JsonParser.parseString("{title: 'Lunch Card', description: ''}").getAsJsonObject();
        // Appending this program to the backend's "loyality" array is why tapFirst below expects 3
        // rows.
        ShopBackend.data().getAsJsonArray("loyality").add(plain);
        try {
            Activity programs = fromMore(main, "Loyalty Programs");
            // The programs screen hides both the signed-out and signed-in layouts, unlike the
            // Loyalty wallet screen tested further down.
            assertEquals(View.GONE, programs.findViewById(R.id.presignlayout).getVisibility());
            assertEquals(View.GONE, programs.findViewById(R.id.postsignlayout).getVisibility());
            RecyclerView list = tapFirst(programs, R.id.list_loyality, 3);
            // The tap starts the punch-card screen by Intent, and open builds it from that Intent,
            // so its texts come from the first row's extras.
            LoyalityPuchCards card = open(nextStarted(), LoyalityPuchCards.class);
            assertEquals("Paratha Club", text(card.getWindow().getDecorView(), R.id.tv_notify_title));
            // trim is applied because the shown details may carry surrounding whitespace that the
            // assertion is not about.
            assertEquals("Every tenth paratha is on us.", text(card.getWindow().getDecorView(), R.id.tv_notify_details).trim());

            // a row shown again for a program without a description
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, 0);
            list.getAdapter().bindViewHolder(row, 2);
            assertEquals("Lunch Card", text(row.itemView, R.id.tv_notify_title));
            assertEquals("", text(row.itemView, R.id.tv_notify_details));
        } finally {
            // JsonArray.remove(JsonElement) removes by equality, so the same object added above is
            // taken out even if the test failed midway.
            ShopBackend.data().getAsJsonArray("loyality").remove(plain);
        }
    }

    @Test
    public void notificationsListAndOpenTheChosenOne() throws Exception {
        // Each tap here goes through the More group, whereas the second half of the test builds
        // the notification list as a standalone activity.
        Activity notifications = fromMore(main(), "Notifications");
        tapFirst(notifications, R.id.list_notification, 2);
        NotificationDetailsActivity details = open(nextStarted(), NotificationDetailsActivity.class);
        assertEquals("New: Gobi Paratha", text(details.getWindow().getDecorView(), R.id.tv_notify_title));

        // opened on its own, outside the More group
        tapFirst(Robolectric.buildActivity(PusthNotificationActivity.class).setup().get(), R.id.list_notification, 2);
        assertEquals(NotificationDetailsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anAddedReviewShowsInTheListOnReturn() throws Exception {
        MainActivity main = main();
        Activity reviews = fromMore(main, "Reviews & Testimonials");
        final RecyclerView list = reviews.findViewById(R.id.list_review);
        // Only the adapter's presence is awaited, so `before` records however many testimonials
        // the backend already holds.
        await(() -> list.getAdapter() != null);
        int before = list.getAdapter().getItemCount();
        reviews.findViewById(R.id.iv_addReview).performClick();
        // Idling lets the group switch its current activity to the add-review screen started by
        // the click.
        idle();
        AddReviewActivity add = (AddReviewActivity) more(main).getLocalActivityManager().getCurrentActivity();
        // The parent check shows the add screen opened inside the More group rather than as a
        // separate screen.
        assertEquals(more(main), add.getParent());
        add.findViewById(R.id.btn_submit_review).performClick();
        // An empty form must not be sent: submitting it sets the required-field error on the name
        // box.
        assertEquals(add.getString(R.string.field_required), ((EditText) add.findViewById(R.id.et_review_name)).getError().toString());
        ((EditText) add.findViewById(R.id.et_review_name)).setText("Kabir");
        ((EditText) add.findViewById(R.id.et_review)).setText("Crisp and buttery.");
        add.findViewById(R.id.btn_submit_review).performClick();
        // On success the group returns to the very same reviews instance, not a new one, which the
        // identity comparison checks.
        await(() -> more(main).getLocalActivityManager().getCurrentActivity() == reviews);
        await(() -> list.getAdapter().getItemCount() == before + 1);
        // Removes the new testimonial by index, which relies on the backend appending it at
        // position `before`.
        ShopBackend.data().getAsJsonArray("testimonials").remove(before);
    }

    @Test
    public void loyaltyWalletShowsTheRuleAndADineInBillRaisesIt() throws Exception {
        MainActivity main = main();
        // Storing an OAuth token and secret together with customer id 88 puts the screen on its
        // signed-in path, shown by the layout checks below.
        main.getSharedPreferences("SPFILENAME", Context.MODE_PRIVATE).edit()
                .putString("OAUTH_TOKEN", "t").putString("OAUTH_TOKEN_SERCRET", "s").apply();
        main.getSharedPreferences("SP_CUSTOMERID", Context.MODE_PRIVATE).edit().putString("SP_CUSTOMERID", "88").apply();
        final LoyaltyACtivity loyalty = (LoyaltyACtivity) fromMore(main, "Loyalty");
        // The earn percentage arrives from the backend's wallet rule, so the test waits until the
        // text reads 5%.
        await(() -> text(loyalty.getWindow().getDecorView(), R.id.tv_earnPercentage).equals("5%"));
        assertEquals("Minimum Order value \u0930 200", text(loyalty.getWindow().getDecorView(), R.id.tv_cashvalue));
        // Customer 88 starts with an empty wallet, shown with two decimals as 0.00.
        assertEquals("0.00", text(loyalty.getWindow().getDecorView(), R.id.txt_credit_amt));
        assertEquals(View.VISIBLE, loyalty.findViewById(R.id.postsignlayout).getVisibility());
        assertEquals(View.GONE, loyalty.findViewById(R.id.presignlayout).getVisibility());

        loyalty.findViewById(R.id.submitdinin).performClick();
        // Idling lets the group make the bill screen current before it is read from the
        // LocalActivityManager.
        idle();
        SubmitDiningBill bill = (SubmitDiningBill) more(main).getLocalActivityManager().getCurrentActivity();
        ((EditText) bill.findViewById(R.id.et_bill_no)).setText("B-17");
        ((EditText) bill.findViewById(R.id.et_bill_amount)).setText("1000");
        // A bill of 1000 at the 5% earn rate should credit 1000 × 5 / 100 = 50, which the wait
        // below expects as 50.00 once the group is back on the loyalty screen.
        bill.findViewById(R.id.btn_submit_bill).performClick();
        await(() -> more(main).getLocalActivityManager().getCurrentActivity() == loyalty);
        await(() -> text(loyalty.getWindow().getDecorView(), R.id.txt_credit_amt).equals("50.00"));
    }

    @Test
    public void loyaltyWalletFailuresStopTheRefreshWithAMessage() throws Exception {
        // The set is static and shared across tests, so it is emptied first to make the wait below
        // depend only on this test's requests.
        Screens.ShadowVolley.unanswered.clear();
        MainActivity main = main();
        main.getSharedPreferences("SP_CUSTOMERID", Context.MODE_PRIVATE).edit().putString("SP_CUSTOMERID", "89").apply();
        // A non-numeric balance for customer 89 makes the backend answer with a client error,
        // reported in the toast text awaited below.
        ShopBackend.data().getAsJsonObject("wallets").addProperty("89", "not a number");
        JsonObject rule = ShopBackend.data().getAsJsonObject("wallet_rule");
        // The rule's percentage is kept so that the finally block can put it back after the second
        // case removes it.
        JsonElement percent = rule.get("order_percent");
        try {
            final LoyaltyACtivity loyalty = (LoyaltyACtivity) fromMore(main, "Loyalty");
            final SwipeRefreshLayout swipe = loyalty.findViewById(R.id.swipe_loyality);
            // The wait needs every request answered, the refresh indicator stopped and the failure
            // toast shown, so a late answer cannot pass unnoticed.
            await(() -> Screens.ShadowVolley.unanswered.isEmpty() && !swipe.isRefreshing()
                    && "Request failed: com.android.volley.ClientError".equals(ShadowToast.getTextOfLatestToast()));

            // an answer without the rule's percentage
            ShopBackend.data().getAsJsonObject("wallets").remove("89");
            // With the wallet entry gone and no order_percent, the answer arrives but lacks the
            // percentage, which the screen reports as error_unknown.
            rule.remove("order_percent");
            int queues = Screens.ShadowVolley.created.get();
            // onRefresh is called directly rather than by a swipe gesture, so the indicator is
            // switched on by hand to make the later not-refreshing check meaningful.
            swipe.setRefreshing(true);
            loyalty.onRefresh();
            await(() -> !swipe.isRefreshing() && loyalty.getString(R.string.error_unknown).equals(ShadowToast.getTextOfLatestToast()));
            // An unchanged queue count shows that a refresh reuses the screen's existing request
            // queue instead of building a new one.
            assertEquals(queues, Screens.ShadowVolley.created.get());
        } finally {
            ShopBackend.data().getAsJsonObject("wallets").remove("89");
            rule.add("order_percent", percent);
        }
    }

    @Test
    public void signedOutLoyaltyOffersLogInAndSignUp() throws Exception {
        // No stored customer or token here, so the screen takes its signed-out path with the
        // log-in and sign-up buttons visible.
        LoyaltyACtivity loyalty = (LoyaltyACtivity) fromMore(main(), "Loyalty");
        assertEquals(View.VISIBLE, loyalty.findViewById(R.id.presignlayout).getVisibility());
        // Pops one pending started Intent so that each assertion below reads only the Intent its
        // own click started.
        nextStarted();
        loyalty.findViewById(R.id.loginbutton).performClick();
        assertEquals(LogInActivity.class.getName(), nextStarted().getComponent().getClassName());
        loyalty.findViewById(R.id.signupbutton).performClick();
        assertEquals(SignUpActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void imagePagerShowsTitleAndHtmlDescriptionPerPage() {
        // A bare Activity is enough as host, because both adapters are driven directly without
        // their owning screens.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The second product has no image key and an empty description, covering the missing-field
        // case for each page.
        ArrayList<ProductsModel> products = new Gson().fromJson("[{title: 'Aloo Paratha', description: '<b>Hot</b> and fresh', image: ''},"
                + " {title: 'Gobi Paratha', description: ''}]", new TypeToken<ArrayList<ProductsModel>>() { }.getType());
        ImagePagerAdapter adapter = new ImagePagerAdapter(host, products);
        FrameLayout container = new FrameLayout(host);
        // instantiateItem both creates the page and adds it to the container, which is why the
        // container ends with 2 children.
        View first = (View) adapter.instantiateItem(container, 0);
        View second = (View) adapter.instantiateItem(container, 1);
        assertEquals(2, container.getChildCount());
        assertEquals("Aloo Paratha", text(first, R.id.tv_title_img));
        // The description is rendered as HTML, so the bold tags are dropped and only the text
        // remains.
        assertEquals("Hot and fresh", text(first, R.id.tv_describtion_img));
        assertEquals("Gobi Paratha", text(second, R.id.tv_title_img));
        assertEquals("", text(second, R.id.tv_describtion_img));
    }

    @Test
    public void optionListShowsNamesAndPricesAndGreysTheChosen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Prices arrive as strings, one without decimals and one with a single decimal digit, to
        // check the two-decimal formatting.
        ArrayList<OptionsList> options = new Gson().fromJson("[{optionId: '501', title: 'Extra Butter', price: '15'},"
                + " {optionId: '502', title: 'Curd', price: '25.5'}]", new TypeToken<ArrayList<OptionsList>>() { }.getType());
        // Modifier_handler is static, keyed by option id; marking 502 as chosen greys that row,
        // and the finally block clears it so other tests start empty.
        AppConstants.Modifier_handler.put("502", "Curd");
        try {
            OptionListAdd_Adapter adapter = new OptionListAdd_Adapter(host, options);
            // getView with a null convertView and parent inflates a fresh row for each position.
            View butter = adapter.getView(0, null, null);
            View curd = adapter.getView(1, null, null);
            assertEquals("Extra Butter", text(butter, R.id.tv_optionName));
            // 15 is shown as 15.00 and 25.5 as 25.50 after the escaped sign, so the price is
            // formatted with exactly two decimals.
            assertEquals("\u0930 15.00", text(butter, R.id.tv_optionrates));
            assertEquals("\u0930 25.50", text(curd, R.id.tv_optionrates));
            assertEquals(Color.WHITE, ((ColorDrawable) butter.findViewById(R.id.linear_layout_row).getBackground()).getColor());
            // Only the chosen option's row is grey; the unchosen one keeps a white background.
            assertEquals(Color.parseColor("#d3d3d3"), ((ColorDrawable) curd.findViewById(R.id.linear_layout_row).getBackground()).getColor());
        } finally {
            AppConstants.Modifier_handler.clear();
        }
    }
}

/*
 * Robolectric tests drive FirstActivity against an in-process ShopBackend started once for the
 * class. They check how the location spinner, the area or postal-code entry, the delivery and
 * pickup toggles and the order-now and order-later buttons decide whether MainActivity is started,
 * and what ends up in SharedPreferences. Each test builds a fresh activity through open(), which
 * grants the first start's permissions and waits until every tracked Volley request is answered
 * and both spinners are filled. The backend data is shared by all tests, so a test that edits it
 * restores it in finally or leaves that to restoreBackend. The click and selectLocation helpers
 * idle the main looper so posted work runs before the assertions.
 */
package com.selravo.parathakingindia;

import static com.selravo.parathakingindia.Start.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.selravo.parathakingindia.Activity.FirstActivity;
import com.selravo.parathakingindia.Activity.MainActivity;
import com.selravo.parathakingindia.Database.DBHELPER;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import shopbackend.ShopBackend;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    /**
     * Activity under test, set only by open(); every helper reads views and prefs from it, so open
     * must run first.
     */
    private FirstActivity screen;
    /**
     * Kept so a test can drive lifecycle steps such as pause and resume on the same activity.
     */
    private ActivityController<FirstActivity> controller;
    /**
     * Original location list, copied before a test replaces it; restoreBackend puts it back only
     * when it is non-null.
     */
    private JsonElement savedLocations;

    @BeforeClass
    public static void backend() throws Exception {
        // Started once per class; tests change its data in place rather than restarting it.
        ShopBackend.start();
    }

    @After
    public void restoreBackend() {
        // "1" is the value under which open() finds fl_areacode shown, and
        // postalCodeIsCheckedWithTheServer sets "0", so every test after it again starts in area
        // mode.
        ShopBackend.data().addProperty("area_flag", "1");
        if (savedLocations != null) {
            ShopBackend.data().add("locations", savedLocations);
        }
    }

    /**
     * The first start sends the area, location and opening-hours requests twice (onResume and the
     * granted permissions): waits for all of their answers, since a late location list puts the
     * spinner back on its placeholder and late opening hours hide status_view.
     */
    private FirstActivity open() {
        // Drops requests left over from an earlier test so the wait below counts only this start's
        // requests.
        Screens.ShadowVolley.unanswered.clear();
        controller = Robolectric.buildActivity(FirstActivity.class).setup();
        screen = controller.get();
        // the user grants the permissions the first start asks for
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // A new int array holds only zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission counts as granted.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // getNextStartedActivity consumes the recorded intent, so this clears anything the start
        // itself launched and later checks see only what the test triggers.
        nextStarted();
        final Spinner locations = screen.findViewById(R.id.spinner);
        final MaterialSpinner slots = screen.findViewById(R.id.slotspinner);
        // Either layout may be the visible one, depending on area_flag; waiting for one of them
        // means the area-flag answer has been applied.
        assertTrue(waitFor(() -> Screens.ShadowVolley.unanswered.isEmpty() && locations.getAdapter() != null && slots.getItems() != null
                && (screen.findViewById(R.id.fl_areacode).getVisibility() == View.VISIBLE
                || screen.findViewById(R.id.lv_postalcode).getVisibility() == View.VISIBLE)));
        return screen;
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        // Runs the work that the click posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void selectLocation(int position) {
        ((Spinner) screen.findViewById(R.id.spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences prefs(String file) {
        return screen.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    private Intent nextStarted() {
        // Removes the intent it returns, so a second call yields the next started activity or
        // null.
        return shadowOf(screen).getNextStartedActivity();
    }

    private void assertOpensMain() {
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startsAndShowsItsControls() {
        open();
        for (int id : new int[]{R.id.spinner, R.id.delivery, R.id.pickup, R.id.order_now, R.id.order_later, R.id.choose_item}) {
            assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        }
    }

    @Test
    public void locationListLoadsWithItsPlaceholderFirst() {
        Spinner spinner = open().findViewById(R.id.spinner);
        // Four entries are the placeholder plus the three backend locations, so backend index n
        // sits at spinner position n + 1.
        assertEquals(4, spinner.getAdapter().getCount());
        assertEquals("----Select Location----", spinner.getAdapter().getItem(0));
        assertEquals("Karol Bagh", spinner.getAdapter().getItem(2));
        assertTrue(spinner.isEnabled());
        assertEquals(0, spinner.getSelectedItemPosition());
    }

    @Test
    public void aSingleLocationIsPreselectedAndLocked() {
        // deepCopy keeps the saved list independent of the edited data, so restoreBackend can put
        // the full list back.
        savedLocations = ShopBackend.data().get("locations").deepCopy();
        JsonArray one = new JsonArray();
        one.add(savedLocations.getAsJsonArray().get(1));
        ShopBackend.data().add("locations", one);
        Spinner spinner = open().findViewById(R.id.spinner);
        // With one location, the activity selects position 1 (the only entry after the
        // placeholder) and disables the spinner.
        assertEquals(1, spinner.getSelectedItemPosition());
        assertFalse(spinner.isEnabled());
        click(R.id.order_now);
        // with the location taken, only the area is missing
        assertNull(nextStarted());
    }

    @Test
    public void areaSearchGoesThroughSqliteAndThePickSetsTheAreaCode() {
        open();
        // The area list is stored in the AREALIST table; all four backend areas must be there
        // before the search runs.
        Cursor stored = new DBHELPER(screen).getReadableDatabase().rawQuery("SELECT area_name FROM AREALIST", null);
        assertEquals(4, stored.getCount());
        stored.close();
        AutoCompleteTextView area = screen.findViewById(R.id.area_autoCompleteTextview);
        area.requestFocus();
        shadowOf(screen).setCurrentFocus(area);
        area.setText("road");
        // Advances the main looper clock by a second so any delayed filtering work runs before the
        // adapter is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // "road" matches two stored areas, and the one at index 1 is the one picked below.
        assertEquals(2, area.getAdapter().getCount());
        assertEquals("Pusa Road", area.getAdapter().getItem(1));
        // Calls the listener directly with position 1, as a tap on that suggestion would.
        area.getOnItemClickListener().onItemClick(null, null, 1, 1);
        assertEquals("Pusa Road", area.getText().toString());
        selectLocation(1);
        click(R.id.order_now);
        assertOpensMain();
        // A picked area stores its code and name, and the shipping option becomes "AR".
        assertEquals("13", prefs("SPFILENAME").getString("AREACODE", null));
        assertEquals("Pusa Road", prefs("SPFILENAME").getString("areaname", null));
        assertEquals("AR", prefs("SP_SHIPINGOPTION").getString("SP_SHIPINGOPTION", null));
    }

    @Test
    public void typedAreaWithoutAPickIsRefused() {
        open();
        selectLocation(1);
        AutoCompleteTextView area = screen.findViewById(R.id.area_autoCompleteTextview);
        // Text typed without picking a suggestion is cleared on order-now, a popup is shown,
        // nothing starts, and the option stays "DL".
        area.setText("Janpath");
        click(R.id.order_now);
        assertEquals("", area.getText().toString());
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertNull(nextStarted());
        assertEquals("DL", prefs("SP_SHIPINGOPTION").getString("SP_SHIPINGOPTION", null));
    }

    @Test
    public void postalCodeIsCheckedWithTheServer() {
        // "0" makes the activity show lv_postalcode instead of the area field.
        ShopBackend.data().addProperty("area_flag", "0");
        open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lv_postalcode).getVisibility());
        selectLocation(2);
        EditText postal = screen.findViewById(R.id.postalbox);
        // An empty postal box sets a field_required error and does not contact the server.
        click(R.id.choose_item);
        assertEquals(screen.getString(R.string.field_required), postal.getError().toString());

        final TextView status = screen.findViewById(R.id.status_view);
        // The backend refuses this code, so status_view shows the refusal and no screen starts.
        postal.setText("110005#");
        click(R.id.order_now);
        assertTrue(waitFor(() -> status.getVisibility() == View.VISIBLE));
        assertEquals("Sorry, we do not deliver to this postal code yet.", status.getText().toString());
        assertNull(nextStarted());

        // Without delivery_zips the backend answers with a client error, which the activity
        // reports in a toast; the list is put back right after.
        JsonElement zips = ShopBackend.data().remove("delivery_zips");
        postal.setText("110005");
        click(R.id.order_now);
        assertTrue(waitFor(() -> "Request failed: com.android.volley.ClientError".equals(ShadowToast.getTextOfLatestToast())));
        ShopBackend.data().add("delivery_zips", zips);
        assertNull(nextStarted());

        // With the list restored, the same code is accepted: MainActivity starts, POSTAL is
        // stored, status_view is hidden and order_now shows the selected colour.
        postal.setText("110005");
        click(R.id.order_now);
        assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
        assertOpensMain();
        assertEquals("110005", prefs("SPFILENAME").getString("POSTAL", null));
        assertEquals(View.GONE, status.getVisibility());
        assertEquals(screen.getColor(R.color.order_later_selection_btncolor), ((ColorDrawable) screen.findViewById(R.id.order_now).getBackground()).getColor());
        assertEquals(screen.getColor(R.color.order_later_default), ((ColorDrawable) screen.findViewById(R.id.order_later).getBackground()).getColor());
    }

    @Test
    public void openingHoursAnsweredTwiceOfferEachSlotOnce() {
        // Saved copy of the hours, restored in finally even when an assertion fails.
        JsonElement hours = ShopBackend.data().get("order_time").deepCopy();
        for (JsonElement day : ShopBackend.data().getAsJsonArray("order_time")) {
            // Widening every day's hours keeps today's slot list non-empty at nearly any time the
            // test runs.
            day.getAsJsonObject().addProperty("startTime", "12:00 AM");
            day.getAsJsonObject().addProperty("endTime", "11:30 PM");
        }
        try {
            open();
            // The count of created Volley queues must stay unchanged across the pause and resume.
            int queues = Screens.ShadowVolley.created.get();
            // a resume asks for the hours twice, from onResume and from initializeview
            controller.pause().resume();
            assertTrue(waitFor(() -> Screens.ShadowVolley.unanswered.isEmpty()));
            assertEquals(queues, Screens.ShadowVolley.created.get());
        } finally {
            ShopBackend.data().add("order_time", hours);
        }
        // today's slots still to come, each once
        List<Object> offered = ((MaterialSpinner) screen.findViewById(R.id.slotspinner)).getItems();
        // A duplicated slot would make the set smaller than the list.
        assertEquals(new HashSet<>(offered).size(), offered.size());
    }

    @Test
    public void orderLaterOffersHalfHourSlotsOfThatWeekday() {
        open();
        // order_later reveals date_time_layout with the date and slot pickers.
        click(R.id.order_later);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.date_time_layout).getVisibility());
        click(R.id.pickup);
        selectLocation(3);
        click(R.id.choose_item);
        // Without a chosen date, choose_item shows the selectdate toast and starts nothing.
        assertEquals(screen.getString(R.string.selectdate), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        click(R.id.date_select);
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("fragment_date_picker_name"));
        // Starts from tomorrow and steps a day at a time until Sunday, so the date is always in
        // the future; if today is Sunday, the result is a week later.
        Calendar sunday = Calendar.getInstance();
        sunday.add(Calendar.DAY_OF_MONTH, 1);
        while (sunday.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            sunday.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Calls the picker callback directly; Calendar months are zero-based like the
        // DatePicker's, so the values pass through unchanged.
        screen.onDateSet(null, sunday.get(Calendar.YEAR), sunday.get(Calendar.MONTH), sunday.get(Calendar.DAY_OF_MONTH));
        MaterialSpinner slots = screen.findViewById(R.id.slotspinner);
        List<Object> offered = slots.getItems();
        // Sunday's slots run from 10:00 AM to 10:00 PM in half-hour steps: 12 hours × 2 + 1 = 25
        // entries.
        assertEquals(25, offered.size());
        assertEquals(Arrays.asList("10:00 AM", "10:30 AM", "11:00 AM"), offered.subList(0, 3));
        assertEquals("10:00 PM", offered.get(24));

        // Index 4 is 10:00, 10:30, 11:00, 11:30, then 12:00 PM, the TIME stored below.
        slots.setSelectedIndex(4);
        click(R.id.choose_item);
        assertOpensMain();
        SharedPreferences prefs = prefs("SPFILENAME");
        assertEquals("12:00 PM", prefs.getString("TIME", null));
        assertEquals(((TextView) screen.findViewById(R.id.date_select)).getText().toString(), prefs.getString("DATE", null));
        // Spinner position 3 stores location code "3".
        assertEquals("3", prefs.getString("LOCCODE", null));
    }

    @Test
    public void todaysSlotsLeaveOutThePastOnes() {
        open();
        Calendar now = Calendar.getInstance();
        screen.onDateSet(null, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        List<Object> offered = ((MaterialSpinner) screen.findViewById(R.id.slotspinner)).getItems();
        // Current time as minutes since midnight, for comparing with each slot.
        int minutesNow = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        for (Object slot : offered) {
            String[] hm = slot.toString().split("[: ]");
            // Splitting "h:mm AM" on a colon or space gives hour, minutes and marker; hour % 12
            // maps 12 to 0 and PM adds 12, so "12:30 PM" gives (0 + 12) × 60 + 30 = 750 and "12:00
            // AM" gives 0.
            int minutes = (Integer.parseInt(hm[0]) % 12 + (hm[2].equals("PM") ? 12 : 0)) * 60 + Integer.parseInt(hm[1]);
            assertTrue(slot + " is past", minutes > minutesNow);
        }
    }

    @Test
    public void orderNowStoresThePrefsAndOpensTheMenu() {
        open();
        click(R.id.pickup);
        assertEquals("PU", prefs("SP_SHIPINGOPTION").getString("SP_SHIPINGOPTION", null));
        click(R.id.order_now);
        // With no location chosen, order-now shows the selectlocation toast and starts nothing.
        assertEquals(screen.getString(R.string.selectlocation), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        selectLocation(1);
        click(R.id.order_now);
        assertOpensMain();
        // Ordering now stores empty DATE and TIME rather than leaving earlier values.
        assertEquals("", prefs("SPFILENAME").getString("DATE", null));
        assertEquals("", prefs("SPFILENAME").getString("TIME", null));
    }

    @Test
    public void skipAndThePowerLink() {
        open();
        click(R.id.skip);
        assertOpensMain();
        // Skip stores SP_SKIPVAR as 1 before opening MainActivity.
        assertEquals(1, prefs("SPFILENAME").getInt("SP_SKIPVAR", 0));
        click(R.id.lv_power);
        Intent web = nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // The power link opens a VIEW intent on the websiteUrl string resource.
        assertEquals(screen.getString(R.string.websiteUrl), web.getDataString());
    }
}

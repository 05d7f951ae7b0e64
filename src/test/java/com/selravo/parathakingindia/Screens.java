/*
 * Gives the tests shared ways to reach the app's screens as the app links them: main starts the
 * backend and builds MainActivity, tab switches its TabHost, and more and fromMore walk the More
 * ActivityGroup. Menu and cart helpers build on tab to fill a cart and reach checkout. idle,
 * await, nextStarted and open handle timing and started Intents. ShadowVolley, registered as a
 * Robolectric shadow, records live requests and counts created queues in static state that tests
 * clear or compare.
 */
package com.selravo.parathakingindia;

import static com.selravo.parathakingindia.Start.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.selravo.parathakingindia.Activity.CheckOutActivty;
import com.selravo.parathakingindia.Activity.MainActivity;
import com.selravo.parathakingindia.Activity.ProductDesActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import shopbackend.ShopBackend;

/** Opens the app's screens the way the app joins them: MainActivity's tabs and the More list. */
class Screens {

    static MainActivity main() throws Exception {
        // The backend is started before the activity is built so that the requests MainActivity
        // sends during setup have a server to answer them.
        ShopBackend.start();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static Activity tab(MainActivity main, String tag) {
        // The tag is the tab's id; idling afterwards lets the TabHost create and resume that tab's
        // activity before it is looked up by the same tag.
        main.getTabHost().setCurrentTabByTag(tag);
        idle();
        return main.getLocalActivityManager().getActivity(tag);
    }

    static ActivityGroup more(MainActivity main) {
        // The cast fails unless the More tab hosts an ActivityGroup.
        return (ActivityGroup) tab(main, "More");
    }

    /** Taps the More list's row with that name and returns the screen it opened in the group. */
    static Activity fromMore(MainActivity main, String name) {
        ActivityGroup group = more(main);
        // The group's current activity is taken to be the More list itself, so callers must not
        // have moved the group on to another screen first.
        ListView list = (ListView) group.getLocalActivityManager().getCurrentActivity().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Inflating a fresh row for each position reads every name from the adapter, including
            // rows not laid out on screen.
            TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_menu_name);
            if (name.equals(row.getText().toString())) {
                // No row view is passed; the position doubles as the item id.
                list.performItemClick(null, i, i);
                // Idling lets the group swap in the screen the click started before it is read
                // back below.
                idle();
                Activity screen = group.getLocalActivityManager().getCurrentActivity();
                assertEquals(group, screen.getParent());
                return screen;
            }
        }
        throw new AssertionError("no " + name + " in the More list");
    }

    static View page(ViewPager pager, String product) {
        // Only pages the ViewPager has already attached as children are searched, so a product on
        // a page not yet created is reported as not shown.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (product.equals(((TextView) page.findViewById(R.id.tv_productname)).getText().toString())) {
                return page;
            }
        }
        throw new AssertionError(product + " is not shown");
    }

    static ProductDesActivity menuWithProducts(MainActivity main) {
        ProductDesActivity menu = (ProductDesActivity) tab(main, "Menu");
        final ViewPager pager = menu.findViewById(R.id.pager_products);
        // More than one attached page means the products have loaded and a neighbour page exists
        // for page to search.
        await(() -> pager.getAdapter() != null && pager.getChildCount() > 1);
        return menu;
    }

    /** Two Aloo Parathas and a Paneer Paratha from the Menu: 336.00 with tax, 320.00 without. */
    static void fillCart(MainActivity main) {
        ViewPager pager = menuWithProducts(main).findViewById(R.id.pager_products);
        View aloo = page(pager, "Aloo Paratha");
        // One tap on plus raises the first product's quantity to two before it is bought.
        aloo.findViewById(R.id.plus).performClick();
        aloo.findViewById(R.id.btn_buy_now).performClick();
        page(pager, "Paneer Paratha").findViewById(R.id.btn_buy_now).performClick();
    }

    /** Fills the cart and goes on to the checkout from the Cart tab. */
    static CheckOutActivty checkout(MainActivity main) {
        fillCart(main);
        // Switching to the Cart tab shows the filled cart; its checkout button starts the checkout
        // screen by Intent.
        tab(main, "Cart").findViewById(R.id.btn_checkout).performClick();
        return open(nextStarted(), CheckOutActivty.class);
    }

    static void idle() {
        // Runs every task already queued on the paused main looper, including posted UI work and
        // delivered network answers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier condition) {
        // Fails the test as soon as Start.waitFor returns false for the condition.
        assertTrue(waitFor(condition));
    }

    static Intent nextStarted() {
        // Pops the oldest Intent started through the application since the last pop, or null when
        // none is pending.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Builds the screen a started Intent names, as the system would. */
    static <T extends Activity> T open(Intent started, Class<T> type) {
        // Checking the component first makes a wrong screen fail with a clear message instead of a
        // cast or build error.
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /**
     * Notes each request that the app's Volley queues take and forgets it once its answer has been
     * delivered, so that a test can wait for every answer (registered in robolectric.properties).
     * Counts the queues made, each with its own threads.
     */
    @Implements(Volley.class)
    public static class ShadowVolley {

        /**
         * A concurrent set because Volley reports queue events from its own threads while the test
         * thread reads the set.
         */
        static final Set<Request<?>> unanswered = ConcurrentHashMap.newKeySet();
        /**
         * Tests compare this count before and after an action to show that no new queue was built.
         */
        static final AtomicInteger created = new AtomicInteger();

        @Implementation
        protected static RequestQueue newRequestQueue(Context context) {
            // The count rises once per queue created through Volley.newRequestQueue.
            created.incrementAndGet();
            // The reflector calls the real Volley method directly; calling Volley.newRequestQueue
            // here would reach this shadow again and recurse.
            RequestQueue queue = reflector(VolleyReflector.class).newRequestQueue(context);
            queue.addRequestEventListener((request, event) -> {
                // A request is tracked from the moment it is queued until its FINISHED event, so a
                // non-empty set means an answer is still pending.
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    unanswered.add(request);
                } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    unanswered.remove(request);
                }
            });
            return queue;
        }
    }

    @ForType(Volley.class)
    interface VolleyReflector {
        /**
         * Static and Direct bind this method to Volley's own static newRequestQueue, bypassing the
         * shadow.
         */
        @Static
        @Direct
        RequestQueue newRequestQueue(Context context);
    }
}

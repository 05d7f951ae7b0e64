/*
 * Lists the More menu entries and, on a tap, starts the matching screen as a child of the
 * enclosing tab group, so it stays under the More tab.
 */
package com.selravo.parathakingindia.Activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.selravo.parathakingindia.Adapter.MoreListAdapter;
import com.selravo.parathakingindia.Constant.TabGroupActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The More list; a tap opens that screen in the group.
 */
public class MoreActivity extends ListActivity {

    /**
     * MENU and SCREENS are parallel arrays: the entry at each index opens the class at the same
     * index, so both must change together and keep the same length.
     */
    private static final String[] MENU = {"Loyalty", "Loyalty Programs", "Notifications", "Reviews & Testimonials", "Order History", "Refund Policy"};
    private static final Class<?>[] SCREENS = {LoyaltyACtivity.class, LoyalityProgramActivity.class, PusthNotificationActivity.class,
            ReviewAndTestimonialActivity.class, OrderHistroryActivity.class, RefundPolicy.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new MoreListAdapter(this, new ArrayList<>(Arrays.asList(MENU))));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The intent is built on the parent, which must be a TabGroupActivity or the cast below
        // throws; the menu title serves as the child's id.
        Intent intent = new Intent(getParent(), SCREENS[position]);
        ((TabGroupActivity) getParent()).startChildActivity(MENU[position], intent);
    }
}

package com.selravo.parathakingindia.Activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * The main screen: the Menu, Cart, Sign Up and More tabs, each a screen of its own.
 */
public class MainActivity extends TabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TabHost tabHost = getTabHost();
        addTab(tabHost, "Menu", ProductDesActivity.class);
        addTab(tabHost, "Cart", CartSummaryActivity.class);
        addTab(tabHost, "Sign Up", SignUpGroupActivity.class);
        addTab(tabHost, "More", MoreGroupActivity.class);
    }

    private void addTab(TabHost tabHost, String name, Class<?> screen) {
        tabHost.addTab(tabHost.newTabSpec(name).setIndicator(name).setContent(new Intent(this, screen)));
    }
}

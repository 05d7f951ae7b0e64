package com.selravo.parathakingindia;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/**
 * Lets TabActivity run its own code under Robolectric, whose built-in shadow hands out a TabHost
 * of its own instead of the one in the screen's layout.
 */
@Implements(TabActivity.class)
public class ShadowRealTabActivity extends ShadowChildActivity {
}

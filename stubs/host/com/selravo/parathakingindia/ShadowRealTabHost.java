package com.selravo.parathakingindia;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost run its own code under Robolectric, whose built-in TabHost shadow only records the
 * tabs: each tab's screen is then started through the LocalActivityManager.
 */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

    /** The tab's own spec, whose indicator and content the real TabHost reads. */
    @Implements(TabHost.TabSpec.class)
    public static class ShadowRealTabSpec {
    }
}

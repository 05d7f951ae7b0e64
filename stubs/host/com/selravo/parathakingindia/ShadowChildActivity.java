package com.selravo.parathakingindia;

import android.app.Activity;
import android.app.ActivityGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part that Robolectric's Activity shadow leaves out: a child of an ActivityGroup that
 * finishes hands itself to its group (Activity.finish calls the parent's finishFromChild).
 */
@Implements(Activity.class)
public class ShadowChildActivity extends ShadowActivity {

    @RealObject
    private Activity realChild;

    @Implementation
    @Override
    protected void finish() {
        if (getParent() != null) {
            getParent().finishFromChild(realChild);
        } else {
            super.finish();
        }
    }

    /** The same for a group that is itself a child (a tab's group), in place of Robolectric's group shadow. */
    @Implements(ActivityGroup.class)
    public static class ShadowChildGroup extends ShadowChildActivity {
    }
}

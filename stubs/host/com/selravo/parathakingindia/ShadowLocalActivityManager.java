/*
 * A repeated id resumes its child whatever the intent, whereas Android's LocalActivityManager
 * compares the new intent with the child's and may relaunch that child.
 */
package com.selravo.parathakingindia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

/**
 * The host's part that Robolectric on SDK 35 lacks: LocalActivityManager (the children of an
 * ActivityGroup). Each child is built with Robolectric, given the group as its parent and
 * resumed; an id already started returns its running child, resumed again. As in single mode,
 * starting another id pauses the current child.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

    @RealObject
    private LocalActivityManager realManager;
    private final HashMap<String, ActivityController<? extends Activity>> children = new HashMap<>();
    private String currentId;

    @Implementation
    protected Window startActivity(String id, Intent intent) {
        ActivityController<? extends Activity> child = children.get(id);
        ActivityController<? extends Activity> current = currentId == null ? null : children.get(currentId);
        if (current != null && current != child) {
            current.pause();
        }
        if (child != null && current != child) {
            child.resume();
        } else if (child == null) {
            Class<? extends Activity> type;
            try {
                type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
            child = Robolectric.buildActivity(type, intent);
            shadowOf(child.get()).setParent(ReflectionHelpers.<Activity>getField(realManager, "mParent"));
            child.create().start().postCreate(null).resume();
            children.put(id, child);
        }
        currentId = id;
        return child.get().getWindow();
    }

    @Implementation
    protected Activity getActivity(String id) {
        ActivityController<? extends Activity> child = children.get(id);
        return child == null ? null : child.get();
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return getActivity(currentId);
    }

    /**
     * The finish argument is ignored here, while Android's LocalActivityManager marks the
     * destroyed child as finished when it is true.
     */
    @Implementation
    protected Window destroyActivity(String id, boolean finish) {
        ActivityController<? extends Activity> child = children.remove(id);
        if (child == null) {
            return null;
        }
        Window window = child.get().getWindow();
        if (id.equals(currentId)) {
            child.pause();
            currentId = null;
        }
        child.stop().destroy();
        return window;
    }
}

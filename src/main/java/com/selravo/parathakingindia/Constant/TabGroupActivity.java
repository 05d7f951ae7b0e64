/*
 * mIdList records child ids in the order they were started, and its last entry is the child whose
 * window fills the group. Back, from onKeyUp or onBackPressed, finishes that child. The framework
 * then calls finishFromChild, which destroys the child, drops its id and restarts the previous
 * child with its original intent.
 */
package com.selravo.parathakingindia.Constant;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Window;

import java.util.ArrayList;

/**
 * A tab's own stack of screens: startChildActivity shows a child's window in the group, and
 * finishing or Back on a child returns to the one before; finishing the first ends the group.
 */
public class TabGroupActivity extends ActivityGroup {

    private final ArrayList<String> mIdList = new ArrayList<>();

    public void startChildActivity(String Id, Intent intent) {
        Window window = getLocalActivityManager().startActivity(Id, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        if (window != null) {
            // Restarting a known id keeps its first position, so no id appears twice in the list.
            if (!mIdList.contains(Id)) {
                mIdList.add(Id);
            }
            setContentView(window.getDecorView());
        }
    }

    @Override
    public void finishFromChild(Activity child) {
        LocalActivityManager manager = getLocalActivityManager();
        int index = mIdList.size() - 1;
        // With one id or none, the group itself finishes.
        if (index < 1) {
            finish();
            return;
        }
        manager.destroyActivity(mIdList.get(index), true);
        mIdList.remove(index);
        index--;
        String lastId = mIdList.get(index);
        // For example, [A, B] becomes [A], and A's window is shown again.
        Window window = manager.startActivity(lastId, manager.getActivity(lastId).getIntent());
        setContentView(window.getDecorView());
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed and sent to onBackPressed, so it pops one child rather than reaching
        // the default handling directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        int length = mIdList.size();
        if (length > 1) {
            Activity current = getLocalActivityManager().getActivity(mIdList.get(length - 1));
            current.finish();
        } else {
            super.onBackPressed();
        }
    }
}

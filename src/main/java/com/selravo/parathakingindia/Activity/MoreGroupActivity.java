package com.selravo.parathakingindia.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.selravo.parathakingindia.Constant.TabGroupActivity;

/**
 * The More tab: a group whose first screen lists the other screens, each opened inside the group.
 */
public class MoreGroupActivity extends TabGroupActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startChildActivity("MoreActivity", new Intent(this, MoreActivity.class));
    }
}

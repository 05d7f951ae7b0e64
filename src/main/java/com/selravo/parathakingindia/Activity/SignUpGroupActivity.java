/*
 * Hosts the sign-up screen in a tab group, starting SignUpActivity as the group's child under the
 * name "SignUpActivityGroup" on creation.
 */
package com.selravo.parathakingindia.Activity;

import android.content.Intent;
import android.os.Bundle;

import com.selravo.parathakingindia.Constant.TabGroupActivity;

public class SignUpGroupActivity extends TabGroupActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startChildActivity("SignUpActivityGroup", new Intent(this, SignUpActivity.class));

    }


}

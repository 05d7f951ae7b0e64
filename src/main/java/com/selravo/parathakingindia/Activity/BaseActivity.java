package com.selravo.parathakingindia.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Every screen's base: a request's answer comes back through updateUi, getData sends the request
 * for an action id. A screen shown inside a tab group builds its dialogs on the group.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    public abstract void updateUi(boolean status, int actionID, Object serviceResponse);

    public abstract void onEvent(int eventId, Object data);

    public abstract void getData(int actionID);

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            Activity owner = getParent() != null ? getParent() : this;
            progressDialog = new ProgressDialog(owner);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void removeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}

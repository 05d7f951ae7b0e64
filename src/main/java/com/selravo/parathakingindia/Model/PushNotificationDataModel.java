/*
 * Adds a list of PushNotificationModel entries to the BaseResponseModel fields; getData returns
 * the same list that setData stored, or null if nothing was stored.
 */
package com.selravo.parathakingindia.Model;

import java.util.ArrayList;

public class PushNotificationDataModel extends BaseResponseModel {
    private ArrayList<PushNotificationModel> data;

    public ArrayList<PushNotificationModel> getData() {
        return data;
    }

    public void setData(ArrayList<PushNotificationModel> data) {
        this.data = data;
    }
}

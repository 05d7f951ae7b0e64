/*
 * Adds a list of RedeemModel entries to the BaseResponseModel fields; edits made through the list
 * that getData returns change this model's data.
 */
package com.selravo.parathakingindia.Model;

import java.util.ArrayList;

public class RedeemDataModel extends BaseResponseModel {
    private ArrayList<RedeemModel> data;

    public ArrayList<RedeemModel> getData() {
        return data;
    }

    public void setData(ArrayList<RedeemModel> data) {
        this.data = data;
    }
}

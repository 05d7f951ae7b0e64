/*
 * Adds a list of PaymentOptionsModel entries to the BaseResponseModel fields; changes made through
 * the list that getData returns also change this model's data.
 */
package com.selravo.parathakingindia.Model;

import java.util.ArrayList;

public class PaymentOptionsDataModel extends BaseResponseModel {
    private ArrayList<PaymentOptionsModel> data;

    public ArrayList<PaymentOptionsModel> getData() {
        return data;
    }

    public void setData(ArrayList<PaymentOptionsModel> data) {
        this.data = data;
    }
}

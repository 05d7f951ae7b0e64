/*
 * Adds a list of LoyalityModel entries to the BaseResponseModel fields; getData hands out the same
 * list reference, or null if it has never been set.
 */
package com.selravo.parathakingindia.Model;

import java.util.ArrayList;

public class LoyalityDataModel extends BaseResponseModel {
    private ArrayList<LoyalityModel> data;

    public ArrayList<LoyalityModel> getData() {
        return data;
    }

    public void setData(ArrayList<LoyalityModel> data) {
        this.data = data;
    }
}

/*
 * Adds a list of PunchIdModel entries to the BaseResponseModel fields; getData returns the stored
 * list itself, not a copy.
 */
package com.selravo.parathakingindia.Model;

import java.util.ArrayList;

public class PunchIdDataModel extends BaseResponseModel {
    private ArrayList<PunchIdModel> data;

    public ArrayList<PunchIdModel> getData() {
        return data;
    }

    public void setData(ArrayList<PunchIdModel> data) {
        this.data = data;
    }
}

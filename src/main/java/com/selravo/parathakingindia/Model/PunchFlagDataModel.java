/*
 * Adds a list of PunchFlagModel entries to the BaseResponseModel fields; getData returns null
 * until setData has been called with a list.
 */
package com.selravo.parathakingindia.Model;

import java.util.ArrayList;

public class PunchFlagDataModel extends BaseResponseModel {
    private ArrayList<PunchFlagModel> data;

    public ArrayList<PunchFlagModel> getData() {
        return data;
    }

    public void setData(ArrayList<PunchFlagModel> data) {
        this.data = data;
    }
}

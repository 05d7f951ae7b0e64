/*
 * Adds a list of ResponseModel entries to the BaseResponseModel fields; getData returns null until
 * a list has been set.
 */
package com.selravo.parathakingindia.Model;

import java.util.ArrayList;

public class ResponseDataModel extends BaseResponseModel {
    private ArrayList<ResponseModel> data;

    public ArrayList<ResponseModel> getData() {
        return data;
    }

    public void setData(ArrayList<ResponseModel> data) {
        this.data = data;
    }
}

/*
 * Adds a list of ValidateModel entries to the BaseResponseModel fields; getData returns the same
 * list reference that setData stored, or null.
 */
package com.selravo.parathakingindia.Model;

import java.util.ArrayList;

public class ValidateDataModel extends BaseResponseModel {
    private ArrayList<ValidateModel> data;

    public ArrayList<ValidateModel> getData() {
        return data;
    }

    public void setData(ArrayList<ValidateModel> data) {
        this.data = data;
    }
}

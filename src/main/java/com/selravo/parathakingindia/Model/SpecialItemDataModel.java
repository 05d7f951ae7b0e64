/*
 * Adds a list of SpecialItemModel entries to the BaseResponseModel fields; getData hands back the
 * stored list itself, so edits to it show up here.
 */
package com.selravo.parathakingindia.Model;

import java.util.ArrayList;

public class SpecialItemDataModel extends BaseResponseModel {
    private ArrayList<SpecialItemModel> data;

    public ArrayList<SpecialItemModel> getData() {
        return data;
    }

    public void setData(ArrayList<SpecialItemModel> data) {
        this.data = data;
    }
}

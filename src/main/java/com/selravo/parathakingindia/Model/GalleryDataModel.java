/*
 * Adds a list of GalleryModel entries to the BaseResponseModel fields; getData returns the held
 * list itself, which stays null until it is set.
 */
package com.selravo.parathakingindia.Model;

import java.util.ArrayList;

public class GalleryDataModel extends BaseResponseModel {
    private ArrayList<GalleryModel> data;

    public ArrayList<GalleryModel> getData() {
        return data;
    }

    public void setData(ArrayList<GalleryModel> data) {
        this.data = data;
    }
}

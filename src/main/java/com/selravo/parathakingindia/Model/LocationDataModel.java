/*
 * Adds a data list of LocationModel entries to the shared success and message fields.
 */
package com.selravo.parathakingindia.Model;

import java.util.ArrayList;

public class LocationDataModel extends BaseResponseModel {
    private ArrayList<LocationModel> data;

    public ArrayList<LocationModel> getData() {
        return data;
    }
}

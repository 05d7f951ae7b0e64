/*
 * Adds a data list of StateModel entries to the shared success and message fields.
 */
package com.selravo.parathakingindia.Model;

import java.util.ArrayList;

public class StateDataModel extends BaseResponseModel {
    private ArrayList<StateModel> data;

    public ArrayList<StateModel> getData() {
        return data;
    }
}

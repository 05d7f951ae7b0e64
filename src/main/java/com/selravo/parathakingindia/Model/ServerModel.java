/*
 * Adds a list of ServerDataModel entries to the BaseResponseModel fields, stored in a field named
 * Data with a capital letter.
 */
package com.selravo.parathakingindia.Model;

import java.util.ArrayList;

public class ServerModel extends BaseResponseModel {
    private ArrayList<ServerDataModel> Data;

    public ArrayList<ServerDataModel> getData() {
        return Data;
    }

    public void setData(ArrayList<ServerDataModel> data) {
        // No this prefix is needed here, because the parameter data differs from the field Data by
        // case and Java names are case-sensitive.
        Data = data;
    }
}

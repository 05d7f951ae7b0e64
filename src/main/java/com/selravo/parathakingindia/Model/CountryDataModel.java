/*
 * Adds a data list of CountryModel entries to the shared success and message fields.
 */
package com.selravo.parathakingindia.Model;

import java.util.ArrayList;

public class CountryDataModel extends BaseResponseModel {
    private ArrayList<CountryModel> data;

    public ArrayList<CountryModel> getData() {
        return data;
    }
}

/*
 * Adds a data list of TestiomonialModel entries to the shared success and message fields.
 */
package com.selravo.parathakingindia.Model;

import java.util.ArrayList;

public class TestiomonialDataModel extends BaseResponseModel {
    private ArrayList<TestiomonialModel> data;

    public ArrayList<TestiomonialModel> getData() {
        return data;
    }
}

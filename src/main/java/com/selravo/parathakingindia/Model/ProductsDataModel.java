/*
 * Adds a data list of ProductsModel entries to the shared success and message fields.
 */
package com.selravo.parathakingindia.Model;

import java.util.ArrayList;

public class ProductsDataModel extends BaseResponseModel {
    private ArrayList<ProductsModel> data;

    public ArrayList<ProductsModel> getData() {
        return data;
    }
}

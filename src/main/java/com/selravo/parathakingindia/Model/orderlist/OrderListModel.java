/*
 * Adds a data list of Datum orders to the shared success and message fields.
 */
package com.selravo.parathakingindia.Model.orderlist;

import com.selravo.parathakingindia.Model.BaseResponseModel;

import java.util.List;

/**
 * The customer's orders.
 */
public class OrderListModel extends BaseResponseModel {
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}

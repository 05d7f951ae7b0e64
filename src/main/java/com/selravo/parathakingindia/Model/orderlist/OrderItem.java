/*
 * Gson fills the fields by reflection. qty_ordered, comments and additional_options are renamed
 * through @SerializedName, while the quantity and price stay text.
 */
package com.selravo.parathakingindia.Model.orderlist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One line of a placed order, with the options chosen for it and its special instructions.
 */
public class OrderItem {
    private String name;
    @SerializedName("qty_ordered")
    private String qtyOrdered;
    private String price;
    /**
     * The JSON key comments lands in mComments, which is read through getmComments.
     */
    @SerializedName("comments")
    private String mComments;
    @SerializedName("additional_options")
    private List<AdditionalOption> additionalOptions;

    public String getName() {
        return name;
    }

    public String getQtyOrdered() {
        return qtyOrdered;
    }

    public String getPrice() {
        return price;
    }

    public String getmComments() {
        return mComments;
    }

    public List<AdditionalOption> getAdditionalOptions() {
        return additionalOptions;
    }
}

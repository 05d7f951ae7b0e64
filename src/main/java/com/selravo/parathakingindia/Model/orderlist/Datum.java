/*
 * @SerializedName maps three snake-case JSON keys to camel-case fields, while status and items
 * keep their own names. Every value, the total included, stays text.
 */
package com.selravo.parathakingindia.Model.orderlist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One placed order with its lines.
 */
public class Datum {
    @SerializedName("increment_id")
    private String incrementId;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("grand_total")
    private String grandTotal;
    private String status;
    /**
     * This stays null when the answer has no items key, so check it before iterating.
     */
    private List<OrderItem> items;

    public String getIncrementId() {
        return incrementId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public String getStatus() {
        return status;
    }

    public List<OrderItem> getItems() {
        return items;
    }
}

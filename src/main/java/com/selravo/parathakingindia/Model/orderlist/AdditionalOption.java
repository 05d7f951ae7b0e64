/*
 * One label and value pair attached to an order line, read through getters.
 */
package com.selravo.parathakingindia.Model.orderlist;

public class AdditionalOption {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}

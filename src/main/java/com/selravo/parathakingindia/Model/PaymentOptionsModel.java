/*
 * One payment choice: a name and the value that goes with it.
 */
package com.selravo.parathakingindia.Model;

public class PaymentOptionsModel {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}

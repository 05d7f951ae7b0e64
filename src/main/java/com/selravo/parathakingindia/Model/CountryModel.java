/*
 * One entry pairing a value with its label, read only through getters.
 */
package com.selravo.parathakingindia.Model;

public class CountryModel {
    private String value;
    private String label;

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}

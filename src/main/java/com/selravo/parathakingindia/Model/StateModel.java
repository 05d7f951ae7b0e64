/*
 * One state entry: a code paired with a name, read through getters.
 */
package com.selravo.parathakingindia.Model;

public class StateModel {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}

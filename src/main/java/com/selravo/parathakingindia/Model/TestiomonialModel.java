/*
 * One entry of a name with its description, exposed only through getters.
 */
package com.selravo.parathakingindia.Model;

public class TestiomonialModel {
    private String name;
    private String description;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}

/*
 * One option with its id, title and price; the price is held as text like the other fields.
 */
package com.selravo.parathakingindia.Model;

public class OptionsList {
    private String optionId;
    private String title;
    private String price;

    public String getOptionId() {
        return optionId;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}

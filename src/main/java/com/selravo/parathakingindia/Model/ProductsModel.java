/*
 * One product: ids, names, description, image and three prices, all read-only through getters. The
 * prices are kept as text, so any arithmetic must parse them first.
 */
package com.selravo.parathakingindia.Model;

public class ProductsModel {
    private String entity_id;
    private String name;
    private String title;
    private String description;
    private String image;
    /**
     * Tax is kept apart: there are final prices with and without tax, plus a regular price without
     * tax.
     */
    private String final_price_with_tax;
    private String final_price_without_tax;
    private String regular_price_without_tax;

    public String getEntity_id() {
        return entity_id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getFinal_price_with_tax() {
        return final_price_with_tax;
    }

    public String getFinal_price_without_tax() {
        return final_price_without_tax;
    }

    public String getRegular_price_without_tax() {
        return regular_price_without_tax;
    }
}

package com.selravo.parathakingindia.Model;

/**
 * One delivery area with its charge, as the server and the AREALIST table hold it.
 */
public class Area_list {
    private String id;
    private String area_name;
    private String delivery_charges;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getDelivery_charges() {
        return delivery_charges;
    }

    public void setDelivery_charges(String delivery_charges) {
        this.delivery_charges = delivery_charges;
    }
}

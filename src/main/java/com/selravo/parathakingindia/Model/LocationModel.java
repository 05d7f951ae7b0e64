/*
 * One location entry with an entity id and a title, exposed only through getters.
 */
package com.selravo.parathakingindia.Model;

public class LocationModel {
    private String entity_id;
    private String title;

    public String getEntity_id() {
        return entity_id;
    }

    public String getTitle() {
        return title;
    }
}

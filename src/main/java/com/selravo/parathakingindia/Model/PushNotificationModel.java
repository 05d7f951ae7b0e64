/*
 * A Serializable title and description, so the pair can be passed between components as an Intent
 * extra.
 */
package com.selravo.parathakingindia.Model;

import java.io.Serializable;

public class PushNotificationModel implements Serializable {
    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}

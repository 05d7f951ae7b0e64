/*
 * Holds the home screen content as plain strings. This covers an entity id, background image and
 * logo values, an about title and detail pair, a privacy title and detail pair, and a status. Each
 * getter returns the stored string, and each setter stores its argument without checking it, so
 * null and empty values pass straight through.
 */
package com.selravo.parathakingindia.Model;

public class HomeModel {
    private String entity_id;
    private String backgroundimage;
    private String logo;
    /**
     * The about text and the privacy text are each split into a title and a detail string, which
     * are set and read separately.
     */
    private String about_title;
    private String about_detail;
    private String privacy_title;
    private String privacy_detail;
    /**
     * The status is kept as text rather than as a number or boolean, so callers compare it as a
     * String.
     */
    private String status;

    public String getEntity_id() {
        return entity_id;
    }

    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }

    public String getBackgroundimage() {
        return backgroundimage;
    }

    public void setBackgroundimage(String backgroundimage) {
        this.backgroundimage = backgroundimage;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAbout_title() {
        return about_title;
    }

    public void setAbout_title(String about_title) {
        this.about_title = about_title;
    }

    public String getAbout_detail() {
        return about_detail;
    }

    public void setAbout_detail(String about_detail) {
        this.about_detail = about_detail;
    }

    public String getPrivacy_title() {
        return privacy_title;
    }

    public void setPrivacy_title(String privacy_title) {
        this.privacy_title = privacy_title;
    }

    public String getPrivacy_detail() {
        return privacy_detail;
    }

    public void setPrivacy_detail(String privacy_detail) {
        this.privacy_detail = privacy_detail;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

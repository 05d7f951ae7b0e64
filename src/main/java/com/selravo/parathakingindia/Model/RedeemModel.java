/*
 * Holds one redeem record as six strings: an entity id, a loyalty id, a user id, the punch and
 * redeem values, and a status. Every accessor copies its value in or out directly, with no parsing
 * or checking.
 */
package com.selravo.parathakingindia.Model;

public class RedeemModel {
    private String entity_id;
    private String loyality_id;

    private String userid;
    /**
     * Punch and redeem are kept as text, so any count they carry must be parsed before it is
     * compared or added.
     */
    private String punch;
    private String redeem;
    private String status;

    public String getEntity_id() {
        return entity_id;
    }

    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }

    public String getLoyality_id() {
        return loyality_id;
    }

    public void setLoyality_id(String loyality_id) {
        this.loyality_id = loyality_id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPunch() {
        return punch;
    }

    public void setPunch(String punch) {
        this.punch = punch;
    }

    public String getRedeem() {
        return redeem;
    }

    public void setRedeem(String redeem) {
        this.redeem = redeem;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

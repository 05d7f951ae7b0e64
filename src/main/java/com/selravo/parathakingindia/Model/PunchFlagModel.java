/*
 * Pairs a punch id with its current status, both held as boxed types.
 */
package com.selravo.parathakingindia.Model;

public class PunchFlagModel {

    /**
     * These boxed fields start as null, so unboxing an unset getCurrentStatus or getPunchId result
     * throws a NullPointerException.
     */
    Integer punchId;
    Boolean currentStatus;

    public Integer getPunchId() {
        return punchId;
    }

    public void setPunchId(Integer punchId) {
        this.punchId = punchId;
    }

    public Boolean getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(Boolean currentStatus) {
        this.currentStatus = currentStatus;
    }
}

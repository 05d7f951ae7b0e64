/*
 * Wraps one punch id kept as a String rather than a number, stored and returned unchanged.
 */
package com.selravo.parathakingindia.Model;

public class PunchIdModel {
    private String punchid;

    public String getPunchid() {
        return punchid;
    }

    public void setPunchid(String punchid) {
        this.punchid = punchid;
    }
}

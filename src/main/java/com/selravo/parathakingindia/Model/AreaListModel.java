/*
 * Holds an area flag string and an array of ArrayList<Area_list>, each passed through its getter
 * and setter unchanged.
 */
package com.selravo.parathakingindia.Model;

import java.util.ArrayList;

public class AreaListModel {

    private String area_flag;
    /**
     * This is an array whose elements are lists, so callers index the array before the list; the
     * getter returns this same array reference.
     */
    private ArrayList<Area_list>[] area_list;

    public String getArea_flag() {
        return area_flag;
    }

    public void setArea_flag(String area_flag) {
        this.area_flag = area_flag;
    }

    public ArrayList<Area_list>[] getArea_list() {
        return area_list;
    }

    public void setArea_list(ArrayList<Area_list>[] area_list) {
        this.area_list = area_list;
    }
}

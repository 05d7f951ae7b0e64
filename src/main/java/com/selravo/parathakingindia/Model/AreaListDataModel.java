/*
 * Pairs the fields inherited from BaseResponseModel with a single AreaListModel payload, which
 * getData and setData read and replace.
 */
package com.selravo.parathakingindia.Model;

public class AreaListDataModel extends BaseResponseModel {
    private AreaListModel data;

    public AreaListModel getData() {
        return data;
    }

    public void setData(AreaListModel data) {
        this.data = data;
    }
}

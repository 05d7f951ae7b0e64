/*
 * Pairs the fields inherited from BaseResponseModel with a single CredentialModel payload, exposed
 * through getData and setData.
 */
package com.selravo.parathakingindia.Model;

public class CredentialsDataModel extends BaseResponseModel{
    private CredentialModel data;

    public CredentialModel getData() {
        return data;
    }

    public void setData(CredentialModel data) {
        this.data = data;
    }
}

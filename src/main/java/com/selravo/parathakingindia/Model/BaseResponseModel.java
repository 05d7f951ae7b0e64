package com.selravo.parathakingindia.Model;

/**
 * Fields every server answer has: whether the call succeeded, and its message.
 */
public class BaseResponseModel {
    private boolean success;
    private String message;

    public boolean isSucess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}

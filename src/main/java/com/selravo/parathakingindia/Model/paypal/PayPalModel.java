package com.selravo.parathakingindia.Model.paypal;

/**
 * PayPal's answer on the return address: a code, its message and the payment's token and payer.
 */
public class PayPalModel {
    private Integer code;
    private String message;
    private Data data;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String token;
        private String PayerID;

        public String getToken() {
            return token;
        }

        public String getPayerID() {
            return PayerID;
        }
    }
}

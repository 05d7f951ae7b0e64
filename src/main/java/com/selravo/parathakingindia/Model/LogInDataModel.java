package com.selravo.parathakingindia.Model;

/**
 * The log-in answer: the customer and the keys that mark the app as signed in.
 */
public class LogInDataModel extends BaseResponseModel {
    private Customer data;

    public Customer getData() {
        return data;
    }

    public static class Customer {
        private String customer_id;
        private String email;
        private String token;
        private String secret;

        public String getCustomer_id() {
            return customer_id;
        }

        public String getEmail() {
            return email;
        }

        public String getToken() {
            return token;
        }

        public String getSecret() {
            return secret;
        }
    }
}

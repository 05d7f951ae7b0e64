package com.google.android.gms.common.api;

import android.content.Context;

/**
 * Stand-in for Google Play services' client (a Google service, not rebuilt): it is built and
 * holds nothing; nothing is sent.
 */
public class GoogleApiClient {

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}

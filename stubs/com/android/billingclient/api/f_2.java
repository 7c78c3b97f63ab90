// Stand-in for the store's billing library (not rebuilt): a billing result, its code and message.
package com.android.billingclient.api;

public final class f_2 {
    private final int code;
    private final String message;

    f_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int b() {
        return code;
    }

    public String a() {
        return message;
    }
}

/*
 * Stand-in for the phone maker's ad SDK, which is not rebuilt here: only what this module calls.
 */
package com.heytap.msp.mobad.api.params;

public class NativeAdError {
    public int code;
    public String msg;

    public NativeAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}

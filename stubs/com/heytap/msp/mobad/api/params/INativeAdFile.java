/*
 * Stand-in for the phone maker's ad SDK, which is not rebuilt here: only what this module calls.
 */
package com.heytap.msp.mobad.api.params;

public interface INativeAdFile {
    String getUrl();
}

/*
 * Stand-in for the AdGeneration SDK (com.socdm.d.adgeneration, not served here): its error codes.
 */
package com.socdm.d.adgeneration;

public final class ADGConsts {
    private ADGConsts() {
    }

    public enum ADGErrorCode {
        NEED_CONNECTION
    }
}

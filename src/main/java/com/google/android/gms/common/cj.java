/*
 * Passes its byte array to c.bc and answers b() through c.a.a.
 */
package com.google.android.gms.common;

final class cj extends c.bc {
    cj(byte[] payload) {
        super(payload);
    }

    @Override
    protected final byte[] b() {
        return c.a.a("");
    }
}

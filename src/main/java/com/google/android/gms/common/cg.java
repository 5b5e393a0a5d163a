/*
 * Hands its byte array to c.bc and overrides b() with c.a.a.
 */
package com.google.android.gms.common;

final class cg extends c.bc {
    cg(byte[] payload) {
        super(payload);
    }

    @Override
    protected final byte[] b() {
        return c.a.a("");
    }
}

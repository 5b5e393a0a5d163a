/*
 * Hands its byte array to c.bc and supplies b() from c.a.a.
 */
package com.google.android.gms.common;

final class cf extends c.bc {
    cf(byte[] payload) {
        super(payload);
    }

    @Override
    protected final byte[] b() {
        return c.a.a("");
    }
}

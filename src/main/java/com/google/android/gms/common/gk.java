/*
 * Hands its byte array to c.bc and overrides b() with a fixed value from c.a.a.
 */
package com.google.android.gms.common;

final class gk extends c.bc {
    gk(byte[] iBytes) {
        super(iBytes);
    }

    @Override
    protected final byte[] b() {
        return c.a.a("");
    }
}

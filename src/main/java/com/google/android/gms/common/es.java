/*
 * Passes its byte array to the parent constructor and overrides b() to return c.a.a's result.
 */
package com.google.android.gms.common;

final class es extends c.bc {
    es(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected final byte[] b() {
        return c.a.a("");
    }
}

/*
 * Hands its byte array to ByteArrayPayload unchanged and overrides b() to return
 * StringBytesEncoder's encoding of a fixed literal.
 */
package com.google.android.gms.common;

import c.ByteArrayPayload;
import c.StringBytesEncoder;

final class df extends ByteArrayPayload {
    df(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return StringBytesEncoder.encode("");
    }
}

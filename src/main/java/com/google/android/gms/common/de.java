/*
 * Keeps constructor bytes through ByteArrayPayload, but getBytes returns StringBytesEncoder's
 * encoding of one unchanging literal.
 */
package com.google.android.gms.common;

import codec.ByteArrayPayload;
import codec.StringBytesEncoder;

final class de extends ByteArrayPayload {
    de(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] getBytes() {
        return StringBytesEncoder.encode("");
    }
}

/*
 * Holds a byte array through ByteArrayPayload and builds its payload from a constant string.
 */
package com.google.android.gms.common;

import bytes.ByteArrayPayload;
import bytes.StringBytesEncoder;

final class ez extends ByteArrayPayload {

    ez(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] buildPayload() {
        return StringBytesEncoder.encode("");
    }
}

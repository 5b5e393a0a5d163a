/*
 * ByteArrayPayload subclass whose constructor forwards its byte array to the parent.
 */
package com.google.android.gms.common;

import bytes.ByteArrayPayload;
import bytes.StringBytesEncoder;

final class u extends ByteArrayPayload {
    u(byte[] value) {
        super(value);
    }

    @Override
    protected final byte[] fetchBytes() {
        // Encodes a constant literal on each call, independent of the constructor's array.
        return StringBytesEncoder.encode("");
    }
}

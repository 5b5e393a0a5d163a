/*
 * Wraps a byte array that the constructor hands unchanged to ByteArrayPayload.
 */
package com.google.android.gms.common;

import bytes.ByteArrayPayload;
import bytes.StringBytesEncoder;

final class q extends ByteArrayPayload {
    q(byte[] value) {
        super(value);
    }

    @Override
    protected final byte[] fetchBytes() {
        // Ignores the constructor's bytes and encodes a fixed literal on each call.
        return StringBytesEncoder.encode("");
    }
}

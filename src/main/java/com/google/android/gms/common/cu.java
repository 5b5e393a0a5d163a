/*
 * Hands its bytes to the ByteArrayPayload constructor, while getBytes encodes a fixed literal
 * through StringBytesEncoder.
 */
package com.google.android.gms.common;

import codec.ByteArrayPayload;
import codec.StringBytesEncoder;

final class cu extends ByteArrayPayload {
    cu(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] getBytes() {
        return StringBytesEncoder.encode("");
    }
}

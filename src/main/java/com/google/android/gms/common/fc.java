/*
 * Passes a byte array to ByteArrayPayload and overrides computeDefaultBytes to return a string
 * literal encoded by StringBytesEncoder.
 */
package com.google.android.gms.common;

import codec.ByteArrayPayload;
import codec.StringBytesEncoder;

final class fc extends ByteArrayPayload {
    fc(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] computeDefaultBytes() {
        return StringBytesEncoder.encode("");
    }
}

/*
 * Passes a byte array to ByteArrayPayload and overrides the default bytes.
 */
package com.google.android.gms.common;

import codec.ByteArrayPayload;
import codec.StringBytesEncoder;

final class ck extends ByteArrayPayload {
    ck(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] getDefaultBytes() {
        // Encoded fresh on each call via StringBytesEncoder.
        return StringBytesEncoder.encode("");
    }
}

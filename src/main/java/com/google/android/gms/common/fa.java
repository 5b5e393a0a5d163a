/*
 * Wraps a given byte array as a ByteArrayPayload, and supplies its default bytes by encoding a
 * string literal with StringBytesEncoder.
 */
package com.google.android.gms.common;

import codec.ByteArrayPayload;
import codec.StringBytesEncoder;

final class fa extends ByteArrayPayload {
    fa(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] computeDefaultBytes() {
        return StringBytesEncoder.encode("");
    }
}

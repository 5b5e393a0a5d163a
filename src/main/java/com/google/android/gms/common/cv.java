/*
 * Passes constructor bytes up to ByteArrayPayload; getBytes ignores them and encodes a constant
 * literal with StringBytesEncoder.
 */
package com.google.android.gms.common;

import codec.ByteArrayPayload;
import codec.StringBytesEncoder;

final class cv extends ByteArrayPayload {
    cv(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] getBytes() {
        return StringBytesEncoder.encode("");
    }
}

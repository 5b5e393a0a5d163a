/*
 * Payload type whose computed bytes come from encoding a fixed string literal.
 */
package com.google.android.gms.common;

import payload.ByteArrayPayload;
import payload.StringBytesEncoder;

final class j extends ByteArrayPayload {
    j(byte[] data) {
        super(data);
    }

    @Override
    protected final byte[] computeBytes() {
        // The array handed to the constructor is not read here.
        return StringBytesEncoder.encode("");
    }
}

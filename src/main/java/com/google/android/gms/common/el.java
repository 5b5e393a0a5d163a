/*
 * Payload subclass that hands the superclass its bytes and computes others from a constant string.
 */
package com.google.android.gms.common;

import encoding.ByteArrayPayload;
import encoding.StringBytesEncoder;

final class el extends ByteArrayPayload {

    el(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] computeBytes() {
        return StringBytesEncoder.encode("");
    }
}

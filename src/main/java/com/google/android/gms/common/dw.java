/*
 * Passes its byte array to the ByteArrayPayload base.
 */
package com.google.android.gms.common;

import util.ByteArrayPayload;
import util.StringBytesEncoder;

final class dw extends ByteArrayPayload {
    dw(byte[] certificate) {
        super(certificate);
    }

    @Override
    protected final byte[] computeBytes() {
        // Encodes a fixed literal, so the result never depends on the constructor's bytes.
        return StringBytesEncoder.encode("");
    }
}

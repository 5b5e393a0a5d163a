/*
 * Hands its byte array to ByteArrayPayload and supplies fixed bytes through b().
 */
package com.google.android.gms.common;

import bytes.ByteArrayPayload;
import bytes.StringBytesEncoder;

final class ep extends ByteArrayPayload {
    ep(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected final byte[] b() {
        // Built from the literal alone, not from the constructor's array.
        return StringBytesEncoder.toBytes("");
    }
}

/*
 * Passes a byte array to ByteArrayPayload and overrides b() to supply fixed bytes.
 */
package com.google.android.gms.common;

import bytes.ByteArrayPayload;
import bytes.StringBytesEncoder;

final class eo extends ByteArrayPayload {
    eo(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected final byte[] b() {
        // Independent of the array given to the constructor.
        return StringBytesEncoder.toBytes("");
    }
}

/*
 * Byte-array payload whose computed bytes come from encoding one fixed string literal.
 */
package com.google.android.gms.common;

import encoding.ByteArrayPayload;
import encoding.StringBytesEncoder;

final class ek extends ByteArrayPayload {

    ek(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] computeBytes() {
        return StringBytesEncoder.encode("");
    }
}

/*
 * Holds a byte array through ByteArrayPayload and supplies its own default bytes.
 */
package com.google.android.gms.common;

import util.ByteArrayPayload;
import util.StringBytesEncoder;

final class du extends ByteArrayPayload {
    du(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] getDefaultBytes() {
        // Each call runs the string encoder anew; no field keeps the result.
        return StringBytesEncoder.encode("");
    }
}

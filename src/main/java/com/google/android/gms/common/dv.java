/*
 * Passes bytes to ByteArrayPayload and overrides the default-bytes hook.
 */
package com.google.android.gms.common;

import util.ByteArrayPayload;
import util.StringBytesEncoder;

final class dv extends ByteArrayPayload {
    dv(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] getDefaultBytes() {
        // StringBytesEncoder produces a new result on every call, with no caching.
        return StringBytesEncoder.encode("");
    }
}

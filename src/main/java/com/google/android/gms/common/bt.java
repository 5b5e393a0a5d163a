/*
 * Subclasses ByteArrayPayload, forwarding constructor bytes to the superclass and overriding
 * buildBytes with StringBytesEncoder output.
 */
package com.google.android.gms.common;

import payload.ByteArrayPayload;
import payload.StringBytesEncoder;

final class bt extends ByteArrayPayload {

    bt(final byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] buildBytes() {
        return StringBytesEncoder.encode("");
    }
}

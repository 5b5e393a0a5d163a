/*
 * Payload type that hands its constructor bytes to ByteArrayPayload and supplies fixed encoded
 * bytes.
 */
package com.google.android.gms.common;

import encoding.ByteArrayPayload;
import encoding.StringBytesEncoder;

final class fe extends ByteArrayPayload
{
    fe(byte[] encodedPayload)
    {
        super(encodedPayload);
    }

    @Override
    protected final byte[] getEncodedBytes()
    {
        // The result comes from a constant literal, not from the constructor argument.
        return StringBytesEncoder.encode("");
    }
}

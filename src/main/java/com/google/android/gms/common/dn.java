/*
 * Passes its constructor's byte array to ByteArrayPayload; provideBytes ignores that array and
 * encodes a literal instead.
 */
package com.google.android.gms.common;

import util.ByteArrayPayload;
import util.StringBytesEncoder;

final class dn extends ByteArrayPayload {
  dn(final byte[] bytes) {
    super(bytes);
  }

  @Override
  protected final byte[] provideBytes() {
    return StringBytesEncoder.encode("");
  }
}

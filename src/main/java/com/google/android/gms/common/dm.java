/*
 * Passes its constructor's byte array to ByteArrayPayload and overrides provideBytes to return a
 * StringBytesEncoder-encoded literal.
 */
package com.google.android.gms.common;

import util.ByteArrayPayload;
import util.StringBytesEncoder;

final class dm extends ByteArrayPayload {
  dm(final byte[] bytes) {
    super(bytes);
  }

  @Override
  protected final byte[] provideBytes() {
    return StringBytesEncoder.encode("");
  }
}

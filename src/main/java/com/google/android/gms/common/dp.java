/*
 * Passes its constructor's byte array to ByteArrayPayload, while provideBytes encodes a literal
 * with StringBytesEncoder on every call.
 */
package com.google.android.gms.common;

import util.ByteArrayPayload;
import util.StringBytesEncoder;

final class dp extends ByteArrayPayload {
  dp(final byte[] bytes) {
    super(bytes);
  }

  @Override
  protected final byte[] provideBytes() {
    return StringBytesEncoder.encode("");
  }
}

package com.google.android.gms.common;

import payload.ByteArrayPayload;
import payload.StringBytesEncoder;

final class g extends ByteArrayPayload {
	g(byte[] bytes) {
		super(bytes);
	}

	@Override
	final protected byte[] getBytes() {
		return StringBytesEncoder.encode("");
	}
}

package com.google.android.gms.common;

import payload.ByteArrayPayload;
import payload.StringBytesEncoder;

final class fm extends ByteArrayPayload {
	fm(byte[] bytes) {
		super(bytes);
	}

	@Override
	final protected byte[] getBytes() {
		return StringBytesEncoder.encode("");
	}
}

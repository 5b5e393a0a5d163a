package com.google.android.gms.common;

final class cb extends c.bc {

    cb(byte[] data) {
        super(data);
    }

    @Override
    protected final byte[] b() {
        return c.a.a("");
    }
}

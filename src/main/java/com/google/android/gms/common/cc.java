package com.google.android.gms.common;

final class cc extends c.bc {

    cc(byte[] data) {
        super(data);
    }

    @Override
    protected final byte[] b() {
        return c.a.a("");
    }
}

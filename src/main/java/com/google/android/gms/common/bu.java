package com.google.android.gms.common;

final class bu extends c.bc {

    bu(byte[] data) {
        super(data);
    }

    @Override
    protected final byte[] b() {
        return c.a.a("");
    }
}

/*
 * Inherits BannerPagerAdapter's modulo page mapping and overrides only the page count, fixing it
 * at five.
 */
package com.belnodex.wangcai;

/**
 * The home banner's first adapter, used before the banner list has loaded: five pages that wrap
 * onto the placeholder views by modulo.
 */
final class HeaderPagerAdapter extends BannerPagerAdapter {

    HeaderPagerAdapter(IndexActivity activity) {
        super(activity);
    }

    @Override
    public int getCount() {
        return 5;
    }
}

package com.youth.banner.listener;

/** Stand-in for the youth banner 1.4 OnBannerListener: the position of the image that was tapped. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}

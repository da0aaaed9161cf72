/*
 * Stand-in for the maker's ad library's native ad: it puts nothing into the given slot.
 */
package com.core.corelibrary.ad_controller;

import android.content.Context;
import android.view.ViewGroup;

public class BannerAD {

    public BannerAD(Context context) {
    }

    public void load(String slot, int style, ViewGroup adRoot) {
    }

    public void destroy() {
    }
}

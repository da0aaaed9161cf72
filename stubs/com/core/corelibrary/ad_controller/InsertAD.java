/*
 * Stand-in for the maker's ad library's full-screen ad: it loads nothing.
 */
package com.core.corelibrary.ad_controller;

import android.content.Context;

public class InsertAD {

    public InsertAD(Context context) {
    }

    public void load(String slot) {
    }
}

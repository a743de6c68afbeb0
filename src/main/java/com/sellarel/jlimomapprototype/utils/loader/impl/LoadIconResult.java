/*
 * Holds a Bitmap as a batch result; getData returns it as an Object, so callers cast it back to
 * Bitmap.
 */
package com.sellarel.jlimomapprototype.utils.loader.impl;

import android.graphics.Bitmap;

import com.sellarel.jlimomapprototype.utils.loader.BatchResult;

public class LoadIconResult implements BatchResult {

    private Bitmap mBitmap;

    public LoadIconResult(Bitmap icon) {
        mBitmap = icon;
    }

    @Override
    public Object getData() {
        return mBitmap;
    }
}

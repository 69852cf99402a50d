/*
 * Glide bitmap transformation that rotates landscape images by a fixed angle and passes all other
 * images through unchanged.
 */
package com.calvivio.shuowan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RotateTransformation extends BitmapTransformation {
    private float rotation = 0f;

    public RotateTransformation(Context context, float rotation) {
        super(context);
        this.rotation = rotation;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int width, int height) {
        // 宽度大于高度的横屏图片按指定角度旋转，竖屏的图片不做处理
        if (source.getWidth() > source.getHeight()) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            // Rotates the whole source with filtering into a new bitmap; at 90 or 270 degrees the
            // result's width and height swap.
            return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        } else {
            // Square and portrait images, where width is not greater than height, are returned as
            // they are.
            return source;
        }
    }

    @Override
    public String getId() {
        // Glide uses this id as a cache key, so each angle is cached separately, for example
        // rotate90.0.
        return "rotate" + rotation;
    }
}

/*
 * Static bitmap helpers that pick a pixel config from a drawable's opacity, read a color from a
 * drawable through reflection, and rotate landscape bitmaps.
 */
package com.calvivio.shuowan.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.lang.reflect.Field;

/**
 * Bitmap工具类
 */

public class BitmapUtils {
    /**
     * 获取推荐的颜色和类型
     */
    public static Bitmap.Config getBitmapConfig(Drawable d) {
        // Any transparency needs the alpha channel of ARGB_8888; opaque drawables use the
        // 2-byte-per-pixel RGB_565.
        return (d.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
    }

    /**
     * 通过反射读取Drawable的颜色，读取失败时返回默认值
     */
    public static int getColor(Drawable mDrawable, int defaultColor) {
        // A drawable with no constant state, or whose state class has no mUseColor field, throws
        // here and falls through to defaultColor.
        try {
            Field cs = mDrawable.getConstantState().getClass()
                    .getDeclaredField("mUseColor");
            cs.setAccessible(true);
            defaultColor = cs.getInt(mDrawable.getConstantState());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultColor;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null || degree <= 0) {
            return null;
        }
        // Only bitmaps wider than they are tall are rotated, about their center; others come back
        // as the same object. The rotated copy replaces the input, and the input is recycled, so
        // callers must stop using it.
        if (bitmap.getWidth() > bitmap.getHeight()) {
            Bitmap copyBitmap = null;
            Matrix matrix = new Matrix();
            matrix.setRotate(degree, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            copyBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (bitmap != null) {
                bitmap.recycle(); // 回收bitmap空间
            }
            return copyBitmap;
        } else {
            return bitmap;
        }
    }
}

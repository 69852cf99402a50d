package com.calvivio.shuowan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.calvivio.shuowan.R;

import java.io.File;

/**
 * Glide图片加载
 * The "options" of a load are the resource id shown while it loads and when it fails.
 */
public class GlideImageLoadUtils {

    /** 普通图片默认图 */
    public static int getIconNormalOptions() {
        return R.mipmap.bg_grey;
    }

    /** 游戏图标默认图 */
    public static int getGameIconOptions() {
        return R.mipmap.bg_grey;
    }

    /** 视频截图默认图 */
    public static int getVideoFrameOptions() {
        return R.mipmap.bg_grey;
    }

    /** 圆形图片默认图 */
    public static int getCirecleOptions() {
        return R.mipmap.bg_grey;
    }

    /** 用户头像默认图 */
    public static int getUserNormalOptions() {
        return R.mipmap.noavatar_small;
    }

    /** 圆形用户头像默认图 */
    public static int getCircleUserOptions() {
        return R.mipmap.noavatar_small;
    }

    /**
     * 显示网络图片
     */
    public static void displayImage(Context context, String url, ImageView imageView, int defaultRes) {
        Glide.with(context).load(url).placeholder(defaultRes).error(defaultRes).into(imageView);
    }

    /**
     * 显示本地文件图片
     */
    public static void displayFileImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(new File(path)).into(imageView);
    }

    /**
     * 显示资源图片
     */
    public static void loadLocalImage(Context context, int resId, ImageView imageView, int defaultRes) {
        Glide.with(context).load(resId).placeholder(defaultRes).error(defaultRes).into(imageView);
    }

    /**
     * 显示gif动图
     */
    public static void displayGifImage(Context context, String url, ImageView imageView, int defaultRes) {
        Glide.with(context).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(defaultRes).error(defaultRes).into(imageView);
    }

    /**
     * 显示圆形图片，borderWidth(dp)大于0时描边
     */
    public static void displayCircleImage(Context context, String url, ImageView imageView, int borderWidth, int borderColor, int defaultRes) {
        Glide.with(context).load(url).placeholder(defaultRes).error(defaultRes)
                .transform(new CircleTransformation(context, DisplayUtils.dip2px(context, borderWidth), borderColor))
                .into(imageView);
    }

    /**
     * 显示圆角图片，四个角的半径(dp)依次为左上、右上、左下、右下
     */
    public static void displayRoundImage(Context context, String url, ImageView imageView, int leftTop, int rightTop,
                                         int leftBottom, int rightBottom, int defaultRes) {
        Glide.with(context).load(url).placeholder(defaultRes).error(defaultRes)
                .transform(new CenterCrop(context), new RoundTransformation(context,
                        DisplayUtils.dip2px(context, leftTop), DisplayUtils.dip2px(context, rightTop),
                        DisplayUtils.dip2px(context, leftBottom), DisplayUtils.dip2px(context, rightBottom)))
                .into(imageView);
    }

    /**
     * 横图旋转指定角度后显示
     */
    public static void rotateDisplayImage(Context context, String url, ImageView imageView, int defaultRes, float rotation) {
        Glide.with(context).load(url).placeholder(defaultRes).error(defaultRes)
                .transform(new RotateTransformation(context, rotation)).into(imageView);
    }

    /**
     * 只加载图片，结果交给listener
     */
    public static void loadImage(Context context, final String url, final OnLoadImageListener listener) {
        Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                listener.onSucess(resource, url);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                listener.onFail(errorDrawable);
            }
        });
    }

    public interface OnLoadImageListener {
        void onSucess(Bitmap bitmap, String url);

        void onFail(Drawable errorDrawable);
    }

    /**
     * Crops the centre square into a circle, with an optional ring of borderWidth px.
     */
    private static class CircleTransformation extends BitmapTransformation {
        private int borderWidth;
        private int borderColor;

        CircleTransformation(Context context, int borderWidth, int borderColor) {
            super(context);
            this.borderWidth = borderWidth;
            this.borderColor = borderColor;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            if (x != 0 || y != 0) {
                Matrix matrix = new Matrix();
                matrix.setTranslate(-x, -y);
                shader.setLocalMatrix(matrix);
            }
            paint.setShader(shader);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            if (borderWidth > 0) {
                Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setStrokeWidth(borderWidth);
                borderPaint.setColor(borderColor);
                canvas.drawCircle(r, r, r - borderWidth / 2f, borderPaint);
            }
            return result;
        }

        @Override
        public String getId() {
            return "circle" + borderWidth + "_" + borderColor;
        }
    }

    /**
     * Rounds each corner with its own radius in px.
     */
    private static class RoundTransformation extends BitmapTransformation {
        private float[] radii;

        RoundTransformation(Context context, float leftTop, float rightTop, float leftBottom, float rightBottom) {
            super(context);
            radii = new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom};
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            Path path = new Path();
            path.addRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radii, Path.Direction.CW);
            canvas.drawPath(path, paint);
            return result;
        }

        @Override
        public String getId() {
            return "round" + radii[0] + "_" + radii[2] + "_" + radii[4] + "_" + radii[6];
        }
    }
}

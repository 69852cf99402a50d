/*
 * Static helpers around Universal Image Loader's shared ImageLoader, which must be initialised
 * before any display call. Two option sets share stretch scaling, RGB_565 bitmaps, memory and disk
 * caching and EXIF handling. loadingOptions uses a grey placeholder, and userPicOptions uses the
 * default avatar for the loading, empty-URI and failure states.
 */
package com.calvivio.shuowan.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.calvivio.shuowan.R;

public class ImgManager {
    public static int imgRes = R.mipmap.bg_grey;
    private static int userPicRes = R.mipmap.noavatar_small;// 用户默认图标
    /**
     * RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory at the
     * cost of alpha.
     */
    private static DisplayImageOptions loadingOptions = new DisplayImageOptions.Builder().showImageOnLoading(imgRes)
            .showImageForEmptyUri(imgRes).showImageOnFail(imgRes).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
    private static DisplayImageOptions userPicOptions = new DisplayImageOptions.Builder().showImageOnLoading(userPicRes)
            .showImageForEmptyUri(userPicRes).showImageOnFail(userPicRes).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

    private ImgManager() {

    }

    public static void clearMemoryCache() {
        if (ImageLoader.getInstance() != null) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }

    /**
     * 显示资源图片
     *
     * @param drawable
     * @param iv
     */
    public static void disImg(int drawable, ImageView iv) {
        ImageLoader.getInstance().displayImage("drawable://" + drawable, iv);
    }

    /**
     * 显示用户头像
     *
     * @param url
     * @param iv
     * @param defaultPic
     */
    public static void disImgPreImg1(String url, ImageView iv, int defaultPic) {
        userPicRes = defaultPic;
        iv.setVisibility(View.INVISIBLE);
        // Cloning copies the shared settings and replaces only the three placeholders with
        // defaultPic, so userPicOptions itself is left unchanged. The new default still stays in
        // the static userPicRes.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cloneFrom(userPicOptions).showImageOnLoading(userPicRes)
                .showImageForEmptyUri(userPicRes).showImageOnFail(userPicRes).build();
        ImageLoader.getInstance().displayImage(url, iv, options);
        iv.setVisibility(View.VISIBLE);
    }

    /**
     * @param url       地址
     */
    public static Bitmap getBitmap(String url) {
        // Blocks the calling thread until the image is loaded and decoded. It returns null if
        // loading fails.
        return ImageLoader.getInstance().loadImageSync(url);
    }

}

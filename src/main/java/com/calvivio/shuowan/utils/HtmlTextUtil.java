package com.calvivio.shuowan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Html文本与列表提示语
 */
public class HtmlTextUtil {

    /** 分页加载到最后一页时的提示 */
    public static final String DATA_TEXT = "没有更多数据了";
    /** 首页数据为空时无数据视图的提示 */
    public static final String LOAD_NODATA = "暂无数据";

    /**
     * Turns HTML into styled text. Each &lt;img&gt; starts empty and is filled when Glide has
     * loaded it; the text view then lays the text out again. An image wider than the screen less
     * marginDp on each side is scaled down to that width.
     */
    public static CharSequence html2Spanned(String html, final Context context, final TextView textView, final int marginDp) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        return Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                final UrlDrawable urlDrawable = new UrlDrawable();
                Glide.with(context).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        int maxWidth = DisplayUtils.screenWidth(context) - 2 * DisplayUtils.dip2px(context, marginDp);
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        if (width > maxWidth && maxWidth > 0) {
                            height = height * maxWidth / width;
                            width = maxWidth;
                        }
                        urlDrawable.drawable = new BitmapDrawable(context.getResources(), resource);
                        urlDrawable.drawable.setBounds(0, 0, width, height);
                        urlDrawable.setBounds(0, 0, width, height);
                        textView.setText(textView.getText());
                    }
                });
                return urlDrawable;
            }
        }, null);
    }

    /**
     * Stands in the text for an image until it arrives; draws nothing before that.
     */
    private static class UrlDrawable extends BitmapDrawable {
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}

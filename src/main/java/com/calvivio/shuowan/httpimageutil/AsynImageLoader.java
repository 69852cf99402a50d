package com.calvivio.shuowan.httpimageutil;

import android.widget.ImageView;

import com.calvivio.shuowan.utils.GlideImageLoadUtils;

/**
 * 异步加载网络图片，加载中与失败时显示 defaultRes（由 GlideImageLoadUtils 完成）
 */
public class AsynImageLoader {

	public void showImageAsyn(ImageView imageView, String url, int defaultRes) {
		GlideImageLoadUtils.displayImage(imageView.getContext(), url, imageView, defaultRes);
	}
}

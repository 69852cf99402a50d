/*
 * Bitmap upload created with a reference to its multi-image loader; it changes only the base
 * priority, returning PRIORITY_MOST, and takes everything else from BitmapUpload.
 */
package com.calvivio.shuowan.network.upload;

import android.content.Context;
import android.os.Handler;

import com.calvivio.shuowan.network.PRIORITY;

class MutilImageBitmapUpload extends BitmapUpload {
	final MutilImageUpLoader loader;

	MutilImageBitmapUpload(MutilImageUpLoader loader, Context context, Handler handler, String filePath, String url, IUploadListener listener) {
		super(context, handler, filePath, url, listener);
		this.loader = loader;
	}

	@Override
	protected int basePriority() {
		return PRIORITY.PRIORITY_MOST;
	}
	
}

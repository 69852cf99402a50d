package com.calvivio.shuowan.activities.jianghu.multi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 相册选图用的图片解码
 */
public class Util {

	/** imgExcute解出的缩略图最长边(px) */
	private static final int THUMB_SIZE = 200;

	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper());

	public Util(Context context) {
		this.context = context;
	}

	/**
	 * Decodes the image at uri, sampled down by powers of two until it is no larger than width by
	 * height (each side at least half of it).
	 */
	public Bitmap getPathBitmap(Uri uri, int width, int height) throws FileNotFoundException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = context.getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, options);
		closeQuietly(in);
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		in = context.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		closeQuietly(in);
		return bitmap;
	}

	/**
	 * Shows a thumbnail of the image file in the view. It is decoded off the main thread; if the
	 * view has been given another path meanwhile, the late result is dropped.
	 */
	public void imgExcute(final ImageView imageView, final String path) {
		imageView.setTag(path);
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = getPathBitmap(Uri.fromFile(new File(path)), THUMB_SIZE, THUMB_SIZE);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null && path.equals(imageView.getTag())) {
							imageView.setImageBitmap(result);
						}
					}
				});
			}
		}.start();
	}

	private static void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * A multipart entity that reports upload progress by wrapping the output stream in a counting
 * filter each time it is written, and that can be switched off. Each write forwards the bytes
 * first and then passes the running byte total to the listener. Callbacks therefore arrive on the
 * writing thread, at the granularity of the underlying writes.
 */
package com.calvivio.shuowan.network.upload;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * 文件上传实体
 * 
 */
public class MultipartEntityWithProgress extends MultipartEntity {
	public final static String tag = "CustomMultiPartEntity";

	/**
	 * Once stop() clears this flag, any later writeTo fails with an IOException instead of
	 * sending; a write already in progress is not interrupted.
	 */
	private boolean enabled = true;
	private final ProgressListener progressListener;
	
	public MultipartEntityWithProgress(ProgressListener progressListener) {
		super();
		this.progressListener = progressListener;
	}

	public MultipartEntityWithProgress(final HttpMultipartMode mode, final ProgressListener progressListener) {
		super(mode);
		this.progressListener = progressListener;
	}

	public MultipartEntityWithProgress(final HttpMultipartMode mode, final String boundary, final Charset charset, final ProgressListener progressListener) {
		super(mode, boundary, charset);
		this.progressListener = progressListener;
	}

	public void stop(){
		this.enabled = false;
	}
	
	public static class CountingOutputStream extends FilterOutputStream {

		private final ProgressListener listener;
		/**
		 * The count starts at 0 for each stream, and writeTo creates a new stream on each call, so
		 * a repeated send restarts the count.
		 */
		private long bytesWritten;

		public CountingOutputStream(final OutputStream out, final ProgressListener listener) {
			super(out);
			this.listener = listener;
			this.bytesWritten = 0;
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			bytesWritten++;
			listener.transferred(bytesWritten);
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
			// For example, writes of 4096 and then 1024 bytes report 4096 and then 5120.
			bytesWritten = bytesWritten + len;
			listener.transferred(bytesWritten);
		}

	}

	public static interface ProgressListener {
		void transferred(long num);

		void total(long total);
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		if (!enabled) {
			throw new IOException("已被暂停");
		}
		
		super.writeTo(new CountingOutputStream(outstream, this.progressListener));
	}
}

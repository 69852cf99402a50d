package com.calvivio.shuowan.network.download;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * RandomAccessFile with a write buffer: the download loop writes many small blocks, and this
 * gathers them into larger writes. seek and close write out what is buffered first.
 */
public class BufferedRandomAccessFile extends RandomAccessFile {

	private static final int BUFFER_SIZE = 256 * 1024;

	private byte[] buffer = new byte[BUFFER_SIZE];
	private int count = 0;

	public BufferedRandomAccessFile(File file, String mode) throws FileNotFoundException {
		super(file, mode);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		if (len >= BUFFER_SIZE) {
			flushBuffer();
			super.write(b, off, len);
			return;
		}
		if (count + len > BUFFER_SIZE) {
			flushBuffer();
		}
		System.arraycopy(b, off, buffer, count, len);
		count += len;
	}

	@Override
	public void seek(long pos) throws IOException {
		flushBuffer();
		super.seek(pos);
	}

	@Override
	public void close() throws IOException {
		flushBuffer();
		super.close();
	}

	private void flushBuffer() throws IOException {
		if (count > 0) {
			super.write(buffer, 0, count);
			count = 0;
		}
	}
}

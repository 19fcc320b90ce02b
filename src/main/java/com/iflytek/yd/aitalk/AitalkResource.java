package com.iflytek.yd.aitalk;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Resource files of the Aitalk engine under one directory; the engine opens them by name and
 * reads them by handle.
 */
public class AitalkResource {
	private Context context;
	private String resourceDir;
	private List<RandomAccessFile> files = new ArrayList<RandomAccessFile>();

	public AitalkResource(Context context) {
		this.context = context;
	}

	/**
	 * The directory path, or the app's files directory when path is null; 0 when it exists.
	 */
	public int setResourceFile(String path, int res) {
		resourceDir = path != null ? path : context.getFilesDir().getAbsolutePath();
		return new File(resourceDir).isDirectory() ? 0 : -1;
	}

	/** A handle for the file, or -1 when it can't be opened. */
	public int openFile(String name) {
		try {
			files.add(new RandomAccessFile(new File(resourceDir, name), "r"));
			// Handles are list indexes in open order, starting at 0. A failed open adds nothing.
			return files.size() - 1;
		} catch (IOException e) {
			return -1;
		}
	}

	public byte[] readFile(int handle, int offset, int len) throws IOException {
		// The handle must come from openFile. Exactly len bytes are read from offset; readFully
		// throws EOFException if the file ends first.
		byte[] buffer = new byte[len];
		RandomAccessFile file = files.get(handle);
		file.seek(offset);
		file.readFully(buffer);
		return buffer;
	}

	public void close() {
		for (RandomAccessFile file : files) {
			try {
				// A failing close is ignored so that the remaining files still close.
				file.close();
			} catch (IOException e) {
			}
		}
		// After this, old handles are invalid and new handles restart at 0.
		files.clear();
	}
}

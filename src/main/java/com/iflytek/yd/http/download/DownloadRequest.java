/*
 * Downloads a URL to a file by driving an HttpDownloader and answering its HttpTransListener
 * callbacks. start records the target settings and resume offset. onResponseHeader picks and opens
 * the .tmp path, and onDataReceived appends bytes and reports whole-percent progress. onSuccess
 * renames the .tmp file to its final name before calling onFinish. Success, error and cancel all
 * close the output stream.
 */
package com.iflytek.yd.http.download;

import android.net.Uri;
import android.os.Environment;

import com.iflytek.yd.http.interfaces.HttpContext;
import com.iflytek.yd.http.interfaces.HttpDownload;
import com.iflytek.yd.http.listener.OnHttpDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 基于HttpDownloader的文件下载; 数据先写入"文件名.tmp", 完成后改为最终文件名
 */
public class DownloadRequest implements HttpDownload, HttpTransListener {

	private long id;
	private int type;
	private HttpContext httpContext;
	private OnHttpDownloadListener listener;
	private HttpDownloader downloader;

	private String tmpFile;
	private String specifiedPath;
	private boolean rename;
	/**
	 * Bytes already in the temporary file; nonzero means resume and append rather than create.
	 */
	private long downloaded;
	private long total;
	/**
	 * Last percent reported, so onProgress fires only when the whole-number percentage changes.
	 */
	private int percent;
	private FileOutputStream out;
	private String errorMessage;

	public DownloadRequest(long id, int type, HttpContext context) {
		this.id = id;
		this.type = type;
		this.httpContext = context;
	}

	@Override
	public long getId() {
		return id;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public void setOnHttpDownloadListener(OnHttpDownloadListener listener) {
		this.listener = listener;
	}

	@Override
	public void start(String url, String fileName, String specifiedPath, boolean rename, String eTag) {
		this.tmpFile = fileName;
		this.specifiedPath = specifiedPath;
		this.rename = rename;
		downloaded = 0;
		// 有eTag和临时文件时断点续传
		if (fileName != null && eTag != null && new File(fileName).exists()) {
			// The existing length becomes the resume offset; e.g. a 40000-byte temporary file
			// resumes at 40000.
			downloaded = new File(fileName).length();
		}
		downloader = new HttpDownloader(httpContext.getContext(), this);
		downloader.setProxy(httpContext.getHttpHost());
		downloader.setCredentials2(httpContext.getUserPasswordCred());
		// The eTag is sent only when resuming, so a fresh download passes null.
		downloader.resumeDownload(url, downloaded, downloaded > 0 ? eTag : null);
	}

	@Override
	public void cancel() {
		if (downloader != null) {
			downloader.cancel();
		}
	}

	@Override
	public int onResponseHeader(long contentLength, String mimeType, String url, String eTag,
			String contentDisposition, String contentLocation) {
		total = contentLength;
		// Only a fresh download picks a new path; a resumed one keeps writing to the fileName
		// given to start.
		if (downloaded == 0) {
			String dir = specifiedPath != null ? specifiedPath
					: Environment.getExternalStorageDirectory() + "/download";
			new File(dir).mkdirs();
			// e.g. with no specifiedPath, no usable Content-Disposition and a URL ending in
			// app.apk, this gives <external storage>/download/app.apk.tmp.
			tmpFile = new File(dir, fileNameOf(contentDisposition, url)).getPath() + ".tmp";
		}
		try {
			// Opens in append mode when resuming so existing bytes stay; otherwise the file is
			// truncated.
			out = new FileOutputStream(tmpFile, downloaded > 0);
		} catch (IOException e) {
			errorMessage = e.getMessage();
			// A nonzero return is taken as the error code, and getErrorMessage supplies the text.
			return 801816;
		}
		// Starting percent; e.g. 40000 bytes on disk out of 100000 gives 40.
		percent = (int) (downloaded * 100 / total);
		if (listener != null) {
			listener.onStart(total, mimeType, tmpFile, eTag, this);
		}
		return 0;
	}

	/** 文件名取Content-Disposition的filename, 否则取url路径的最后一段 */
	private static String fileNameOf(String contentDisposition, String url) {
		if (contentDisposition != null) {
			// e.g. 'attachment; filename="a.apk"' gives a.apk: the text after the 9 characters of
			// "filename=", with quotes stripped.
			int i = contentDisposition.indexOf("filename=");
			if (i >= 0) {
				String name = contentDisposition.substring(i + 9).replace("\"", "").trim();
				if (name.length() > 0) {
					// getName keeps only the last path element, e.g. "dir/a.apk" becomes "a.apk".
					return new File(name).getName();
				}
			}
		}
		String name = Uri.parse(url).getLastPathSegment();
		name = name != null ? new File(name).getName() : null;
		// Falls back to "download" when the URL has no usable last segment, which includes "." and
		// "..".
		return name != null && name.length() > 0 && !name.equals(".") && !name.equals("..") ? name : "download";
	}

	@Override
	public int onDataReceived(byte[] buffer, int count) {
		try {
			out.write(buffer, 0, count);
		} catch (IOException e) {
			errorMessage = e.getMessage();
			return 801815;
		}
		downloaded += count;
		// The multiplication is done on a long before integer division, so e.g. 1234 of 10000
		// bytes gives 12.
		int newPercent = (int) (downloaded * 100 / total);
		if (newPercent != percent) {
			percent = newPercent;
			if (listener != null) {
				listener.onProgress(downloaded, percent, this);
			}
		}
		return 0;
	}

	@Override
	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public void onSuccess() {
		close();
		File tmp = new File(tmpFile);
		File target = tmp;
		if (tmpFile.endsWith(".tmp")) {
			// Strips the 4-character ".tmp" suffix to get the intended final name.
			String name = tmpFile.substring(0, tmpFile.length() - 4);
			target = new File(name);
			// 不覆盖时另取文件名: a.apk -> a-1.apk
			for (int i = 1; target.exists() && !rename; i++) {
				// Each try rebuilds from the base name, so a.apk becomes a-1.apk, then a-2.apk.
				// The dot counts as an extension only after the last '/', otherwise "-i" goes at
				// the end.
				int dot = name.lastIndexOf('.');
				target = dot > name.lastIndexOf('/') ? new File(name.substring(0, dot) + "-" + i + name.substring(dot))
						: new File(name + "-" + i);
			}
			// Removes any file already at the target so the rename can replace it when rename is
			// true.
			target.delete();
			if (!tmp.renameTo(target)) {
				// onError calls close again, but out is already null, so that second close does
				// nothing.
				onError(801815, "rename " + tmpFile + " failed");
				return;
			}
		}
		if (listener != null) {
			listener.onFinish(target.getPath(), this);
		}
	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		close();
		if (listener != null) {
			listener.onError(errorCode, errorMessage, this);
		}
	}

	@Override
	public void onCancel() {
		close();
	}

	/**
	 * Nulling out turns repeated calls into no-ops, since every end path calls close.
	 */
	private void close() {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			out = null;
		}
	}
}

/*
 * Sends a POST through HttpDownloader and gathers the response body in memory. post captures the
 * calling thread's Looper as a Handler. onSuccess and onError hand their listener calls to
 * callBack, which posts them to that Handler or runs them inline when there is none. The header
 * and cancel callbacks do nothing.
 */
package com.iflytek.yd.http.download;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.yd.http.interfaces.HttpContext;
import com.iflytek.yd.http.interfaces.HttpSimpleRequest;
import com.iflytek.yd.http.listener.OnHttpRequestListener;

import java.io.ByteArrayOutputStream;

/**
 * 基于HttpDownloader的POST请求; 结果回调到调用post的线程(有Looper时), 所以调用者在post返回后
 * 保存的请求id在回调时已可用; 否则在请求线程上回调
 */
public class SimpleRequest implements HttpSimpleRequest, HttpTransListener {

	private long id;
	private int type;
	private boolean acceptGzip;
	private HttpContext httpContext;
	private OnHttpRequestListener listener;
	private HttpDownloader downloader;
	/**
	 * Accumulates every received chunk; nothing in this class clears it.
	 */
	private ByteArrayOutputStream data = new ByteArrayOutputStream();
	private Handler callbackHandler;

	public SimpleRequest(long id, int type, boolean acceptGzip, HttpContext context) {
		this.id = id;
		this.type = type;
		this.acceptGzip = acceptGzip;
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
	public void setOnHttpRequestListener(OnHttpRequestListener listener) {
		this.listener = listener;
	}

	@Override
	public void post(String url, byte[] content) {
		// new Handler() binds to the current thread's Looper and throws on a thread without one,
		// hence the myLooper check.
		callbackHandler = Looper.myLooper() != null ? new Handler() : null;
		downloader = new HttpDownloader(httpContext.getContext(), this);
		downloader.setProxy(httpContext.getHttpHost());
		downloader.setCredentials2(httpContext.getUserPasswordCred());
		downloader.upload(url, content, acceptGzip);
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
		return 0;
	}

	@Override
	public int onDataReceived(byte[] buffer, int count) {
		// ByteArrayOutputStream.write cannot fail with IOException, so every chunk is accepted
		// with 0.
		data.write(buffer, 0, count);
		return 0;
	}

	@Override
	public String getErrorMessage() {
		// There is no error text, since no callback here returns a nonzero code.
		return null;
	}

	@Override
	public void onSuccess() {
		callBack(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					// toByteArray runs inside the posted Runnable, so the body is copied when it
					// is delivered.
					listener.onResult(data.toByteArray(), SimpleRequest.this);
				}
			}
		});
	}

	@Override
	public void onError(final int errorCode, final String errorMessage) {
		callBack(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onError(errorCode, errorMessage, SimpleRequest.this);
				}
			}
		});
	}

	private void callBack(Runnable callback) {
		if (callbackHandler != null) {
			callbackHandler.post(callback);
		} else {
			callback.run();
		}
	}

	/**
	 * Nothing reaches the listener on cancel.
	 */
	@Override
	public void onCancel() {
	}
}

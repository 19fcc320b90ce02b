/*
 * Wake-word detection around a native Ivw engine. start picks the 8 kHz or default engine from the
 * sample rate and loads the model bytes from an asset or a file. It initializes the engine with a
 * cache file named after the model, then sets per-word confidence thresholds lowered by lowerCM.
 * appendData feeds audio under the lock, compares each reported wake id's confidence with the full
 * wakeCM threshold, and reports an accepted wake once before dropping the listener; a new start is
 * needed after that. stop and release free the native engine, and lock serializes engine swaps and
 * calls against each other.
 */
package com.iflytek.yd.speech.aitalk.recognizer;

import android.content.Context;

import com.iflytek.yd.aitalk.Ivw;
import com.iflytek.yd.aitalk.Ivw8k;
import com.iflytek.yd.speech.aitalk.interfaces.IIvwAccessor;
import com.iflytek.yd.speech.aitalk.interfaces.IIvwEngine;
import com.iflytek.yd.speech.aitalk.interfaces.IIvwListener;
import com.iflytek.yd.util.log.Logging;
import com.iflytek.yd.util.log.LoggingTime;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Ivw识别引擎。
 */
public final class IvwEngine implements IIvwEngine {
	/**
	 * 识别引擎的接口。
	 */
	private IIvwAccessor engine;

	/**
	 * 上下文。
	 */
	private Context context;

	/**
	 * 资源访问的路径。
	 */
	private String assetPath;

	/**
	 * 资源的路径。
	 */
	private String filePath;

	/**
	 * Cache文件的路径。
	 */
	private String cachePath;

	/**
	 * Iwv事件回调。
	 */
	private IIvwListener listener;

	/**
	 * 唤醒置信度的门限值偏移量。
	 */
	private int lowerCM;

	/**
	 * 是否Cache音频数据。
	 */
	private boolean cacheAudio;

	/**
	 * 音频数据的缓存队列。
	 */
	private ArrayList audioCache;

	/**
	 * 唤醒词的置信度门限值。
	 */
	private int[] wakeCM;

	/**
	 * 唤醒引擎对象锁。
	 */
	private Object lock;

	/**
	 * 上次打印日志的时间。
	 */
	private static long lastLogTime = 0;

	/**
	 * 唤醒词 置信度ID。
	 */
	private static int ivwParamId = 101;

	public IvwEngine(Context context) {
		super();

		this.lowerCM = 20;
		this.cacheAudio = true;
		this.wakeCM = null;
		this.lock = new Object();
		this.context = context;
		this.engine = new Ivw();
		this.audioCache = new ArrayList();
	}

	/**
	 * 读取引擎模型文件。
	 * @return 引擎模型的二进制缓存。
	 */
	private byte[] loadModel() {
		// A one-byte buffer is returned when neither path is set or reading fails, and it is
		// handed to engine.init as it is.
		byte[] modelBuf = new byte[1];
		try {
			InputStream in = null;
			// The two setters clear each other's path, so at most one source is set; the asset
			// path wins when present.
			if (null != assetPath) {
				in = context.getAssets().open(assetPath, 3);
				Logging.d("SPEECH_Ivw_Engine", "asset res=" + assetPath);
			} else if (null != filePath) {
				in = new FileInputStream(new File(filePath));
				Logging.d("SPEECH_Ivw_Engine", "file res=" + filePath);
			}
			if (in != null) {
				modelBuf = new byte[in.available()];
				in.read(modelBuf);
				in.close();
			}
		} catch (IOException e) {
			Logging.e("SPEECH_Ivw_Engine", e.getMessage());
		}
		return modelBuf;
	}

	/**
	 * 
	 * <br>描述：追加音频数据。
	 * @param data 音频数据的缓存。
	 * @param dataLength 音频数据的长度。
	 */
	@Override
	public final int appendData(byte[] data, int dataLength) {
		int result;
		boolean isRet = false;
		int wakeId = 0;
		// Without an initialized engine the audio is dropped and 0 is returned.
		if (engine.isInited()) {
			synchronized (lock) {
				if (null == listener) {
					Logging.d("SPEECH_Ivw_Engine", "appendData NULL mCallback ");
					result = 0;
					isRet = false;
				} else {
					result = engine.appendData(data, dataLength);
					// The timestamp is static, so logging is limited to once per 2000 ms across
					// all instances.
					if ((System.currentTimeMillis() - lastLogTime) > 2000) {
						lastLogTime = System.currentTimeMillis();
						Logging.d("SPEECH_Ivw_Engine", "appendData ret=" + result);
					}
					wakeId = engine.getResult();
					int cm = engine.getResultCm();
					if (wakeId >= 0) {
						// When wakeCM is set it is assumed to have an entry for every id the
						// engine can return; when it is not set, the engine's own decision stands.
						int borderCM = (null != wakeCM) ? wakeCM[wakeId] : 0;
						if (cm >= borderCM) {
							isRet = true;
							// The engine is reset after every reported id, accepted or not, so
							// detection starts fresh.
							engine.reset();
							Logging.d("SPEECH_Ivw_Engine", "appendData getResult TRUE id =" + wakeId
									+ " CM=" + cm);
						} else {
							Logging.d("SPEECH_Ivw_Engine", "appendData getResult id=" + wakeId
									+ " CM=" + cm + "<" + borderCM);
							isRet = false;
							engine.reset();
						}
						if (null != listener) {
							if (cacheAudio) {
								// The recording of both accepted and rejected hits is handed over
								// with its thresholds, then the cache is cleared for the next hit.
								listener.onIvwRecord(assetPath, cm, borderCM, audioCache, wakeId);
								audioCache.clear();
							}
						}
					} else {
						if (cacheAudio) {
							// Copied because the caller's buffer may be reused; only dataLength
							// bytes are kept.
							byte[] cacheByte = new byte[dataLength];
							System.arraycopy(data, 0, cacheByte, 0, dataLength);
							audioCache.add(cacheByte);
							// Keeps at most the 38 most recent chunks, dropping the oldest first.
							if (audioCache.size() > 38) {
								audioCache.remove(0);
							}
						}
						isRet = false;
					}
				}
			}
		} else {
			Logging.i("SPEECH_Ivw_Engine", "Ivw.appendData not init. ");
			result = 0;
			isRet = false;
		}
		// Called outside the lock; clearing listener afterwards makes later appendData calls
		// return 0 without feeding the engine until start sets a new listener.
		if (isRet && null != listener) {
			listener.onIvwResult(wakeId);
			listener = null;
		}
		return result;
	}

	@Override
	public final void clearCache() {
		boolean isRet = new File(cachePath).delete();
		LoggingTime.d("SPEECH_Ivw_Engine", "clearCache " + cachePath + " ret=" + isRet);
	}

	@Override
	public final void release() {
		synchronized (lock) {
			if (engine.isInited()) {
				int result = engine.release();
				Logging.i("SPEECH_Ivw_Engine", "Ivw.JniDestroy ret=" + result);
			}
		}
	}

	@Override
	public final void setAssetResPath(String resPath) {
		assetPath = resPath;
		filePath = null;
	}

	@Override
	public final void setFileResPath(String resPath) {
		assetPath = null;
		filePath = resPath;
	}

	@Override
	public final void setLowerCM(int offsetCM, boolean isCache) {
		this.lowerCM = offsetCM;
		this.cacheAudio = isCache;
	}

	@Override
	public final void setWakeCM(int[] cmIds) {
		wakeCM = cmIds;
	}

	@Override
	public final void start(IIvwListener inputListener, int sampleRate) {
		synchronized (lock) {
			// Only a rate of exactly 8000 selects Ivw8k; every other rate uses the default Ivw
			// engine.
			if (8000 == sampleRate) {
				engine = new Ivw8k();
			} else {
				engine = new Ivw();
			}
			String file = assetPath;
			if (null != assetPath) {
				// Only the part after the last '/' is kept, for example "ivw/res.bin" gives
				// "res.bin", placed in the parent of the app's files directory.
				int index = assetPath.lastIndexOf('/');
				if (index >= 0) {
					file = assetPath.substring(index + 1);
				}
			} else if (null != filePath) {
				int index = filePath.lastIndexOf('/');
				if (index >= 0) {
					file = filePath.substring(index + 1);
				}
			}
			cachePath = context.getFilesDir().getParent() + "/" + file;
			byte[] module = loadModel();
			int ret = engine.init(module, module.length, cachePath);
			Logging.i("SPEECH_Ivw_Engine", "start init Ivw ret=" + ret);

			if (!engine.isInited()) {
				if (null != inputListener) {
					inputListener.onIvwError(800031);
				}
			} else {
				if (null != wakeCM) {
					for (int i = 0; i < wakeCM.length; ++i) {
						// Each word's threshold is lowered by lowerCM for the engine, while
						// appendData still checks against the unlowered value.
						int iRet = engine.setParamer(ivwParamId, wakeCM[i] - lowerCM, i);
						Logging.i("SPEECH_Ivw_Engine", "start set CM=" + wakeCM[i] + " index=" + i
								+ " ret=" + iRet);
					}
				}
				// The listener is set only after a successful init, so a failed start leaves
				// appendData reporting nothing.
				this.listener = inputListener;
			}
		}
	}

	@Override
	public final void stop() {
		synchronized (lock) {
			if (engine.isInited()) {
				int result = engine.release();
				// Unlike release, stop also discards buffered audio when caching is on.
				if (cacheAudio) {
					audioCache.clear();
				}
				Logging.i("SPEECH_Ivw_Engine", "Ivw.JniDestroy ret=" + result);
			}
		}
	}
}

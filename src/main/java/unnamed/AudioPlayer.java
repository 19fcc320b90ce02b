/*
 * Streams 16-bit mono PCM to an AudioTrack in chunks of sampleRate/8 bytes. When asked, it sets a
 * notification marker per chunk so that MarkerListener.onMarker fires as playback reaches it. The
 * track is built once in the constructor. stop works by setting a flag that the write loop in play
 * checks before each chunk, and play and release share playLock so the track is not released in
 * the middle of a write.
 */
package unnamed;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.iflytek.yd.util.log.Logging;

/**
 * 通过AudioTrack播放PCM数据，并回调标记点事件
 * 
 */
public class AudioPlayer implements AudioTrack.OnPlaybackPositionUpdateListener{

	private AudioTrack mAudio = null;
	/**
	 * Measured in bytes; also the size of the zero-filled block written as padding when a stop is
	 * seen during play.
	 */
	private int			minBufferSize = 0;
	private int			sampleRate = 0 ;
	private int 	audioType = AudioManager.STREAM_MUSIC;
	private boolean	stopped = false;
	private Object	playLock = new Object();

	// 停止的时候是否补齐一个最小的缓冲buff
	private boolean	needSlientOnStop = true;
	
	/**
	 * Frames (bytes / 2) written by this instance over all play calls; it is never reset, and
	 * markers are placed relative to it.
	 */
	private int total = 0;

	public AudioPlayer(Context context, int audioSource, int sampleRate) {
		initTrack(audioSource, sampleRate);
	}

	// 新建audiotrack
	private void initTrack(int audioSource, int sampleRate)
			throws IllegalArgumentException {
		if (sampleRate == 0) {
			sampleRate = 16000;
		}
		this.sampleRate = sampleRate;
		this.audioType = audioSource;
		// Requests four times the platform minimum. getMinBufferSize returns a negative error code
		// for unsupported settings, which the check below replaces with 1280 bytes.
		this.minBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT) * 4;
		if (mAudio != null) {
			release();
		}
		if (minBufferSize <= 0) {
			minBufferSize = 1280;
		}
		
		try {
			Log.d("AudioTrace", "sampleRate = " + sampleRate );
			mAudio = new AudioTrack(this.audioType, sampleRate,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT, minBufferSize,
					AudioTrack.MODE_STREAM);
		} catch (IllegalArgumentException e) {
			Logging.d("SPEECH_AudioPlayer", "AudioTrack create error buffer = " + minBufferSize);
		}

		// If the larger buffer was rejected, creation is tried again with exactly the platform
		// minimum; if that also fails, mAudio stays null and play only logs.
		if (mAudio == null) {
			minBufferSize = AudioTrack.getMinBufferSize(sampleRate,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			try {
				mAudio = new AudioTrack(this.audioType, sampleRate,
						AudioFormat.CHANNEL_CONFIGURATION_MONO,
						AudioFormat.ENCODING_PCM_16BIT, minBufferSize,
						AudioTrack.MODE_STREAM);
			} catch (IllegalArgumentException e) {
				Logging.d("SPEECH_AudioPlayer", "AudioTrack create error buffer = " + minBufferSize);
			}
		}
		if (mAudio != null){
			Logging.d("SPEECH_AudioPlayer", "AudioTrack create ok buffer = " + minBufferSize);
			mAudio.setPlaybackPositionUpdateListener(this);
		}
	}

	public void release() {
		synchronized (playLock) {
			if (mAudio != null) {
				if (mAudio.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
					mAudio.stop();
				}
				mAudio.release();
				mAudio = null;
			}
		}
	}

	public void pause() {
		if (mAudio != null) {
			if (mAudio.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
				mAudio.pause();
		}
	}

	public void stop() {
		// Set before touching the track, so a play loop already holding playLock sees it at its
		// next chunk; flush drops the audio still queued.
		stopped = true;
		if (mAudio != null
				&& (mAudio.getPlayState() == AudioTrack.PLAYSTATE_PLAYING || mAudio
						.getPlayState() == AudioTrack.PLAYSTATE_PAUSED)) {
			mAudio.flush();
			mAudio.stop();
		}
	}

	public void play(int type, byte[] data, boolean ismark) {
		if (mAudio == null) {
			Logging.e("SPEECH_AudioPlayer", "play mAudio null");
			return;
		}
		if (mAudio.getState() != AudioTrack.STATE_INITIALIZED) {
			Logging.e("SPEECH_AudioPlayer", "play mAudio STATE_INITIALIZED");
			return;
		}
		// Cleared here, so a stop that came before this call does not cut this data short.
		stopped = false;
		
		byte [] inbytes=new byte[minBufferSize];
		synchronized (playLock) {
			try {

				if(mAudio.getPlayState() != AudioTrack.PLAYSTATE_PLAYING 
						&& !stopped){
					Logging.e("SPEECH_AudioPlayer", " play mAudio not PLAYSTATE_PLAYING");
					//播发前判断是否已经停止播发过
					mAudio.play();
				}
				
				int everyWriteMaxSize=0;
				int writeSize=0;
				int writeRet=0;
				for (int i = 0; i < data.length;i=i+writeSize) {//分批写数据
					
					if(stopped) {
						Logging.e("SPEECH_AudioPlayer", "play but Aisound is stopped.");
						if(needSlientOnStop){
							mAudio.write(inbytes, 0, inbytes.length);//只填充一个buffSize
						}
						break;
					}	
					
					// At 16000 Hz this is 2000 bytes, 1000 samples or 62.5 ms. The last chunk is
					// shortened to what remains, e.g. 5000 bytes are written as 2000, 2000 and
					// 1000.
					everyWriteMaxSize = sampleRate/8;	//write时每次数据大小
					
					if(data.length - i < everyWriteMaxSize) {//减少一次write后的等待时间
						everyWriteMaxSize = data.length - i;
					}
										
					if(stopped) {
						Logging.e("SPEECH_AudioPlayer", "play but Aisound is stopped.");
						if(needSlientOnStop) {
							mAudio.write(inbytes, 0, inbytes.length);//只填充一个buffSize
						}
						break;
					}	
					
					if(ismark) {
						Log.d("AudioTrace", "setNotificationMarkerPosition" + System.currentTimeMillis());
						Log.d("AudioTrace", "totalFrames = " + total + " getPlaybackHeadPosition = " + mAudio.getPlaybackHeadPosition());
						// With total at 0 the marker goes on frame 1, so the first chunk still
						// triggers a callback. Otherwise it is placed at the frame where this
						// chunk ends, e.g. total 1000 plus a 2000-byte chunk gives frame 2000.
						if(total == 0) {
							mAudio.setNotificationMarkerPosition(1);
						} else {
							mAudio.setNotificationMarkerPosition(total + everyWriteMaxSize / 2);
						}
					}
					writeSize = everyWriteMaxSize;
					// The offset advances by the requested size whatever write returns, so a short
					// or failed write is only logged.
					writeRet = mAudio.write(data, i, writeSize);
					total = total + writeSize/2;
		
					if (writeRet <= 0) {
						Logging.e("SPEECH_AudioPlayer", " mAudio write data ret =" + writeRet);
					} 
				}	
			} catch (Exception e) {
				Logging.e("SPEECH_AudioPlayer", e.toString());
			}
		}
	}
	
	private MarkerListener listener;

	public void setMarkerListener(MarkerListener listener) {
		this.listener = listener;
	}

	public interface MarkerListener {
		void onMarker();
	}
	@Override
	public void onMarkerReached(AudioTrack track) {
		Log.d("AudioTrace","onMarkerReached" + System.currentTimeMillis());
		if(listener != null) {
			listener.onMarker();
		}
	}

	@Override
	public void onPeriodicNotification(AudioTrack track) {
		
	}
}

/*
 * Serves byte ranges of the TTS resource file to the native engine. The constructor tries to open
 * the resource from the app assets. If that works, every read comes from the asset stream;
 * otherwise reads come from a file of the same name in the given directory. Streams stay open
 * between reads until release closes them.
 */
package com.iflytek.yd.speech.tts.aisound;

import android.content.Context;

import com.iflytek.yd.util.log.Logging;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * 功能:用于tts jni
 */
public final class TtsResourceReader {
	
	// 构造方法
	public TtsResourceReader(Context context, String desDir)
	{
		this.context = context;
		this.destDir = desDir;
		// Ensures a trailing separator so the file name can be appended; for example, /data/tts
		// becomes /data/tts/.
		destDir = destDir.endsWith(File.separator) ?  destDir : destDir + File.separator;
		//尝试从assets打开资源文件
		if(assetReader == null)
		{
			try{
				assetReader = context.getResources().getAssets().open("libTtsResource.so");
				inAssert = true;
			}
			catch (IOException e)
			{
				Logging.e("SPEECH_TtsResManager", "getAssets libTtsResource.so IOException.");
				inAssert = false;
			}
		}
	}

	
	/**
	 * @category 根据文件名、偏移量、长度返回资源值
	 */
	private byte[] readResFromFile(int offset, int len, String dir)
	{
		byte [] buf = new byte[len];
		if(dir == null)
		{
			Logging.d("SPEECH_TtsResManager", "destDir is null");
			return buf;
		}
		
		try{
		    // The file is opened on first use and reused for later reads.
		    if(RandomAccReader == null)
		    {
			   RandomAccReader = new RandomAccessFile(dir + "libTtsResource.so", "r");
			}
		    RandomAccReader.seek(offset);
			RandomAccReader.read(buf, 0, len);            		//读取正常文件
		}catch(Exception e){
			Logging.e("SPEECH_TtsResManager", "readResFromAssert  IOException.", e);
		}
		return buf;
	}
	
	private byte[] readResFromAssets(int offset, int len)
	{
		byte[] buf = new byte[len];
		try{
			if(assetReader == null)
			{
					assetReader = context.getResources().getAssets().open("libTtsResource.so");
			}
		    // Reset and skip position the stream at offset before each read.
		    assetReader.reset();
		    assetReader.skip(offset);
		    assetReader.read(buf, 0, len);
		}
		catch(IOException e)
		{
			Logging.e("SPEECH_TtsResManager", "readResFromAssert  IOException.", e);
		}

		return buf;
	}
	

	public final void release()
	{
		try{
			if(assetReader != null)
			{
				assetReader.close();
			}
			
			if(RandomAccReader != null)
			{
				RandomAccReader.close();
			}
		}catch(IOException e)
		{
			e.printStackTrace();
		}
		// Fields are nulled so a later read reopens the stream instead of using a closed one.
		assetReader = null;
		RandomAccReader = null;
	}
	
	/**
	 * 从资源中根据偏置读取缓冲区
	 */
	public final byte[] readRes(int offset, int len)
	{
		return inAssert ? readResFromAssets(offset, len) :  readResFromFile(offset, len, destDir);
	}
	
	private Context context;
	private InputStream assetReader;
	private RandomAccessFile RandomAccReader;
	
	private String destDir;
	private boolean inAssert = false;
	
}

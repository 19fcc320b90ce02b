/*
 * Records two WAV files side by side, an original stream and a sent stream, once logging has been
 * switched on with setVadLogOpen. open creates both files under the log path with a shared
 * timestamp and reserves a zeroed 44-byte header in each. The write methods append raw PCM and
 * count the bytes, and close seeks back to write the real RIFF header from those counts. All state
 * is static, so the process keeps one pair of files at a time, and calls must go open, then
 * writes, then close.
 */
package com.iflytek.yd.speech.vad;

import android.os.Environment;

import com.iflytek.yd.util.log.Logging;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VadFileLog {
	private static final String TAG = "SPEECH_VadFileLog";
	/**
	 * Checked by open, close and both write methods; it is false by default, so nothing is written
	 * until setVadLogOpen(true).
	 */
	private static boolean mIsLogOpen = false;

	private static RandomAccessFile mOriginalFile = null;
	private static RandomAccessFile mSentFile = null;

	/**
	 * Payload byte counts since open, which close writes into the header's size fields.
	 */
	private static int mOriginalFileBytes = 0;
	private static int mSentFileBytes = 0;

	/**
	 * RIFF header (12) plus fmt chunk (24) plus data chunk header (8) bytes; open reserves this
	 * much, so audio starts right after it.
	 */
	private static int nHeadLen = 44;
	private static short mNumChannels = 1;
	private static short mBitsPerSample = 16;
	private static int mSampleRate = 16000;
	
	/**
	 * Defaults to the external storage root, with a trailing separator.
	 */
	private static String mLogPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	public final static short FORMAT_PCM = 0x0001;
	public final static short FORMAT_ALAW = 0x0006;
	public final static short FORMAT_ULAW = 0x0007;
	
	/**
	 * Writes the WAV headers and closes the original and sent files
	 */
	public static void close() {
		if ( !mIsLogOpen )
			return;
		
		if ( null != mOriginalFile) {
			try {
				// Rewinds over the zero placeholder from open so the header lands at offset 0 with
				// the final sizes.
				mOriginalFile.seek(0);
				writeHeader(mOriginalFile, mOriginalFileBytes);
				mOriginalFile.close();
			} catch (IOException e) {
				Logging.e(TAG, e.toString());
			} finally {
				// Cleared even when writing fails, so later writes log an error instead of using
				// the old handle.
				mOriginalFile = null;
			}
		}
		if ( null != mSentFile) {
			try {
				mSentFile.seek(0);
				writeHeader(mSentFile, mSentFileBytes);
				mSentFile.close();
			} catch (IOException e) {
				Logging.e(TAG, e.toString());
			} finally {
				mSentFile = null;
			}
		}
	}

	private static String getDateTime() {
		Date current_time = new Date();
		// Gives a suffix of underscore, date digits, underscore, time digits; both files of one
		// session share it, so they pair up.
		SimpleDateFormat sdf = new SimpleDateFormat("_yyyyMMdd_HHmmss", Locale.getDefault());
		String dateTime = sdf.format(current_time);

		return dateTime;
	}

	public static void open(int sampleRate) {
		if ( !mIsLogOpen )
			return;
		// Counters restart each session, and the rate is kept for the header that close writes.
		mOriginalFileBytes = 0;
		mSentFileBytes = 0;
		mSampleRate = sampleRate;
		String dataTime = getDateTime();
		// open original file
		try {
			mOriginalFile = new RandomAccessFile(mLogPath+ "vad_original"+dataTime+".wav", "rw");
			// Zero-filled placeholder header that close overwrites once the data length is known.
			byte[] buffer = new byte[nHeadLen];
			mOriginalFile.write(buffer, 0, nHeadLen);
		} catch (FileNotFoundException e) {
			Logging.e(TAG, e.toString());
		} catch (IOException e) {
			Logging.e(TAG, e.toString());
		}
		
		// open sent file
		try {
			mSentFile = new RandomAccessFile(mLogPath+ "vad_sent"+dataTime+".wav", "rw");
			byte[] buffer = new byte[nHeadLen];
			mSentFile.write(buffer, 0, nHeadLen);
		} catch (FileNotFoundException e) {
			Logging.e(TAG, e.toString());
		} catch (IOException e) {
			Logging.e(TAG, e.toString());
		}
		
	}
	
	public static void setVadLogOpen(boolean open){
		mIsLogOpen = open;
	}
	
	public static void setVadLogPath( String path ){
		// The path is joined directly to the file name in open, so it should end with a separator;
		// missing directories are created.
		mLogPath = path;
		File Disk_dir = new File(path);
	    if (!Disk_dir.exists()) {
	            Disk_dir.mkdirs();
	           }
	}
	
	private static void writeHeader(RandomAccessFile rf, int dataLen) throws IOException{
		writeId(rf, "RIFF");
		// The RIFF size counts everything after this field: 36 header bytes plus data, so 32000
		// data bytes give 32036.
		writeInt(rf, 36+dataLen);
		writeId(rf, "WAVE");
		writeId(rf, "fmt ");
		writeInt(rf, 16);
		writeShort(rf, FORMAT_PCM);
		writeShort(rf, mNumChannels);
		writeInt(rf, mSampleRate);
		// Byte rate: 1 channel × 16000 Hz × 16 bits / 8 = 32000 bytes per second at the defaults.
		writeInt(rf, mNumChannels * mSampleRate * mBitsPerSample/8);
		// Block align: 1 channel × 16 bits / 8 = 2 bytes per sample frame.
		writeShort(rf, (short)(mNumChannels * mBitsPerSample/8));
		writeShort(rf, mBitsPerSample);
		writeId(rf, "data");
		writeInt(rf, dataLen);
	}
	
	private static void writeId(RandomAccessFile rf,  String s) throws IOException{
		for ( int i  =  0; i < s.length(); i++ ){
			// Writes only the low byte of each char, so ids must be ASCII.
			rf.write(s.charAt(i));
		}
	}
	
	private static void writeInt(RandomAccessFile rf, int val) throws IOException{
		// Little-endian, as WAV requires: RandomAccessFile.write(int) keeps only the low 8 bits,
		// so shifts of 0, 8, 16 and 24 emit the bytes low to high; 32036 becomes 0x24 0x7D 0x00
		// 0x00.
		rf.write(val >> 0);
		rf.write(val >> 8);
		rf.write(val >> 16);
		rf.write(val >> 24);
	}
	
	public static void writeOriginalData(byte[] byteData) {
		if ( !mIsLogOpen )
			return;
		
		if( mOriginalFile != null &&   byteData != null)
		{
			int len = byteData.length;
			try {
				mOriginalFile.write(byteData, 0, len);
				// The count grows only after a write that did not throw, so the header length
				// matches what reached the file.
				mOriginalFileBytes += len;
			} catch (IOException e) {
				Logging.e(TAG, e.toString());
			}
		}else{
			Logging.e(TAG, " writeOriginalData file is null");
		}
	}

	private static void writeShort(RandomAccessFile rf, short val) throws IOException{
		rf.write(val >> 0);
		rf.write(val >> 8);
	}

	public static void writeVadSent(byte[] byteData) {
		if ( !mIsLogOpen )
			return;
		
		if( mSentFile != null && byteData != null)
		{
			int len = byteData.length;
			try {
				mSentFile.write(byteData, 0, len);
				mSentFileBytes += len;
			} catch (IOException e) {
				Logging.e(TAG, e.toString());
			}
		}else{
			Logging.e(TAG, " writeSentData file is null");
		}
	}

}

package unnamed;

import com.iflytek.yd.util.log.Logging;
import com.iflytek.yd.util.system.FileManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RecordHelper {
	private static RandomAccessFile writer = null;
	/**
	 * Room reserved at the file start for the WAV header, filled in by stop once the data length
	 * is known.
	 */
	protected static int headerSize = 44;
	private static int bytesWritten = 0;
	private static int sampleRate = 16000;
	private static short channels = 1;
	private static short bitsPerSample = 16;

	private static Object lock = new Object();

	/**
	 * Drops data, with a log, when no file is open or data is null.
	 */
	public static void writeData(byte[] data) {
		synchronized (lock) {
			if (writer != null && data != null) {
				int len = data.length;
				try {
					writer.write(data, 0, len);
					bytesWritten += len;
				} catch (IOException e) {
					Logging.e("SPEECH_TtsWebFileLog", e.toString());
				}
			} else {
				Logging.e("SPEECH_TtsWebFileLog", " writeTtsData file is null");
			}
		}
	}

	private static String filePath;
	private static String fileContent;

	public static void start(int sampleRate, String fileContent) {
		synchronized (lock) {
			bytesWritten = 0;
			RecordHelper.sampleRate = sampleRate;
			String filePath = "/data/data/com.iflytek.translate/web.wav";
			RecordHelper.fileContent = fileContent;
			RecordHelper.filePath = filePath;
			File file = new File(filePath);

			try {
				// An existing file is only deleted here; the RandomAccessFile below recreates it
				// empty.
				if (!file.exists())
					file.createNewFile();
				else
					file.delete();

				writer = new RandomAccessFile(file, "rw");
				byte[] bufHead = new byte[headerSize];
				writer.write(bufHead, 0, headerSize);
			} catch (FileNotFoundException e) {
				Logging.e("SPEECH_TtsWebFileLog", e.toString());
			} catch (IOException e) {
				Logging.e("SPEECH_TtsWebFileLog", e.toString());
			}
		}
	}

	/**
	 * Rewrites the header at offset 0 with the final byte count, then closes; the writer is
	 * cleared even if that fails.
	 */
	public static void stop() {
		synchronized (lock) {
			if (writer != null) {
				try {
					writer.seek(0);// write Wav Header
					writeWavHeader(writer, bytesWritten);
					writer.close();
				} catch (IOException e) {
					Logging.e("SPEECH_TtsWebFileLog", e.toString());
				} finally {
					writer = null;
				}
			}
		}
	}

	/**
	 * Writes the 44-byte RIFF/WAVE header for PCM data of the given length.
	 * 
	 * @param out
	 *            The stream to write the header to
	 * @param len
	 *            The size of the audio data in bytes
	 * @throws IOException
	 */
	private static void writeWavHeader(RandomAccessFile out, int len)
			throws IOException {

		// WAVE RIFF header
		writeFourCc(out, "RIFF"); // chunk id
		// With 32000 bytes of data the chunk size is 32036.
		writeIntLe(out, len + 36); // chunk size(36 is the size of RIFF WAV
									// header minus the 8 byte chunk header)
		writeFourCc(out, "WAVE"); // format

		// fmt chunk. Describes the sound data's format
		writeFourCc(out, "fmt "); // Sub-chunk ID
		writeIntLe(out, 16); // Sub-chunk size
		writeShortLe(out, (short) 1); // audio format (1 = PCM)
		writeShortLe(out, channels); // # of channels (mono = 1, stereo = 2)
		writeIntLe(out, sampleRate); // sample rate (Hz)
		// At 16000 Hz mono 16-bit the byte rate is 1 * 16000 * 16 / 8 = 32000.
		writeIntLe(out, channels * sampleRate * bitsPerSample / 8); // byte rate
		writeShortLe(out, (short) (channels * bitsPerSample / 8)); // block
																	// align
		writeShortLe(out, bitsPerSample); // bits per sample

		writeFourCc(out, "data"); // Sub-chunk id
		writeIntLe(out, len); // Sub-chunk size
	}

	private static void writeFourCc(RandomAccessFile out, String id)
			throws IOException {
		int stringlen = id.length();
		int i;
		for (i = 0; i < stringlen; i++)
			out.write((int) id.charAt(i));
	}

	/**
	 * Writes the lowest byte first, as the WAV format requires.
	 */
	private static void writeIntLe(RandomAccessFile out, int val)
			throws IOException {
		out.write((val >> 0) & 0xff);
		out.write((val >> 8) & 0xff);
		out.write((val >> 16) & 0xff);
		out.write((val >> 24) & 0xff);
	}

	private static void writeShortLe(RandomAccessFile out, short val)
			throws IOException {
		out.write((val >> 0) & 0xff);
		out.write((val >> 8) & 0xff);
	}

	public static boolean exists() {
		synchronized (lock) {
			return FileManager.checkFileExist("/data/data/com.iflytek.translate/web.wav");
		}
	}

	public static void delete() {
		synchronized (lock) {
			if (exists()) {
				FileManager.deleteFileFromPath("/data/data/com.iflytek.translate/web.wav");
				RecordHelper.fileContent = null;
				RecordHelper.filePath = null;
			}
		}
	}
}

package unnamed;

import com.iflytek.yd.util.log.Logging;

/**
 * Logs the steps of a recognition or synthesis session with the time since the module's trace
 * was begun.
 */
public class SpeechTrace {

	public enum TraceModule {
		ISR, TTS
	}

	/**
	 * Indexed by ordinal; 0 means not begun or ended, and log then prints no elapsed time.
	 */
	private static final long[] startTimes = new long[TraceModule.values().length];

	public static void begin(TraceModule module) {
		startTimes[module.ordinal()] = System.currentTimeMillis();
	}

	public static void start(TraceModule module) {
		begin(module);
	}

	public static void end(TraceModule module) {
		startTimes[module.ordinal()] = 0;
	}

	public static void clear(TraceModule module) {
		end(module);
	}

	public static void log(String tag, String msg, TraceModule module) {
		long start = startTimes[module.ordinal()];
		// Begun at t and logged 250 ms later prints "ISR msg +250ms".
		Logging.d(tag, module + " " + msg
				+ (start > 0 ? " +" + (System.currentTimeMillis() - start) + "ms" : ""));
	}
}

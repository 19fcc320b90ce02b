/*
 * Holds one process-wide mutable timestamp, lastTime, which starts at 0 and is shared through the
 * static field.
 */
package unnamed;

public class LogTiming {

	public static long lastTime = 0;
}

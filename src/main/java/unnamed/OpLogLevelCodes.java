/*
 * Groups operation-log codes into two arrays that are checked by level.
 */
package unnamed;

/**
 * 操作日志的级别：高级别（5）即时上传，低级别（1）仅在 Wi-Fi 下上传，其余为 3
 */
public class OpLogLevelCodes {

	/** 版本更新：进入、立即升级、暂不更新 */
	public static final String[] HIGH_LEVEL_CODES = { "FD01002", "FD01003", "FD01004" };

	/**
	 * Empty, so no code is currently low level.
	 */
	public static final String[] LOW_LEVEL_CODES = {};
}

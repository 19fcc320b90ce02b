package unnamed;

/**
 * Update urgency; Force means the update must be taken, Recommend lets the user skip it.
 */
public enum UpdateType2 {
	/**
	 * 不需要升级.
	 */
	NoNeed,
	/**
	 * 可选升级.
	 */
	Recommend,
	/**
	 * 强制升级.
	 */
	Force;
}

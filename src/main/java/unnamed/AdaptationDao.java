/*
 * Record store for GrayControlInfo, plus a lookup of the current device's entry.
 */
package unnamed;

public interface AdaptationDao extends RecordDao<GrayControlInfo> {
	public GrayControlInfo findCurrent();
}

/*
 * Holds a caller's package, name, app id and version strings for session parameters.
 */
package unnamed;

public class SettingsSource {
	public String pkg;
	public String name;
	public String appId;
	public String verCode;
	public String verName;
	
	@Override
	public String toString() {
		return pkg + " " + name + " " + appId + " " + verCode + " " + verName;
	}
}

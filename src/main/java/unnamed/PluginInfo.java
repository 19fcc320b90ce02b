/*
 * Holds the metadata of one plugin entry: a numeric id, name, author, description, image and skin
 * URLs, file name and version, all set through setters.
 */
package unnamed;

public class PluginInfo{
	/**
	 * This is the only numeric field; the others are strings.
	 */
	private int appId;
	private String appName;
	private String author;
	private String desc;
	private String imageUrl;
	private String skinUrl;
	private String fileName;
	private String version;
	
	public void setAppId(int appId) {
		this.appId = appId;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setSkinUrl(String skinUrl) {
		this.skinUrl = skinUrl;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	
}

/*
 * Holds the changeable state of one download task as a Serializable bean: its id and type, source
 * URL, target file, progress counters, status, error code and a set of flags, all read and written
 * through plain getters and setters. DownloadBroadcaster copies these fields into broadcast
 * extras, and DownloadListAdapter reads them to draw each list row and to remove a task.
 */
package unnamed;

import java.io.Serializable;

/**
 * <p>
 * A POJO contains currently downloading object's information
 * </p>
 */
public class DownloadInfo2 implements Serializable
{

	protected long id;
	protected int type;
	protected String title;
	protected String url;
	protected String fileName;
	protected String specifiedPath;
	protected String mimeType;
	/**
	 * DownloadListAdapter reads 1 as pending, 3 as complete, 4 as stopped and 5 as failed, and
	 * treats any other value as running.
	 */
	protected int status;
	/**
	 * Together with currentBytes this gives the progress percent currentBytes * 100 / totalBytes;
	 * for example, 512 of 2048 bytes gives 25.
	 */
	protected long totalBytes;
	protected long currentBytes;
	protected boolean visibility;
	/**
	 * Sent as the "error_code" extra, and DownloadHelper.getErrorStringRes maps it to a string
	 * resource.
	 */
	protected int error;
	protected String eTag;
	/**
	 * Sent as the "range" extra, but only in the error broadcast.
	 */
	protected boolean range;
	protected boolean rename;
	protected boolean deleteDB;
	/**
	 * The list adapter shows "continue" wording for a failed task when this is greater than 1, and
	 * "retry" wording otherwise.
	 */
	protected int retryCount;
	protected boolean foreground;
	/**
	 * Sent as the "additional_info" extra of the finished broadcast.
	 */
	protected String redirectUrl;
	protected boolean view;

	/**
	 * Leaves numbers at 0, flags false and references null until the setters run.
	 */
	public DownloadInfo2()
	{
	}

	/**
	 * The parameter order differs from the field order: error comes before totalBytes, and
	 * retryCnt, foreground and isView come before range, rename and deleteDB. Callers must follow
	 * this parameter list, because several neighbouring parameters share a type and a swap would
	 * still compile.
	 */
	public DownloadInfo2(
			 long id, int type, String title, String url,
			String fileName, String specifiedPath, String mimeType, int status,
			int error, long totalBytes, long currentBytes, boolean visibility,
			 String eTag, int retryCnt, boolean foreground, boolean isView,			
			 boolean range, boolean rename, boolean deleteDB, String redirectUrl) {
		this.id = id;
		this.type = type;
		this.title = title;
		this.url = url;
		this.fileName = fileName;
		this.specifiedPath = specifiedPath;
		this.mimeType = mimeType;
		this.status = status;
		this.totalBytes = totalBytes;
		this.currentBytes = currentBytes;
		this.visibility = visibility;
		this.error = error;
		this.eTag = eTag;
		this.range = range;
		this.rename = rename;
		this.deleteDB = deleteDB;
		this.retryCount = retryCnt;
		this.foreground = foreground;
		this.redirectUrl = redirectUrl;
		this.view = isView;
	}

	public void setCurrentBytes(long currentBytes)
	{
		this.currentBytes = currentBytes;
	}

	public long getCurrentBytes()
	{
		return currentBytes;
	}

	public void setError(int errorCode)
	{
		this.error = errorCode;
	}

	public int getError()
	{
		return error;
	}

	public void setETag(String eTag)
	{
		this.eTag = eTag;
	}

	public String getETag()
	{
		return eTag;
	}

	/**
	 * The value is a full file path; the adapter takes the directory part from it for display and
	 * deletes the file at that path.
	 */
	public void setFileName(String filePath)
	{
		this.fileName = filePath;
	}

	public String getFileName()
	{
		return fileName;
	}

	public String getSpecifiedPath() {
		return specifiedPath;
	}

	public void setSpecifiedPath(String specifiedPath) {
		this.specifiedPath = specifiedPath;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public long getId()
	{
		return id;
	}

	public void setMimeType(String mimeType)
	{
		this.mimeType = mimeType;
	}

	public String getMimeType()
	{
		return mimeType;
	}

	public void setRange(boolean range)
	{
		this.range = range;
	}

	public boolean isRange()
	{
		return range;
	}

	public void setRename(boolean rename)
	{
		this.rename = rename;
	}

	public boolean isRename()
	{
		return rename;
	}

	public void setRetryCount(int retryCnt)
	{
		this.retryCount = retryCnt;
	}

	public int getRetryCount()
	{
		return retryCount;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public int getStatus()
	{
		return status;
	}

	public void setTotalBytes(long totalBytes)
	{
		this.totalBytes = totalBytes;
	}

	public long getTotalBytes()
	{
		return totalBytes;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public int getType()
	{
		return type;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getUrl()
	{
		return url;
	}

	public void setVisibility(boolean visibility)
	{
		this.visibility = visibility;
	}

	public boolean isVisibility()
	{
		return visibility;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getTitle()
	{
		return title;
	}

	public void setForeground(boolean foreground)
	{
		this.foreground = foreground;
	}

	public boolean isForeground()
	{
		return foreground;
	}

	public void setDeleteDB(boolean deleteDB)
	{
		this.deleteDB = deleteDB;
	}

	public boolean isDeleteDB()
	{
		return deleteDB;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public boolean isView() {
		return view;
	}

	public void setView(boolean viewFlag) {
		this.view = viewFlag;
	}


}

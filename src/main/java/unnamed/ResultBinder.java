/*
 * Binder that is also a NotificationCallback; subclasses handle one DownloadInfo2 in handleTask.
 */
package unnamed;

import android.os.Binder;

public abstract  class ResultBinder extends Binder implements NotificationCallback{
	
	public abstract void handleTask(DownloadInfo2 downloadinfo2);

}

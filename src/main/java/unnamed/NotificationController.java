/*
 * Process-wide singleton that maps a (class name, id) pair to a unique notification id and posts
 * or cancels notifications through NotificationManager. The same map drives posting, single cancel
 * and cancel-all, so a pair must reach the same id each time. It also finds the system's default
 * title and content text colors by inflating a sample notification once. getInstance must run
 * before peekInstance returns an instance.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.yd.util.log.Logging;

import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationController {
	/**
	 * Created lazily in getInstance without synchronization.
	 */
	private static NotificationController instance;
	
	final public int baseId = 0;
	
	private Context context;
	private NotificationManager notificationManager;
	private Random random;
	/**
	 * The key is the class name joined with the id; the value is the notification id given to that
	 * key.
	 */
	private ConcurrentHashMap<String, Integer> idMap;
	
	private NotificationController(Context context) {
		this.context = context;
		this.random = new Random();
		this.idMap = new ConcurrentHashMap<String, Integer>();
		this.notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static NotificationController getInstance(Context context) {
		if(instance == null) {
			instance = new NotificationController(context);
			ViaFlyLogger.logDebug("NotificationController", "NotificationController newInstance "+ (instance==null));
		}
		return instance;
	}
	
	public static NotificationController peekInstance() {
		ViaFlyLogger.logDebug("NotificationController", "NotificationController getInstance "+ (instance==null));
		return instance;
	}
	
	/**
	 * The first request for a key tries the id cast to int. If another key already holds that
	 * number, random ints are drawn until one is unused. For example, "A"+5 gets 5, then "B"+5
	 * finds 5 taken and gets a random number. Later calls for a key return its stored number.
	 */
	private int generateNotificationId(String className, long id) {
		int requestCode;
		String key = className + id;
		Integer requestCodeInteger = idMap.get(key);
		if (requestCodeInteger == null) {
			requestCode = (int)id;
			while(idMap.containsValue(requestCode)) {
				requestCode = random.nextInt();
			}
			idMap.put(key, requestCode);
		} else {
			requestCode = requestCodeInteger.intValue();
		}
		return requestCode;
	}
	
	/**
	 * 删除Notification通知ID
	 * @param id
	 */
	public void removeNotificationId(String className, long id) {
		idMap.remove(className + id);
	}
	
	/**
	 * 清空Notification通知ID
	 */
	public void clearNotificationIds() {
		idMap.clear();
	}

	public void postNotification(String className, long id, Notification noticification) {
		if(Logging.isDebugLogging())
			Logging.d("NotificationController", "postNotification");
		notificationManager.notify(generateNotificationId(className, id), noticification);
	}
	
	public void cancelNotification(String className, long id) {
		if(Logging.isDebugLogging())
			Logging.d("NotificationController", "cancelNotification id = " + id);
		// The id is resolved before the mapping is removed, so cancel targets the number used when
		// posting.
		int notificationId = generateNotificationId(className, id);
		removeNotificationId(className, id);
		notificationManager.cancel(notificationId);
	}
	
	public void cancelAllNotifications() {
		if(Logging.isDebugLogging())
			Logging.d("NotificationController", "cancelAllNotifications");
		// Cancels every stored id, then empties the map.
		if(idMap != null && idMap.size() > 0) {
			Iterator<String> iterator = idMap.keySet().iterator();
			while(iterator.hasNext()) {
				notificationManager.cancel(idMap.get(iterator.next()).intValue());
			}
		}
		clearNotificationIds();
	}
	
	private int titleColor;
	private int contentColor;
	/**
	 * Set after the first attempt whatever the outcome, so a failed measurement leaves both colors
	 * at 0 and is not retried.
	 */
	private boolean measured;
	final private String testTitle = "TEST_TITLE";
	final private String testContent = "TEST_CONTENT";
	
	public int getTitleColor() {
		if(!measured) {
			measureTextColors();
			measured = true;
		}
		return titleColor;
	}
	
	public int getContentColor() {
		if(!measured) {
			measureTextColors();
			measured = true;
		}
		return contentColor;
	}
	
	@SuppressWarnings("deprecation")
	private void measureTextColors() {
		try {
			// Inflates the default content view of a sample notification with marker texts into a
			// throwaway LinearLayout; any exception is swallowed.
			Notification.Builder ntf = new Notification.Builder(this.context).setContentTitle(testTitle).setContentText(testContent);
			LinearLayout group = new LinearLayout(this.context);
			ViewGroup event = (ViewGroup) ntf.createContentView().apply(this.context, group);
			findTextColors(event);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Walks the view tree recursively and takes each color from the TextView whose text equals the
	 * matching marker.
	 */
	private void findTextColors(ViewGroup gp) {
		int count = gp.getChildCount();
		for (int i = 0; i < count; i++) {
			if (gp.getChildAt(i) instanceof TextView) {
				TextView text = (TextView) gp.getChildAt(i);
				String szText = text.getText().toString();
				if (testTitle.equals(szText)) {
					titleColor = text.getTextColors().getDefaultColor();
				} else if (testContent.equals(szText)) {
					contentColor = text.getTextColors().getDefaultColor();
				}
			} else if (gp.getChildAt(i) instanceof ViewGroup) {
				findTextColors((ViewGroup)gp.getChildAt(i));
			}
		}
	}
}

/*
 * Keeps the latest client update information as a singleton. At construction it restores that
 * information from a '#'-joined string in SettingStore, and later it asks the session for a fresh
 * status. onResult takes an UpdateInfo2 and copies it through a ClientUpdateInfo into
 * applyUpdateInfo, which rebuilds updateInfo, persists it with the check time and then notifies
 * the listener. The getters and the result path read and swap updateInfo under lock. Automatic
 * checks run at most once per 86400000 ms unless forced.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.blc.version.ClientUpdateInfo;
import com.iflytek.yd.business.operation.interfaces.OperationInfo;
import com.iflytek.yd.util.log.Logging;

import java.text.SimpleDateFormat;

public class BlcVersionAdapter extends BlcAdapterBase  {

	private SettingStore settingsStore;
	//上次获取version的时间，保存到SettingStore
	private long lastCheckTime = 0;
	/**
	 * Replaced on every checkVersion call, so only the latest caller gets onResult's callback.
	 */
	private VersionListener listener;
	/**
	 * Monitor for reading and swapping updateInfo; Java monitors are reentrant, so applyUpdateInfo
	 * can lock it again while onResult already holds it.
	 */
	private Object lock = new Object();
	private UpdateInfo2 updateInfo;

	/**
	 * volatile makes double-checked locking in getInstance publish a fully built object to other
	 * threads.
	 */
	private static volatile BlcVersionAdapter instance = null;

	public static BlcVersionAdapter getInstance(Context context) {
		if(instance == null){
			synchronized (BlcVersionAdapter.class){
				if(instance == null){
					instance = new BlcVersionAdapter(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Order matters: settingsStore must be set and updateInfo created before loadSavedVersion,
	 * because restoreCacheVersion writes into the updateInfo field.
	 */
	private BlcVersionAdapter(Context context) {
		init(context);
		settingsStore = SettingStore.getInstance();
		updateInfo =new UpdateInfo2();
		loadSavedVersion(updateInfo);
	}


	/**
	 * Server codes 0, 1 and 2 map to NoNeed, Recommend and Force; any other code, such as 5, falls
	 * back to NoNeed.
	 */
	private UpdateType2 toUpdateType(int updatecode) {
		UpdateType2 updateType = UpdateType2.NoNeed;
		switch (updatecode) {
			case 0:
				updateType = UpdateType2.NoNeed;
				break;
			case 1:
				updateType = UpdateType2.Recommend;
				break;
			case 2:
				updateType = UpdateType2.Force;
				break;
		}
		return updateType;
	}

	/**
	 * Inverse of toUpdateType; a null or unmatched type yields 0.
	 */
	private int toUpdateCode(UpdateType2 updatetype) {
		int updatecode = 0;
		if (UpdateType2.NoNeed == updatetype) {
			updatecode = 0;
		} else if (UpdateType2.Recommend == updatetype) {
			updatecode = 1;
		} else if (UpdateType2.Force == updatetype) {
			updatecode = 2;
		}
		return updatecode;
	}


	/**
	 * 解析版本信息
	 * @param updateInfo
	 */
	private void loadSavedVersion(UpdateInfo2 updateInfo) {
		lastCheckTime = settingsStore.getLong("com.iflytek.translateLAST_GET_VERSION");
		String cachedVersion = settingsStore.getString("com.iflytek.translateLAST_VERSION_CACHE");
		restoreCacheVersion(cachedVersion);
		// A saved time later than now would make the one-day gap negative and stop automatic
		// checks, so it is clamped to now, which delays the next check by a day.
		if (lastCheckTime > System.currentTimeMillis()) {
			Logging.d("BlcVersionAdapter", "loadSaveRunVersion date error, reset to now.");
			lastCheckTime = System.currentTimeMillis();
		}
		if (Logging.isDebugLogging()) {
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(lastCheckTime));
			Logging.d("BlcVersionAdapter", "loadSaveRunVersion time=" + time);
		}

	}

	/**
	 * 解析缓存的版本信息
	 * @param cachedVersion
	 */
	private void restoreCacheVersion(String cachedVersion) {
		ViaFlyLogger.logDebug("BlcVersionAdapter", "filterCacheVersion cacheVersion = " + cachedVersion);
		if(cachedVersion != null) {
			try {
				// Field order is url, type, version, info, detail, showId. split drops trailing
				// empty strings, so "u#Recommend#2.0###" gives three elements and the last three
				// fields keep their current values.
				String[] splitVersion = cachedVersion.split("#");
				if(splitVersion != null && splitVersion.length > 0) {
					ViaFlyLogger.logDebug("BlcVersionAdapter", "filterCacheVersion splitVersion.length = " + splitVersion.length);
					for(int i = 0; i < splitVersion.length; i++) {
						// an empty field is one saved as null
						if(splitVersion[i].length() == 0) {
							continue;
						}
						if(i == 0) {
							ViaFlyLogger.logDebug("BlcVersionAdapter", "filterCacheVersion splitVersion[0] = " + splitVersion[i]);
							updateInfo.setDownloadUrl(splitVersion[i]);
						} else if(1 == i) {
							ViaFlyLogger.logDebug("BlcVersionAdapter", "filterCacheVersion splitVersion[1] = " + splitVersion[i]);
							// The type was saved by its enum name and is mapped back by
							// parseUpdateType.
							updateInfo.setUpdateType(parseUpdateType(splitVersion[i]));
						} else if(2 == i) {
							ViaFlyLogger.logDebug("BlcVersionAdapter", "filterCacheVersion splitVersion[2] = " + splitVersion[i]);
							updateInfo.setUpdateVersion(splitVersion[i]);
						} else if(3 == i) {
							updateInfo.setUpdateInfo(splitVersion[i]);
						}else if(4 == i){
							updateInfo.setUpdateDetail(splitVersion[i]);
						}else if(5 == i){
							updateInfo.setUpdateShowId(splitVersion[i]);
						}
					}
				}
				ViaFlyLogger.logDebug("BlcVersionAdapter", "filterCacheVersion " + updateInfo.getUpdateVersion());
			} catch (Exception e) {
				// Fields set before the exception stay in updateInfo.
				ViaFlyLogger.logError("BlcVersionAdapter", "", e.fillInStackTrace());
			}
		}
	}

	/**
	 * 把此次更新版本的信息保存到本地
	 * @param updateinfo
	 */
	private void saveVersion(UpdateInfo2 updateinfo) {
		if(updateinfo != null) {
			StringBuilder lastVersionInfo = new StringBuilder();
			String cacheUrl = updateinfo.getDownloadUrl();
			// The type is stored as its enum name so parseUpdateType can read it back.
			String cacheType = updateinfo.getUpdateType().toString();
			String cacheVersion = updateinfo.getUpdateVersion();
			String cacheUpdateInfo = updateinfo.getUpdateInfo();
			String cacheUpdateDetail = updateinfo.getUpdateDetail();
			String cacheUpdateShowId = updateinfo.getUpdateShowId();
			if(cacheUrl != null) {
				lastVersionInfo.append(cacheUrl);
			}
			// Separators are written even for null fields so positions stay fixed; url "u",
			// Recommend, version "2.0" and the rest null give "u#Recommend#2.0###".
			lastVersionInfo.append("#");
			if(cacheType != null) {
				lastVersionInfo.append(cacheType);
			}
			lastVersionInfo.append("#");
			if(cacheVersion != null) {
				lastVersionInfo.append(cacheVersion);
			}
			lastVersionInfo.append("#");
			if(cacheUpdateInfo != null) {
				lastVersionInfo.append(cacheUpdateInfo);
			}
			lastVersionInfo.append("#");
			if(cacheUpdateDetail != null){
				lastVersionInfo.append(cacheUpdateDetail);
			}
			lastVersionInfo.append("#");
			if(cacheUpdateShowId != null){
				lastVersionInfo.append(cacheUpdateShowId);
			}	
			ViaFlyLogger.logDebug("BlcVersionAdapter", "LAST_VERSION_CACHE = " + lastVersionInfo.toString()) ;
			settingsStore.putString("com.iflytek.translateLAST_VERSION_CACHE", lastVersionInfo.toString());
		}
	}

	/**
	 * Null or "NoNeed" gives NoNeed, "Force" gives Force, and any other string gives Recommend.
	 */
	private UpdateType2 parseUpdateType(String updateType) {
		return updateType == null ? UpdateType2.NoNeed
				: updateType.equals(UpdateType2.NoNeed.toString()) ? UpdateType2.NoNeed
				: updateType.equals(UpdateType2.Force.toString()) ? UpdateType2.Force : UpdateType2.Recommend;
	}
	/**
	 * 更新此次更新版本的内容  有空判
	 * @param newClientUpdateInfo
	 */
	private void applyUpdateInfo(ClientUpdateInfo newClientUpdateInfo) {
		// The time is taken before the lock and stored only after the version string is saved.
		lastCheckTime = System.currentTimeMillis();
		synchronized (lock) {
			// A new object is built rather than mutated, so a caller holding the previous
			// reference from getUpdateInfo sees it unchanged; empty source strings leave that
			// field unset.
			updateInfo = new UpdateInfo2();
			if(!TextUtils.isEmpty(newClientUpdateInfo.getDownloadUrl())) {
				updateInfo.setDownloadUrl(newClientUpdateInfo.getDownloadUrl());
			}
			updateInfo.setUpdateType(toUpdateType(newClientUpdateInfo.getUpdateType()));
			if(!TextUtils.isEmpty(newClientUpdateInfo.getUpdateVersion())) {
				updateInfo.setUpdateVersion(newClientUpdateInfo.getUpdateVersion());
			}
			if(!TextUtils.isEmpty(newClientUpdateInfo.getUpdateInfo())) {
				updateInfo.setUpdateInfo(newClientUpdateInfo.getUpdateInfo());
			}
			if(!TextUtils.isEmpty(newClientUpdateInfo.getUpdateDetail())){
				updateInfo.setUpdateDetail(newClientUpdateInfo.getUpdateDetail());
			}
			if(!TextUtils.isEmpty(newClientUpdateInfo.getShowId())){
				updateInfo.setUpdateShowId(newClientUpdateInfo.getShowId());
			}
			ViaFlyLogger.logDebug("BlcVersionAdapter", "updateinfo url = " + updateInfo.getDownloadUrl()
					+ " updateinfo updatetype = " + " updateinfo version = " +updateInfo.getUpdateVersion()
					+ updateInfo.getUpdateType().toString() + " updateinfo detail = " + updateInfo.getUpdateDetail()
					+ " updateinfo showid = " + updateInfo.getUpdateShowId() + " updateinfo info = " + updateInfo.getUpdateInfo());
			saveVersion(updateInfo);
		}
		settingsStore.putLong("com.iflytek.translateLAST_GET_VERSION", lastCheckTime);
	}

	/**
	 * 版本更新检测  手动或自动
	 * @param type 表示手动或者自动检查，1为自动
	 * @param listener
	 */
	public void checkVersion(int type, VersionListener listener,boolean force) {
		this.listener = listener;
		// Type 1 is automatic and honours the one-day limit unless force is true; any other type
		// is manual and always requests with type 1.
		if (1 == type) {
			if(force){
				session.getTaskStatus(type);
			}else{
				//一天自动检测一次
				if(System.currentTimeMillis()-lastCheckTime > 86400000L){
					ViaFlyLogger.logDebug("devuser", "自动更新检测");
					session.getTaskStatus(type);
				}else{
					ViaFlyLogger.logDebug("BlcVersionAdapter", "checkVersion update check less than one day");
				}
			}
		}else{
			//手动更新检测
			ViaFlyLogger.logDebug("devuser", "手动更新检测");
			session.getTaskStatus(1);
		}
	}

	/**
	 * 是否显示更新策略
	 * @return true 显示  false  不显示
	 */
	public boolean isShowUpdateNeeded(){
		// Only Recommend returns true; both Force and NoNeed return false.
		boolean isRecommend = false;
		synchronized (lock) {
			if(updateInfo != null && updateInfo.getUpdateType() != null){
				if(updateInfo.getUpdateType() == UpdateType2.NoNeed){
					ViaFlyLogger.logDebug("BlcVersionAdapter", "isNeedShowUpdate UpdateType.NoNeed");
				}else if(updateInfo.getUpdateType() == UpdateType2.Recommend){
					ViaFlyLogger.logDebug("BlcVersionAdapter", "isNeedShowUpdate true");
					isRecommend = true;
				}
			}else {
				ViaFlyLogger.logDebug("BlcVersionAdapter", "isNeedShowUpdate updateinfo is null");
			}
			return isRecommend;
		}

	}


	/**
	 * Returns the shared object itself; a later swap is seen only by calling again.
	 */
	public UpdateInfo2 getUpdateInfo(){
		synchronized(lock){
			return updateInfo;
		}
	}

	@Override
	public void onResult(int errorcode,OperationInfo info, long id,int opType) {
		ViaFlyLogger.logDebug("BlcVersionAdapter","onResult | errorCode = "+errorcode);
		// A null or non-UpdateInfo2 result goes to onError with the given errorcode, whatever its
		// value.
		if (info != null && (info instanceof UpdateInfo2)) {
			synchronized(lock){
				// The received object is kept only briefly: applyUpdateInfo replaces it with a
				// filtered copy that drops empty strings and is persisted.
				updateInfo = (UpdateInfo2)info;
				ViaFlyLogger.logDebug("BlcVersionAdapter", "updateversion = " + updateInfo.getUpdateVersion());
				ClientUpdateInfo newClientUpdateInfo = new ClientUpdateInfo();
				newClientUpdateInfo.setDownloadUrl(updateInfo.getDownloadUrl());
				// 更新策略
				newClientUpdateInfo.setUpdateType(toUpdateCode(updateInfo.getUpdateType()));
				newClientUpdateInfo.setUpdateInfo(updateInfo.getUpdateInfo());
				newClientUpdateInfo.setUpdateDetail(updateInfo.getUpdateDetail());
				newClientUpdateInfo.setShowId(updateInfo.getUpdateShowId());
				newClientUpdateInfo.setUpdateVersion(updateInfo.getUpdateVersion());
				applyUpdateInfo(newClientUpdateInfo);
			}
			if(listener != null){
				// Read outside the lock, so the listener gets whatever updateInfo holds at that
				// moment, normally the copy built by applyUpdateInfo.
				listener.onSuccess(updateInfo);
			}
		} else {
			if (listener != null) {
				listener.onError(errorcode);
			}
		}
	}

	@Override
	protected String getBaseUrl() {
		// Requests made through the base class are sent to the OSSP server address.
		return ServerUrls.getOsspUrl();
	}


	/**
	 * Receives the outcome of the latest checkVersion call through onResult.
	 */
	public interface VersionListener{
		public void onSuccess(UpdateInfo2 result);
		public void onError(int errorcode);
	}
}

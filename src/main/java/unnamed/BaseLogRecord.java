/*
 * Builds a log record as an ordered set of key/value params and renders it as text in the form
 * "key:value;". Subclasses supply the record type through getRecordType. addCommonParams adds
 * app-wide fields read from the AppEnvironment config. Each record also carries a level from 1 to
 * 5.
 */
package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public abstract class BaseLogRecord {
	    protected Context context;
	    protected AppEnvironment appInfo;
	    /**
	     * SimpleDateFormat is not thread-safe; each record holds its own, so formatTime on one
	     * record should not run from several threads at once.
	     */
	    private SimpleDateFormat dateFormat = new SimpleDateFormat(
	        "yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
	    /**
	     * Defaults to 3; setLevel only ever stores values from 1 to 5.
	     */
	    protected int level = 3; // 记录等级1~5
	    /**
	     * The map keeps insertion order, so toString emits keys in the order they were first put;
	     * putting a key again keeps its position and replaces its value.
	     */
	    private Map<String, Object> params;

	    public BaseLogRecord(Context context) {
	        this.context = context;
	        appInfo = AppEnvironment.getInstance(context);
	        params = new LinkedHashMap<String, Object>();
	    }
	    
	    protected String getAppVersion() {
	    	return appInfo.getAppConfig().getVersion();
	    }
	    
	    protected String getApnType2() {
	    	return appInfo.getAppConfig().getApnType().toString();
	    }
	    
	    protected String getDownloadFrom() {
	    	return appInfo.getAppConfig().getDownloadFromId();
	    }

	    protected String getAppPackage(){
	    	return "com.iflytek.translate";
	    }
	    protected abstract String getRecordType();

	    public final String formatTime(long time){
	        String result = "";
	        // If formatting fails, the error is printed and the empty string is returned.
	        try {result = dateFormat.format(new Date(time));} 
	        catch (Exception e) {e.printStackTrace();}
	        return result;
	    }

	    @Override
	    public final String toString() {
	        // For example, params type=x and version=1.0 give "type:x;version:1.0;"; with no
	        // params the result is "".
	        StringBuilder stringBuilder = new StringBuilder();
	        Set<String> keys = params.keySet();
	        for (String key : keys) {
	            Object value = params.get(key);
	            stringBuilder.append(key).append(":")
	                .append(value).append(";");
	        }
	        return stringBuilder.toString();
	    }

	    public final void putParam(String key, Object value) {
	        // A null key or value is dropped, so a getter in addCommonParams that returns null
	        // leaves its key out.
	        if (key == null || value == null) { return; }
	        params.put(key, value);
	    }

	    /**
	     * Nothing calls this from the constructor, so callers must invoke it to get these fields.
	     */
	    public void addCommonParams() {
	        putParam("type", getRecordType());
	        putParam("usedapp", getAppPackage());
	        putParam("apcode", getApnType2());
	        putParam("version", getAppVersion());
	        putParam("df", getDownloadFrom());
	    }

	    /**
	     * @param nLevel 1~5
	     */
	    public void setLevel(int nLevel) {
	        // An out-of-range value is ignored and the previous level stays.
	        if (nLevel < 1 || nLevel > 5) { return; }
	        level = nLevel;
	    }
	    
	    public int getLevel() {
	    	return level;
	    }

}

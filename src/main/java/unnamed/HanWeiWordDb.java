/*
 * Reads a password-protected word list through SQLCipher: installDatabase replaces the file on
 * disk with a fresh copy, and searchWords opens the file read-only, runs one query and closes it
 * again. The open handle is a static field, so all instances share it, and it is null between
 * searches.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import com.iflytek.business.history.entities.HistoryTranslateInfo;
import com.iflytek.yd.util.system.FileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class HanWeiWordDb {
	
	private Context context;
	private static SQLiteDatabase database;
	private List<HistoryTranslateInfo> results;
	private static final String DB_PATH_SUFFIX = "datebase"+File.separator+"HanWeiWords.db";
	
	public HanWeiWordDb(Context context){
		this.context = context;
		// Loads SQLCipher's native libraries, which must happen before openDatabase.
		SQLiteDatabase.loadLibs(this.context);
	}
	
	/**
	 * Deletes any existing file first, so each call yields a fresh copy from DB_PATH_SUFFIX.
	 */
	public void installDatabase(){
		File dbFile = new File("/data/data/com.iflytek.translate/datebases/HanWeiWords.db");
		if(dbFile.exists()){
			FileManager.deleteFileFromPath("/data/data/com.iflytek.translate/datebases/HanWeiWords.db");
		}
		File mFile = new File("/data/data/com.iflytek.translate/datebases");
		if(!mFile.exists()){
			mFile.mkdirs();
		}
		DbCopier.copyDatabase(context, "/data/data/com.iflytek.translate/datebases/HanWeiWords.db", DB_PATH_SUFFIX);
	}
	
	// Returns null when the current query finds nothing
	public List<HistoryTranslateInfo> searchWords(String src_content, String count){
		if(src_content == null || src_content.length() == 0){
			ViaFlyLogger.logDebug("DbHelp", "content is null || content len is 0");
			return null;
		}
		openDatabase();
		Cursor c = null;
		// Reset so that a failed or empty query does not return the previous search's list.
		results = null;
		try{
			// Selects rows whose word_title compares greater than or equal to the key, capped by
			// count; with count "5", at most five rows come back.
			String sql = "select * from WORDS where word_title >= ? limit 0,?";
			c = database.rawQuery(sql, new String[]{src_content, count});
			if(c == null)
				ViaFlyLogger.logDebug("DbHelp", "query dic cursor is null");
			else if(c.getCount() == 0)
				ViaFlyLogger.logDebug("DbHelp", "query dic cursor size is 0");
			else{
				// The list is only filled when rows are found; otherwise null is
				// returned.
				results = new ArrayList<HistoryTranslateInfo>();
				HistoryTranslateInfo mInfo = null;
				while (c.moveToNext()) {
					mInfo = new HistoryTranslateInfo();
					String word_title = c.getString(c.getColumnIndex("word_title"));
					String word_content = c.getString(c.getColumnIndex("word_content"));
					mInfo.setId(c.getInt(c.getColumnIndex("_id")));
					mInfo.setSrc_content(word_title);
					mInfo.setTarget_content(word_content);
					results.add(mInfo);
				}
			}
		}catch(Exception e){
			// If openDatabase failed, database is null and rawQuery throws, so this catch makes
			// the method return null.
			e.printStackTrace();
		}finally{
			if(c != null){
				c.close();
			}
			// The handle is closed after every search, so the next search reopens it.
			this.closeDatabase();
		}
		return results;
	}
	private void closeDatabase(){
		try{
			if(database != null){
				database.close();
				database = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private void openDatabase(){
		try{
			if(database == null){
				database = SQLiteDatabase.openDatabase("/data/data/com.iflytek.translate/datebases/HanWeiWords.db",
						"DB_PASSWORD_PLACEHOLDER", null, SQLiteDatabase.OPEN_READONLY);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}

/*
 * Looks up the GrayControlInfo row whose modelInfo column equals the running device's model,
 * through the queryList inherited from BaseDaoImpl2.
 */
package unnamed;

import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class AdaptationDaoImpl extends BaseDaoImpl2<GrayControlInfo>
        implements AdaptationDao {
    public AdaptationDaoImpl(SQLiteOpenHelper openHelper) {
        super(openHelper);
    }

    @Override
    public GrayControlInfo findCurrent(){
        String[] selectionArgs = new String[]{AppEnvironment.getDeviceModel()};
        List<GrayControlInfo> mGrayInfos = this.queryList(null,"modelInfo = ?",selectionArgs,null, null,null, null);
        // When several rows match, the first one returned wins; a null or empty list is logged and
        // gives null.
        if(null != mGrayInfos &&  mGrayInfos.size() > 0){
        	return mGrayInfos.get(0);
        }else{
        	ViaFlyLogger.logDebug("GrayControlDaoImp", "match null");
        	return null;
        }
        
    }
}

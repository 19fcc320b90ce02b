/*
 * Submits user feedback through the session as task type 4, attaching a recording directory when a
 * path is given. The outcome goes to the listener from the latest submit call, and cancel clears
 * the session's tasks.
 */
package unnamed;

import android.content.Context;

import com.iflytek.blc.feedback.FeedbackObserver;
import com.iflytek.blc.feedback.FeedbackType;
import com.iflytek.blc.util.StringUtil;
import com.iflytek.yd.business.operation.entity.BasicInfo;
import com.iflytek.yd.business.operation.interfaces.OperationInfo;

/**
 * 提交反馈
 */
public class BlcFeedbackAdapter extends BlcAdapterBase implements FeedbackObserver {

	private FeedbackListener listener;

	public BlcFeedbackAdapter(Context context) {
		init(context);
	}

	public void submitFeedback(FeedbackListener listener,
							   FeedbackType problemType, String info, String contact,
							   String recordFilePath) {
		// Each call replaces the stored listener, so results of an earlier submission reach the
		// newest listener.
		this.listener = listener;
		if(!StringUtil.isEmpty(recordFilePath)){
			session.createTaskWithDir(4, info , contact, recordFilePath);
		}else
			session.createTask(4, info , contact);
	}

	public void cancel(){
		session.clearTasks();
	}

	@Override
	public void onResult(int errcode, OperationInfo oprInfo, long taskid, int type) {
		ViaFlyLogger.logDebug("BlcFeedbackAdapter", "onResult | errorcode = "+ errcode);
		// Any non-null result counts as success and is passed on as BasicInfo; a null one reports
		// the error code.
		if (oprInfo != null) {
			if (listener != null){
				listener.onSuccess((BasicInfo) oprInfo);
			}
		} else if (listener != null) {
			listener.onError(errcode);
		}
	}

	@Override
	protected String getBaseUrl() {
		return ServerUrls.getOsspUrl();
	}


	public interface FeedbackListener{
		public void onSuccess(BasicInfo result);
		public void onError(int errorcode);
	}
}

/*
 * Callback for one operation result: error code, parsed info, request id and type.
 */
package unnamed;

import com.iflytek.yd.business.operation.interfaces.OperationInfo;

public interface OperationListener {
	public void onResult(int errorCode, OperationInfo operationInfo,
			long requestId, int type);
}

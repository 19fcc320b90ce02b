/*
 * Turns a package name into a download service name and turns a numeric download error code into
 * the string resource id used to show it.
 */
package unnamed;

import com.iflytek.translate.R;

public class DownloadHelper {

    /**
     * Appends a fixed suffix, so "a.b" gives "a.b.download.handler_service".
     */
    public static String getServiceName(String pkgName) {
        return pkgName + ".download.handler_service";
    }
    
	/**
	 * 获取http错误码的文字描述
	 * @param errorCode
	 * @return 错误描述的字符串资源id
	 */
	public static int getErrorStringRes(int errorCode) {
		int errorTextRes;
		
		// Code 0 and seven fixed codes each have their own string; every other code falls through
		// to the unknown-error string.
		switch (errorCode) {
		case 0:
			errorTextRes = R.string.http_error_ok;
			break;
			
		case 801701:
			errorTextRes = R.string.http_error_bad_request;
			break;
			
		case 801801:
			errorTextRes = R.string.http_error_sd_not_ready;
			break;
			
		case 801812:
			errorTextRes = R.string.http_error_file_not_found;
			break;
			
		case 801813:
			errorTextRes = R.string.http_error_file_is_empty;
			break;
			
		case 801814:
			errorTextRes = R.string.http_error_file_read_exception;
			break;
			
		case 801815:
			errorTextRes = R.string.http_error_file_write_exception;
			break;
			
		case 801816:
			errorTextRes = R.string.http_error_file_create_failed;
			break;
			
		default:
			errorTextRes = R.string.http_error_unknown;
			break;	
		}
		
		return errorTextRes;
	}
}

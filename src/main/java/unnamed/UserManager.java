/*
 * Turns each public call into an XML request with device fields from AppConfig, encrypts it with a
 * DES key derived from the send time, and posts it through a new HttpSimpleRequest whose id is
 * returned at once. The key is kept in pendingRequests under that id. onResult and onError take
 * the entry out, decrypt the reply and report to the OperationListener, with code 0 for success.
 * Only the latest request is kept in currentRequest, and that is the one clearTasks cancels.
 */
package unnamed;

import android.util.Log;

import com.iflytek.yd.business.operation.entity.AppConfig;
import com.iflytek.yd.business.operation.interfaces.OperationInfo;
import com.iflytek.yd.http.factory.HttpRequestFactory;
import com.iflytek.yd.http.interfaces.HttpContext;
import com.iflytek.yd.http.interfaces.HttpSimpleRequest;
import com.iflytek.yd.http.listener.OnHttpRequestListener;
import com.iflytek.yd.util.ZipUtils;
import com.iflytek.yd.util.log.Logging;
import com.iflytek.yd.util.security.DESEncrypter;
import com.iflytek.yd.util.xml.XmlDoc;
import com.iflytek.yd.util.xml.XmlElement;
import com.iflytek.yd.util.xml.XmlPacker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class UserManager implements OnHttpRequestListener, TaskService {
	/**
	 * Pairs an in-flight request with the DES key its body was encrypted with, so the reply can be
	 * decrypted with the same key.
	 */
	class PendingRequest {
		HttpSimpleRequest request;
		byte[] key;
	}
	
	private AppConfig appConfig;
	private OperationListener listener;
	/**
	 * Keyed by request id. An entry is removed on its first result, error or cancel, so any later
	 * onResult for that id is ignored.
	 */
	private HashMap <Long ,PendingRequest> pendingRequests = new HashMap <Long ,PendingRequest>();
	/**
	 * Replaced on every send, so it refers only to the last request posted.
	 */
	private HttpSimpleRequest currentRequest; 
	private HttpContext httpContext;
	private String baseUrl;
	
	public UserManager(OperationListener listener, HttpContext context, AppConfig appConfig, String baseUrl){
		this.listener = listener;
		this.httpContext = context;
		this.appConfig = appConfig;
		this.baseUrl = baseUrl;
	}

	/**
	 * Sends a config request with the download-source id. The return value is the request id, and
	 * the reply comes later through the listener.
	 */
	@Override
	public long getTaskCount() {
		RequestParams params = new RequestParams();
		params.addParam("downfrom", appConfig.getDownloadFromId());
        String sRequest = buildRequestXml(ApiAction.config, params, "", "");
		return sendRequest(1, sRequest, (byte[])null, (String) null);
	}

	@Override
	public long getTaskStatus(int isAuto) {
		RequestParams params = new RequestParams();
		params.addParam("isauto", isAuto);
		String sRequest = buildRequestXml(ApiAction.version, params, "", "");
		return sendRequest(4, sRequest, (byte[])null, (String) null);
	}

	@Override
	public long createTasks(ArrayList<String> logs) {
		RequestParams params = new RequestParams();
		for(String log : logs) {
			params.addParam("log", log);
		}
		String sRequest = buildRequestXml(ApiAction.uplog, params, "", "");
		Log.e("UserManager", "sRequest " + sRequest);
		return sendRequestWithZip(25, sRequest, null, null, true);
	}

	@Override
	public long createTask(int type, String sInfo, String sContact) {
		RequestParams params = new RequestParams();
        params.addParam("type", type);
        params.addParam("info", sInfo);
        params.addParam("contact", sContact);
        
        String sRequest = buildRequestXml(ApiAction.feedback, params, "", "");
		return sendRequest(5, sRequest, (byte[])null, (String) null);
	}

	@Override
	public long createTaskWithDir(int type, String sInfo, String sContact, String fileRecord) {
		byte[] byRecord = null;
    	// This id is used only to report file problems. On success, the id returned is the one
    	// given to the new HTTP request.
    	long requestId = System.currentTimeMillis();
    	
        RequestParams params = new RequestParams();
        params.addParam("type", type);
        params.addParam("info", sInfo);
        params.addParam("contact", sContact);
        params.addParam("mode", "1");
        
        String sRequest = buildRequestXml(ApiAction.feedback, params, "", "");
        
        // check record file
        File file = new File(fileRecord);
        // A missing or empty file is reported through the listener instead of being thrown, and
        // nothing is sent.
        if(!file.exists()){
        	notifyError(801812, requestId, 5);
        	return requestId;
        }
        if(file.length() == 0){
        	notifyError(801813, requestId, 5);
        	return requestId;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            byRecord = new byte[(int) file.length()];
            in.read(byRecord);
            in.close();
            Logging.d("UserManager", "feedBackRecord filelen : " + (int) file.length());
        }catch (FileNotFoundException e) {
        	notifyError(801812, requestId, 5);
            return requestId;
        }catch (IOException e) {
        	notifyError(801814, requestId, 5);
        	return requestId;
        }
        return sendRequest(5, sRequest, byRecord, ApiAction.feedback.toString());
	}

	@Override
	public void clearTasks() {
		// Cancels only the latest request. Its entry is removed first, so a late onResult for it
		// is dropped.
		if(currentRequest != null){
			pendingRequests.remove(currentRequest.getId());
			currentRequest.cancel();
		}
	}
	
	/**
	 * Reports an error code with null info. If there is no listener, the error is dropped.
	 */
	private void notifyError(int errorCode, long id, int type){
		if(listener != null){
			listener.onResult(errorCode, null, id, type);
		}
	}

	private void notifyResult(OperationInfo result, long id, int type){
		if(listener != null){
			listener.onResult(0, result, id, type);
		}
	}
	
	/**
	 * With no attachment, the body is just the UTF-8 text. With one, it is an eight-character
	 * zero-padded length of the text bytes, then the text, then the attachment. For example, 123
	 * bytes of XML plus a file gives "00000123" + XML + file, and all of it is DES-encrypted.
	 */
	private byte[] encodeRequest(String text, byte[] key, byte[] addOnes, String cmd){
    	byte[] bySend;
    	
    	// text -> utf-8 bytes
    	try {
			bySend = text.getBytes("utf-8");
		} catch (UnsupportedEncodingException e1) {
			bySend = text.getBytes();
		}
    	
        // 先加上一包头
        byte[] pakaBy = null;
        if(addOnes != null && addOnes.length != 0){
        	String sPrefixLen = "00000000";
            String len = String.valueOf(bySend.length);
            // Keeps 8 minus the number of length digits as zeros: a length of "123" keeps five
            // zeros.
            sPrefixLen = sPrefixLen.substring(0, 8 - len.length())+len;
            try {
            	pakaBy = sPrefixLen.getBytes("utf-8");
            }catch(UnsupportedEncodingException e) {
            	pakaBy = sPrefixLen.getBytes();
            }
        }
        
        //再加上第三方的数据
        if(addOnes != null && addOnes.length != 0){
        	byte[] tempInput= new byte[pakaBy.length+bySend.length+addOnes.length];
        	System.arraycopy(pakaBy, 0, tempInput, 0, pakaBy.length);
        	System.arraycopy(bySend, 0, tempInput, pakaBy.length, bySend.length);
        	System.arraycopy(addOnes, 0, tempInput, pakaBy.length+bySend.length, addOnes.length);
        	pakaBy = tempInput;
        }else{
        	pakaBy = bySend;
        }

        // 加密
        return DESEncrypter.desEncrypt( pakaBy, key );
	}
	
	/**
	 * Decrypts with the key stored for the request and reads the bytes as UTF-8, falling back to
	 * the platform charset.
	 */
	private String decodeResponse(byte[] content, byte[] key){
        byte[] byDecrypt = DESEncrypter.desDecrypt(content, key);
        String s;
        try {
			s = new String(byDecrypt, "utf-8");
		} catch (UnsupportedEncodingException e) {
			s = new String(byDecrypt);
		}
        return s;
	}
	
	private long sendRequest(int type, String data, byte[] addOnes, String cmd){
		return sendRequestWithZip(type, data, addOnes, cmd, false);
	}
	
	private long sendRequestWithZip(int type, String data, byte[] addOnes, String cmd, boolean isZip){
		currentRequest = HttpRequestFactory.newSimpleRequestInstance(System.currentTimeMillis(), type, isZip, httpContext);
		long id = currentRequest.getId();
		currentRequest.setOnHttpRequestListener(this);

        // The send time goes into the t query parameter and also supplies the last three key
        // bytes.
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        String url = baseUrl + "?t=" + time;
        
        if(cmd != null) {
        	url = url + "&cmd=" +cmd;
        }
        
        // fixed key prefix; the last three bytes come from the timestamp
        byte[] key = {'K','E','Y','_','_',0,0,0};
        // Key bytes 5 to 7 are the last three characters of the time string: the minute's last
        // digit and both second digits. A time ending in 456 gives the key K,E,Y,_,_,4,5,6.
        key[5] = ( byte )( time.charAt( time.length() - 3 ) );
        key[6] = ( byte )( time.charAt( time.length() - 2 ) );
        key[7] = ( byte )( time.charAt( time.length() - 1 ) );
        
        byte[] content = encodeRequest(data, key, addOnes, cmd); 
        
        PendingRequest request = new PendingRequest();
        request.request = currentRequest;
        request.key = key;
        // Registered before post, because onResult discards any response whose id has no entry
        // here.
        pendingRequests.put(id, request);
        
        Logging.d("UserManager", "post " + data);
        
        // Compression is applied to the already encrypted bytes, so reading the body means
        // un-gzipping before decrypting.
        if(isZip) {
        	Logging.d("UserManager", "encrypt | content size = " + content.length);
        	content = ZipUtils.gZip(content);
        	Logging.d("UserManager", "gZip | content size = " + content.length);
        }
        currentRequest.post(url, content );
        
        return id;
	}
	
	/**
	 * Builds a request element with cmd, base and param children. An empty or null sid or ap falls
	 * back to AppConfig, which every caller here gets because all of them pass empty strings. Each
	 * param becomes one element, in list order. Any exception makes the result null.
	 */
	private String buildRequestXml(ApiAction cmd, RequestParams params, String ap, String sid){
		String sRequst = null;
        try{
            XmlDoc doc = new XmlDoc();
            XmlElement root = doc.addRoot("request");
            {
                root.addSubElement("cmd").setValue(cmd.toString());
                XmlElement baseNode = root.addSubElement("base");
                XmlElement paramNode = root.addSubElement("param");
                {
                    baseNode.addSubElement("aid").setValue("YOUR_AID");
                    baseNode.addSubElement("imsi").setValue(appConfig.getIMSI() );
                    baseNode.addSubElement("imei").setValue( appConfig.getIMEI() );
                    baseNode.addSubElement("caller").setValue( appConfig.getCaller());
                    baseNode.addSubElement("osid").setValue( appConfig.getOSID() );
                    baseNode.addSubElement("ua").setValue( appConfig.getUserAgent());
                    baseNode.addSubElement("version").setValue(appConfig.getVersion());
                    if(sid != null && !sid.equals("")){
                    	baseNode.addSubElement("sid").setValue(sid);
                    }else{
                    	baseNode.addSubElement("sid").setValue( appConfig.getSid());
                    }
                    if(ap == null || ap.length() == 0){
                    	baseNode.addSubElement("ap").setValue(appConfig.getApnType().toString());
                    }else{
                    	baseNode.addSubElement("ap").setValue(ap);
                    }
                    baseNode.addSubElement("uid").setValue(appConfig.getUid());
                    baseNode.addSubElement("df").setValue(appConfig.getDownloadFromId());
                }
                ArrayList<RequestParams.NameValue> lstParams = params.getParams();
                for(int i = 0; i < lstParams.size(); i++){
                	paramNode.addSubElement(lstParams.get(i).name).setValue(lstParams.get(i).value);
                }
            }

            sRequst = XmlPacker.pack(doc);
        }
        catch(Exception e){
        }

        return sRequst;
	}

	@Override
	public void onResult(byte[] result, HttpSimpleRequest request) {
		// A response with no pending entry, such as one cancelled by clearTasks, is ignored.
		PendingRequest userRequest = pendingRequests.get(request.getId());
		if(userRequest == null) {
			return;
		}
		pendingRequests.remove(request.getId());
		// An empty body counts as an error and is not decrypted.
		if(result == null || result.length == 0){
			notifyError(801703, request.getId(), request.getType());
            return;
		}
		
		// Decrypts with this request's own key, then passes the text and the request type to
		// OperationResultFactory.createInfo.
		String realResult = decodeResponse(result, userRequest.key);
		Logging.saveAuthLog("UserManager", "onResult:"+realResult);
		notifyResult(OperationResultFactory.createInfo(request.getType(), realResult), request.getId(), request.getType());
	}

	@Override
	public void onError(int errorCode, String errorDetail,
			HttpSimpleRequest request) {
		// Unlike onResult, this reports the error even when the id has no pending entry.
		pendingRequests.remove(request.getId());
		Logging.d("UserManager", " onError " + errorCode);
		notifyError(errorCode, request.getId(), request.getType());
	}
}

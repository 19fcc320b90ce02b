/*
 * Wraps the native MSC speech library behind IMscEngine. initialize runs QISRInit with parameters
 * built by MscConfig and then logs in. Recognition then runs sessionBegin, putAudioData
 * repeatedly, endPutData, getResultStatus with getResult, and finally sessionEnd. All methods
 * share the instance fields: the native session handle, one reused MSCSessionInfo that native
 * calls fill with error and status codes, the last error code, and the audio-ended flag. Upload,
 * download and search go through the QMSP functions and need a login; sessionBegin,
 * uploadCantoneseData, uploadMspData and mspSearch first re-run initialize when the engine is not
 * initialized.
 */
package com.iflytek.yd.speech.msc.engine;

import android.content.Context;

import com.iflytek.msc.MSC;
import com.iflytek.msc.MSCSessionInfo;
import com.iflytek.yd.business.operation.entity.AppConfig;
import com.iflytek.yd.speech.msc.interfaces.IMscCallback;
import com.iflytek.yd.speech.msc.interfaces.IMscEngine;
import com.iflytek.yd.speech.msc.interfaces.MscConfig;
import com.iflytek.yd.speech.msc.interfaces.MscResultStatus;
import com.iflytek.yd.speech.msc.interfaces.MscUploadType;
import com.iflytek.yd.util.log.Logging;
import com.iflytek.yd.util.log.LoggingTime;

import java.io.UnsupportedEncodingException;
import java.util.Date;

/**
 * 通讯引擎
 */
public final class MscEngine implements IMscEngine {

	/** 识别语法 */
	private String grammar = "\0";

	/** 会话信息 */
	private MSCSessionInfo sessionInfo = new MSCSessionInfo();

	/** 配置文件 */
	private MscConfig config = null;

	/** 初始化参数 */
	private String initParams = null;

	/** 超时时间 */
	private int timeout = 20000;

	/** 引擎初始化标志 */
	private boolean initialized = false;

	/** 登入用户 */
	private String loginUserId = "";

	/** 登入标志 */
	private boolean loggedIn = false;

	/** 会话句柄 */
	private char[] sessionHandle = null;

	/** 错误码 */
	private int errorCode = 0;

	/** 语音上传完成标志 */
	private boolean audioEnded = false;

	/** 结果 */
	private byte[] result = null;

	/** 回调接口 */
	private static IMscCallback callback = null;

	/** 最后日志时间 */
	private static long lastLogTime = 0;

	/**
	 * 构造通讯引擎
	 */
	public MscEngine(Context context)
	{
		// 设置配置信息
		config = new MscConfig(context);
	}

	/**
	 * 设置回调接口
	 * 
	 * @param mscCallback 回调接口
	 */
	public static void setCallback(IMscCallback mscCallback)
	{
		// The callback is static, so setting it through any instance replaces it for every
		// MscEngine.
		MscEngine.callback = mscCallback;
	}

	/**
	 * 写入语音
	 * 
	 * @param data 语音数据
	 * @param sampleCount 音频采样数
	 * @param audioStatus 音频状态
	 * @return 是否写入成功
	 */
	private boolean writeAudio(byte[] data, int sampleCount, int audioStatus)
	{
		boolean ret = false;
		// Without an open session (before sessionBegin or after sessionEnd) this returns false
		// with no native call and leaves errorCode unchanged.
		if (sessionHandle != null)
		{
			int audio = MSC.QISRAudioWrite(sessionHandle, data, sampleCount, audioStatus, sessionInfo);
			// The error code comes from the shared session info, which the native write fills in;
			// success itself is judged only by the return value being 0.
			errorCode = sessionInfo.getQisrErrCode();
			if (audio == 0)
			{
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * 读取正整形参数
	 * 
	 * @param param 参数
	 * @return 正整形数值
	 */
	private int readIntParam(String param)
	{
		int ret = 0;
		// 使用默认空间
		byte[] data = new byte[256];
		// Each call hands the native layer a fresh 256-byte buffer; the value comes back in
		// sessionInfo.buffer, and trim() strips the trailing NUL bytes before parsing.
		sessionInfo.buffer = data;
		ret = MSC.QISRGetParam(sessionHandle, param.getBytes(), sessionInfo);
		String value = new String(sessionInfo.buffer).trim();
		int flow = 0;

		// A failed native call and a non-numeric value both yield 0; a buffer holding "1024"
		// followed by zeros parses to 1024.
		if (ret == 0)
		{
			try
			{
				flow = Integer.parseInt(value);
			}
			catch (Exception e)
			{
				Logging.e("SPEECH_MscEngine", "", e);
				return flow;
			}
		}
		Logging.i("SPEECH_MscEngine", param + " getTrafficFlow ===" + value);
		return flow;
	}

	/**
	 * 登录云能力
	 * 
	 * @return 登录是否成功
	 */
	private boolean login()
	{
		// 退出登入
		MSC.QMSPLogOut();
		// Any earlier login is dropped first, so loggedIn stays false unless QMSPLogin succeeds
		// below; a skipped or failed login leaves the engine logged out.
		loggedIn = false;

		// 检查引擎是否初始化及用户是否存在
		if (initialized && config.getUserId() != null)
		{
			// The user id is remembered so uploadCantoneseData and uploadMspData can detect a
			// changed configured user and force a new login.
			loginUserId = new String(config.getUserId());
			int ret = -1;
			byte[] password = null;

			LoggingTime.d("SPEECH_MscEngine", "mspLogin params=" + config.getLoginParam(initParams) + " user=" + loginUserId);
			if (config.getUserPasswd() != null)
			{
				password = config.getUserPasswd().getBytes();
			}

			ret = MSC.QMSPLogin(config.getUserId().getBytes(), password, config.getLoginParam(initParams).getBytes());
			// The login result also becomes the engine's last error code, as seen through
			// getErrorCode.
			errorCode = ret;

			if (errorCode != 0)
			{
				loggedIn = false;
			}
			else
			{
				loggedIn = true;
			}
			LoggingTime.d("SPEECH_MscEngine", "mspLogin status=" + loggedIn + " ret=" + ret + " regMethodRet=" + 999);
		}
		else
		{
			Logging.d("SPEECH_MscEngine", "mspLogin not init or passwd user null.");
		}
		return loggedIn;
	}

	/**
	 * 读取识别结果及状态
	 * 
	 * @return 结果状态
	 */
	private MscResultStatus fetchResultStatus()
	{
		MscResultStatus resultStatus = MscResultStatus.noResult;
		// The fetched bytes replace the result field, which getResult returns, so each call
		// overwrites the previous chunk.
		result = MSC.QISRGetResult(sessionHandle, sessionInfo);
		errorCode = sessionInfo.getQisrErrCode();
		if (errorCode == 0)
		{
			int status = sessionInfo.getQisrRsltStatus();
			// Logging is limited to about once per second so repeated calls do not flood the log;
			// lastLogTime is static and therefore shared by all instances.
			if (System.currentTimeMillis() - lastLogTime > 1000)
			{
				Logging.i("SPEECH_MscEngine", "getResultAndStatus resLen=" + (result == null ? 0 : result.length) + ", status=" + status);
				lastLogTime = System.currentTimeMillis();
			}
			// Only status codes 0, 2 and 5 are mapped; any other code keeps the initial noResult,
			// and with code 0 a null result also counts as noResult.
			switch (status)
			{
			case 0:
				resultStatus = result == null ? MscResultStatus.noResult : MscResultStatus.hasResult;
				break;
			case 2:
				resultStatus = MscResultStatus.noResult;
				break;
			case 5:
				resultStatus = MscResultStatus.resultOver;
				break;
			}
		}
		else
		{
			Logging.i("SPEECH_MscEngine", "getResultAndStatus: error errorcode is " + errorCode);
			resultStatus = MscResultStatus.error;
		}
		return resultStatus;
	}

	/**
	 * 上传用户个性化数据
	 * 
	 * @param mspData msp数据
	 * @return 如果执行错误，带出错误码
	 */
	public int uploadUserData(String mspData, MscUploadType dataType, int cantonese)
	{
		Logging.i("SPEECH_MscEngine", "uploadMspData2  enter");

		// When not logged in, this waits 500 ms once and checks loggedIn again; the method itself
		// never calls login.
		if (loggedIn); // 如果成功
		else
		{
			// 延时等待登录
			try
			{
				Thread.sleep(500);
			}
			catch (InterruptedException e)
			{
				Logging.d("SPEECH_MscEngine", "", e);
			}
		}

		// 未登录成功
		if (!loggedIn)
		{
			Logging.i("SPEECH_MscEngine", "uploadMspData2 mIsLoginOk flase.");
			// Returns the code 800005 rather than throwing when still logged out after the wait.
			return 800005;
		}

		// 函数返回结果
		int ret = 0;

		// 会话参数
		String params = null;

		// 广东话判断
		if (1 == cantonese)
		{
			// With cantonese equal to 1 and a type that prints as X, params is
			// "sub=uup,dtt=X,ent=cantonese"; any other cantonese value leaves out the ent part.
			params = "sub=uup,dtt=" + dataType.toString() + ",ent=cantonese";
		}
		else
		{
			params = "sub=uup,dtt=" + dataType.toString();
		}

		byte[] mspDataBuffer = null;
		try
		{
			// A NUL terminator is appended and any NUL inside the text becomes a space, so the
			// native side sees one terminated string; the loop stops before the last byte to keep
			// the terminator. For "a\0b" the bytes become a, space, b, NUL.
			mspDataBuffer = (mspData + '\0').getBytes("utf-8");
			for (int i = 0; i < mspDataBuffer.length - 1; i++)
			{
				if (mspDataBuffer[i] == '\0')
				{
					mspDataBuffer[i] = ' ';
				}
			}
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		// The buffer stays null only if UTF-8 encoding is unsupported, which the catch above
		// swallows.
		if (mspDataBuffer == null)
		{
			Logging.e("SPEECH_MscEngine", "uploadMspData2  contacts null");

			// 数据为空
			ret = 800017;
		}
		else
		{
			Logging.i("SPEECH_MscEngine", "uploadMspData2 params:" + params + " len=" + mspDataBuffer.length);

			// This method uses its own session info and a local errorCode, so the engine's
			// errorCode field is not changed here.
			MSCSessionInfo sessionInfo = new MSCSessionInfo();
			byte[] result = MSC.QMSPUploadData(dataType.toString().getBytes(), mspDataBuffer, mspDataBuffer.length, params.getBytes(), sessionInfo);
			int errorCode = sessionInfo.getQmspErrCode();

			if ((null != result) && (0 == errorCode))
			{
				// On success the returned bytes become the grammar that getGrammar returns and the
				// method returns 0; on failure it returns the native error code.
				grammar = new String(result);
				Logging.i("SPEECH_MscEngine", "uploadMspData2 QMSPUploadData OK grammar=" + grammar);
			}
			else
			{
				ret = errorCode;
				Logging.e("SPEECH_MscEngine", "uploadMspData2 QMSPUploadData error code=" + errorCode);
			}
		}

		return ret;
	}

	/**
	 * 获取上传数据后返回的语法
	 * 
	 * @return 语法
	 */
	public String getGrammar()
	{
		return grammar;
	}

	/**
	 * 设置程序配置信息
	 * 
	 * @param appConfig 程序配置信息
	 */
	public void setAppConfig(AppConfig appConfig)
	{
		// Ignored when config is null, which can only follow a setConfig(null) call.
		if (config != null)
		{
			config.setAppconfig(appConfig);
		}
	}

	/**
	 * 设置引擎配置信息
	 * 
	 * @param msConfig 程序配置信息
	 */
	public void setConfig(MscConfig msConfig)
	{
		config = msConfig;
	}

	/**
	 * 上传广东话数据
	 * 
	 * @param type 数据类型
	 * @return 是否上传成功
	 */
	public boolean uploadCantoneseData(MscUploadType type)
	{
		boolean ret = false;
		Logging.i("SPEECH_MscEngine", "uploadCantoneseData  enter \n");

		// 是否初始化
		if (!initialized)
		{
			// The native layer is logged out and finalized, then initialize is retried with the
			// parameters and timeout saved by the last initialize call; initialize also logs in.
			Logging.d("SPEECH_MscEngine", "unInitialze");
			// 反初始化
			initialized = false;
			if (loggedIn)
			{
				MSC.QMSPLogOut();
				loggedIn = false;
			}

			MSC.QISRFini();
			Logging.d("SPEECH_MscEngine", "initialize again");

			if (!initialize(initParams, timeout))
			{
				return ret;
			}
		}

		// 登入用户
		String loginUserId = this.config.getUserId();
		// A configured user different from the one last logged in forces a fresh login; a null
		// configured user keeps the current login state.
		if (loginUserId != null && !loginUserId.equals(this.loginUserId))
		{
			Logging.d("SPEECH_MscEngine", "uploadCantoneseData need Login:" + this.loginUserId + " != " + loginUserId);
			this.loggedIn = false;
		}

		// 检查是否需要登陆
		if (!this.loggedIn)
		{
			login();
		}

		// 检查是否登陆成功
		if (!loggedIn)
		{
			Logging.i("SPEECH_MscEngine", "uploadCantoneseData  mIsLoginOk flase.");
			return ret;
		}

		// 参数
		String params = "sub=uup,dtt=" + type.toString() + ",ent=cantonese";
		// The payload is the single byte 'a'; unlike the other uploads it carries no NUL
		// terminator.
		byte[] data = { 'a' };

		Logging.i("SPEECH_MscEngine", "uploadCantoneseData params:" + params + " len=" + data.length);
		byte[] result = MSC.QMSPUploadData(type.toString().getBytes(), data, data.length, params.getBytes(), sessionInfo);
		errorCode = sessionInfo.getQmspErrCode();

		// On success the returned bytes replace the grammar; on failure the native code stays in
		// errorCode.
		if ((null != result) && (0 == errorCode))
		{
			grammar = new String(result);
			Logging.i("SPEECH_MscEngine", "uploadCantoneseData QMSPUploadData OK grammar=" + this.grammar);
			ret = true;
		}
		else
		{
			Logging.e("SPEECH_MscEngine", "uploadCantoneseData QMSPUploadData error code=" + errorCode);
		}
		return ret;
	}

	/**
	 * 下载用户个性化数据
	 * 
	 * @param type 数据类型
	 * @return 数据
	 */
	public byte[] downloadMspData(String type)
	{
		byte[] result = null;
		Logging.i("SPEECH_MscEngine", "downloadMspData  enter type=" + type);

		// 是否初始化
		if (!initialized)
		{
			// This method neither re-initializes nor logs in; it returns null when either step is
			// missing.
			Logging.i("SPEECH_MscEngine", "downloadMspData  not init");
		}
		else
		{
			// 判断是否登录
			if (!loggedIn)
			{
				Logging.i("SPEECH_MscEngine", "downloadMspData  mIsLoginOk flase.");
			}
			else
			{
				// A null type defaults to "contacts".
				if (type == null)
				{
					type = "contacts";
				}

				byte[] data = MSC.QMSPDownloadData(type.getBytes(), sessionInfo);
				errorCode = sessionInfo.getQmspErrCode();

				// Null is returned on any native failure, with the cause left in errorCode.
				if ((null != data) && (0 == errorCode))
				{
					Logging.i("SPEECH_MscEngine", "downloadMspData ret_length=" + data.length);
					result = data;
				}
				else
				{
					Logging.e("SPEECH_MscEngine", "downloadMspData end code=" + errorCode);
				}
			}
		}

		return result;
	}

	/**
	 * 关键字搜索
	 * 
	 * @param type 数据类型
	 * @param keywordText 关键字
	 * @return 数据
	 */
	public byte[] mspSearch(String type, String keywordText, int cantonese)
	{
		byte[] result = null;

		if (!initialized)
		{
			// Same recovery as sessionBegin: log out, finalize, then initialize again with the
			// saved parameters and timeout.
			Logging.d("SPEECH_MscEngine", "unInitialze");
			// 反初始化
			initialized = false;
			if (loggedIn)
			{
				MSC.QMSPLogOut();
				loggedIn = false;
			}

			MSC.QISRFini();
			Logging.d("SPEECH_MscEngine", "initialize again");

			if (!initialize(initParams, timeout))
			{
				return result;
			}
		}

		// 检查是否需要登陆
		if (!loggedIn)
		{
			// No user-change check is made here, so an existing login is reused whatever the
			// configured user is now.
			login();
		}

		if (!loggedIn)
		{
			Logging.i("SPEECH_MscEngine", "mspSearch  mIsLoginOk flase.");
		}
		else
		{
			// Here getSessionParam receives the data type and the cantonese flag.
			String param = config.getSessionParam(type, cantonese);
			String text = keywordText;

			Logging.i("SPEECH_MscEngine", "mspSearch  enter param=" + param + " text=" + text);

			try
			{
				// The keyword is NUL-terminated before UTF-8 encoding; a null keywordText becomes
				// the text "null" through string concatenation.
				text = text + '\0';
				byte[] textByts = text.getBytes("utf-8");
				result = MSC.QMSPSearch(param.getBytes(), textByts, sessionInfo);
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}

			errorCode = sessionInfo.getQmspErrCode();

			if ((null == result) || (0 != errorCode))
			{
				Logging.e("SPEECH_MscEngine", "mspSearch  QMSPSearch error code=" + errorCode);
			}
		}

		// The bytes are returned as the native call gave them; callers read getErrorCode for the
		// error code.
		return result;
	}

	/**
	 * 上传用户个性化数据
	 * 
	 * @param mspData msp数据
	 * @return 是否执行成功
	 */
	public boolean uploadMspData(String mspData, MscUploadType dataType, int cantonese)
	{
		boolean ret = false;
		Logging.i("SPEECH_MscEngine", "uploadMspData  enter \n");

		// Same recovery as sessionBegin: log out, finalize, then initialize again with the saved
		// parameters and timeout.
		if (!initialized)
		{
			Logging.d("SPEECH_MscEngine", "unInitialze");
			// 反初始化
			initialized = false;
			if (loggedIn)
			{
				MSC.QMSPLogOut();
				loggedIn = false;
			}

			MSC.QISRFini();
			Logging.d("SPEECH_MscEngine", "initialize again");

			if (!initialize(initParams, timeout))
			{
				return ret;
			}
		}

		// 登入用户
		String loginUserId = this.config.getUserId();
		// A configured user different from the one last logged in forces a fresh login.
		if (loginUserId != null && !loginUserId.equals(this.loginUserId))
		{
			Logging.d("SPEECH_MscEngine", "uploadMspData need Login:" + this.loginUserId + " != " + loginUserId);
			this.loggedIn = false;
		}

		// 检查是否需要登陆
		if (!this.loggedIn)
		{
			login();
		}

		// 检查是否登陆成功
		if (!this.loggedIn)
		{
			Logging.i("SPEECH_MscEngine", "uploadMspData  mIsLoginOk flase.");
			return ret;
		}

		// 会话参数
		String sessionParams = null;

		// 广东话判断
		if (1 == cantonese)
		{
			sessionParams = "sub=uup,dtt=" + dataType.toString() + ",ent=cantonese";
		}
		else
		{
			sessionParams = "sub=uup,dtt=" + dataType.toString();
		}

		byte[] mspDataBuffer = null;
		try
		{
			// Same encoding as uploadUserData: NUL-terminated UTF-8 with inner NUL bytes replaced
			// by spaces.
			mspDataBuffer = (mspData + '\0').getBytes("utf-8");
			for (int i = 0; i < mspDataBuffer.length - 1; i++)
			{
				if (mspDataBuffer[i] == '\0')
				{
					mspDataBuffer[i] = ' ';
				}
			}
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		if (mspDataBuffer == null)
		{
			Logging.e("SPEECH_MscEngine", "uploadMspData contacts null");
			return ret;
		}

		Logging.i("SPEECH_MscEngine", "uploadMspData params:" + sessionParams + " len=" + mspDataBuffer.length);
		Logging.i("SPEECH_MscEngine", "uploadMspData DATA:" + mspData);

		byte[] result = MSC.QMSPUploadData(dataType.toString().getBytes(), mspDataBuffer, mspDataBuffer.length, sessionParams.getBytes(), sessionInfo);
		// Unlike uploadUserData, this stores the native error in the engine's errorCode field and
		// reports only a boolean.
		errorCode = sessionInfo.getQmspErrCode();

		if ((null != result) && (0 == errorCode))
		{
			grammar = new String(result);
			Logging.i("SPEECH_MscEngine", "uploadMspData QMSPUploadData OK grammar=" + this.grammar);
			ret = true;
		}
		else
		{
			Logging.e("SPEECH_MscEngine", "uploadMspData QMSPUploadData error code=" + errorCode);
		}

		return ret;
	}

	/**
	 * 结束录音并获取最后的识别结果
	 * 
	 * @return 是否录音结束成功
	 */
	@Override
	public boolean endPutData()
	{
		byte[] data = new byte[0];

		// Setting audioEnded before the final write makes getResultStatus fetch results directly,
		// without first checking the recognition status.
		audioEnded = true;
		// 4 表示最后一块音频
		return writeAudio(data, 0, 4);
	}

	/**
	 * 获取下载流量
	 * 
	 * @return 下载流量
	 */
	@Override
	public int getDownTrafficFlow()
	{
		return readIntParam("downflow\0");
	}

	/**
	 * 获取错误码
	 * 
	 * @return 错误码
	 */
	@Override
	public int getErrorCode()
	{
		return errorCode;
	}

	/**
	 * 获取结果内容
	 * 
	 * @return 结果内容
	 */
	@Override
	public byte[] getResult()
	{
		return result;
	}

	/**
	 * 获取结果状态
	 * 
	 * @return 结果状态
	 */
	@Override
	public MscResultStatus getResultStatus()
	{
		MscResultStatus resultStatus = MscResultStatus.noResult;
		// While audio is still being written, results are fetched only when the recognition status
		// left in sessionInfo by the last native call is 0; otherwise noResult is returned with no
		// native call.
		if (!audioEnded)
		{
			int recogstatus = sessionInfo.getQisrRecogStatus();
			if (0 != recogstatus)
			{
				resultStatus = MscResultStatus.noResult;
			}
			else
			{
				Logging.i("SPEECH_MscEngine", "putData getResult");
				resultStatus = fetchResultStatus();
			}
		}
		else
		{
			resultStatus = fetchResultStatus();
		}
		return resultStatus;
	}

	/**
	 * 获取会话参数
	 * 
	 * @param param 参数
	 * @return 参数
	 */
	@Override
	public String getSessionParams(String param)
	{
		String value = "";
		if (sessionHandle != null && param != null)
		{
			// Unlike readIntParam, the whole buffer is turned into a string without trimming, so
			// the value can include unused trailing bytes.
			byte[] data = new byte[256];
			sessionInfo.buffer = data;
			int ret = MSC.QISRGetParam(sessionHandle, param.getBytes(), sessionInfo);

			if (sessionInfo.buffer != null)
			{
				value = new String(sessionInfo.buffer);
			}
			Logging.i("SPEECH_MscEngine", "getSessionParams ret=" + ret + " key=" + param + " value=" + value);
		}
		else
		{
			// Returns an empty string when no session is open or param is null.
			Logging.d("SPEECH_MscEngine", "getSessionId null ");
		}
		return value;
	}

	/**
	 * 获取上传流量
	 * 
	 * @return 上传流量
	 */
	@Override
	public int getUpTrafficFlow()
	{
		return readIntParam("upflow\0");
	}

	/**
	 * 引擎初始化
	 * 
	 * @param param 参数
	 * @param time 超时时间
	 * @return 是否初始化成功
	 */
	@Override
	public boolean initialize(String param, int time)
	{
		// 初始化参数
		initParams = param;
		// 获取初始化参数
		String params = config.getInitParam(param, time);
		LoggingTime.i("SPEECH_MscEngine", "initParams = " + params);
		// 超时时间
		timeout = time;
		// Native debug logging follows the app's logging switch; initParams and timeout are saved
		// above so the recovery paths can call initialize again with the same values.
		MSC.DebugLog(Logging.isDebugLogging());

		// 引擎初始化
		int ret = MSC.QISRInit(params.getBytes());
		LoggingTime.i("SPEECH_MscEngine", "init msc result : " + ret);
		// 错误码
		errorCode = ret;
		// Login runs even after a failed init; it then only logs out and leaves loggedIn false.
		if (errorCode != 0)
		{
			initialized = false;
		}
		else
		{
			initialized = true;
		}

		// 登录
		login();

		// 初始化状态
		return initialized;
	}

	/**
	 * 写入语音数据
	 * @param data 语音数据
	 * @param sampleCount 音频采样数
	 * @return 是否写入成功
	 */
	@Override
	public boolean putAudioData(byte[] data, int sampleCount)
	{
		// 2 表示后续还有音频
		return writeAudio(data, sampleCount, 2);
	}

	/**
	 * 上传文本
	 * 
	 * @param param 参数
	 * @param text 文本
	 * @return 始终返回true
	 */
	@Override
	public boolean putText(String param, String text)
	{
		return true;
	}

	/**
	 * 开始识别会话
	 * 
	 * @param grammar 语法
	 * @param param 参数
	 * @param textLength 文本长度
	 * @return 是否开始成功
	 */
	@Override
	public boolean sessionBegin(String grammar, String param, int textLength)
	{
		// 是否初始化成功
		boolean boolStatus = false;
		// 检查初始化是否成功
		if (!initialized)
		{
			// The native layer is logged out and finalized before initialize is retried with the
			// parameters and timeout from the last initialize call.
			Logging.d("SPEECH_MscEngine", "unInitialze");
			// 反初始化
			initialized = false;
			if (loggedIn)
			{
				MSC.QMSPLogOut();
				loggedIn = false;
			}

			MSC.QISRFini();
			Logging.d("SPEECH_MscEngine", "initialize again");

			if (!initialize(initParams, timeout))
			{
				// 未初始化成功，则直接返回
				return boolStatus;
			}
		}

		// 处理参数
		if (null == grammar)
		{
			// Null grammar and param become empty strings so the config builders receive non-null
			// values.
			grammar = "";
		}
		if (null == param)
		{
			param = "";
		}
		
		String sessionParams = config.getSessionParam(grammar, textLength);
		String sessionGrammar = config.getSessionGrammar(param);

		// 初始化
		audioEnded = false;
		// audioEnded is cleared just above so getResultStatus checks the recognition status again
		// for the new session.
		Logging.d("SPEECH_MscEngine", "sessionBegin enter grammar= " + sessionGrammar + ", params= " + sessionParams);
		// 开始
		sessionHandle = MSC.QISRSessionBegin(sessionGrammar.getBytes(), sessionParams.getBytes(), sessionInfo);
		// The new handle is stored whatever the outcome; success is judged only by the error code
		// being 0.
		Logging.d("SPEECH_MscEngine", "sessionBegin end: ret = " + sessionInfo.getQisrErrCode());
		// 错误代码
		this.errorCode = sessionInfo.getQisrErrCode();
		if (this.errorCode == 0)
		{
			boolStatus = true;
		}

		// 返回结果
		return boolStatus;
	}

	/**
	 * 结束识别会话
	 * @param reason 结束原因
	 */
	@Override
	public void sessionEnd(String reason)
	{
		// Without an open session this does nothing; clearing the handle afterwards makes
		// writeAudio, getSessionParams and setSessionParams skip native calls until the next
		// sessionBegin.
		if (sessionHandle != null)
		{
			Logging.i("SPEECH_MscEngine", "sessionEnd enter reason=(" + reason + ")");

			// The duration of the native end call is logged in milliseconds.
			Date date = new Date();
			MSC.QISRSessionEnd(sessionHandle, reason.getBytes());
			Date date2 = new Date();
			Logging.i("SPEECH_MscEngine", "sessionEnd time:" + (date2.getTime() - date.getTime()));
			sessionHandle = null;
		}
	}

	/**
	 * 设置个性化参数
	 * 
	 * @param key 关键字
	 * @param value 设置值
	 */
	@Override
	public int setMspParams(String key, String value)
	{
		// Returns -1 when key or value is null or the engine is not logged in; otherwise returns
		// the native result code.
		int ret = -1;
		if (key != null && value != null)
		{
			if (!loggedIn)
			{
				Logging.e("SPEECH_MscEngine", "setMspParams not login return");
			}
			else
			{
				ret = MSC.QMSPSetParam(key.getBytes(), value.getBytes());
				Logging.i("SPEECH_MscEngine", "QMSPSetParam ret=" + ret + " key=" + key + " value=" + value);
			}
		}
		return ret;
	}

	/**
	 * 设置会话参数
	 * 
	 * @param param 参数
	 * @param value 值
	 */
	@Override
	public int setSessionParams(String param, String value)
	{
		// Returns 0 without a native call when no session is open or an argument is null.
		int ret = 0;
		if (sessionHandle != null && param != null && value != null)
		{
			ret = MSC.QISRSetParam(sessionHandle, param.getBytes(), value.getBytes());
			Logging.i("SPEECH_MscEngine", "setSessionParams ret=" + ret + " key=" + param + " value=" + value);
		}
		return ret;
	}

	/**
	 * 反初始化
	 */
	@Override
	public void unInitialize()
	{
		// Clearing initialized makes the next sessionBegin, upload or search re-run initialize;
		// sessionHandle is left as it is.
		initialized = false;
		if (loggedIn)
		{
			MSC.QMSPLogOut();
			loggedIn = false;
		}
		MSC.QISRFini();
	}

}

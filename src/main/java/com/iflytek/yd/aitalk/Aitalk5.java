/*
 * Drives one native speech recognition engine through static state that every caller shares.
 * creatAitalk loads the resource file, creates the engine and sets default parameters.
 * setGrammarPath, the lexicon methods and the grammar methods prepare what the engine can
 * recognize, and start, appendData, endData and stop run one recognition. onJniOpenFile and
 * onJniReadFile serve resource reads from the stored reader, while onCallMessage and onCallResult
 * take engine messages and results into the shared list. Results or an error reach the listener
 * given to start, and each delivery drops that listener, so it is called at most once. creatAitalk
 * must run first because later calls use the context and resource reader it stores.
 */
package com.iflytek.yd.aitalk;

import android.content.Context;

import com.iflytek.yd.speech.aitalk.interfaces.AitalkLangType;
import com.iflytek.yd.speech.aitalk.interfaces.AitalkResult;
import com.iflytek.yd.speech.aitalk.interfaces.IAitalkListener;
import com.iflytek.yd.util.log.Logging;
import com.iflytek.yd.util.log.LoggingTime;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Aitalk5 {
	
	private final static String TAG = "SPEECH_Aitalk5";
	
    /**
     * Set only by the static initializer when the library loads; if loading fails it stays false,
     * and calling any native method then throws UnsatisfiedLinkError.
     */
    private static boolean mIsJniLoaded = false;
    
	//ASR 静态字段（订制语法项目，由于使用一个引擎实例）    
    private static Context mCtx = null;
    /**
     * One list instance for the whole process: start clears it, onCallResult appends one
     * AitalkResult per engine result, and the same instance goes to the listener and to
     * getRecognitionResults.
     */
    private static final List mResult = new ArrayList();
    /**
     * Listener of the running session; start sets it, and resultCallback or errorCallback sets it
     * back to null after their first delivery.
     */
    private static IAitalkListener mCallback = null; 
    private static String mGrammarPath;
    /**
     * Chosen in creatAitalk; it selects both the acoustic model code and the grammar subdirectory
     * in setGrammarPath.
     */
    private static AitalkLangType mLangType = AitalkLangType.Chinese;
    /**
     * Raised by stop and endData and cleared by start; while it is raised, appendData drops audio
     * and an engine-started message causes another JniStop.
     */
    private static boolean mStopAppendData = false;
    /**
     * Engine state error recorded by handleMessage; start resets it to 0 before JniRunTask and
     * reports an error if it is positive afterwards.
     */
    private static int mErrorCode = 0;
    /**
     * Created by creatAitalk; onJniOpenFile, onJniReadFile and destory all go through it.
     */
    private static AitalkResource mRes = null;

    // 声学模型(0:普通话9M, 1:粤语9M, 2:普通话2M, 3:粤语2M)
    private static final int ES_ACMODEL_CN_9M = 0;
    private static final int ES_ACMODEL_CANT_9M = 1;
    private static final int ES_ACMODEL_CN_2M = 2;
    private static final int ES_ACMODEL_CANT_2M = 3;
    
    //当前场景，为自定义词准备
    private static String mCurrentScene = null;
    
    /**
     * 端点检测等参数
     * for int JniSetParam(int ParamID, int Value);
     */

    /* 灵敏度 */
    public static final int PARAM_SENSITIVITY = 1;
    
    /* 识别响应超时时间;单位ms; */
    public static final int PARAM_RESPONSETIMEOUT = 2;
    
    /* 语音开始超时时间;单位ms; */
    public static final int PARAM_SPEECHTIMEOUT = 3;
    
    /* 语音开始结束时是否通知 */
    public static final int PARAM_SPEECHNOTIFY = 4;
    
    /* 是否屏蔽长语音 */
    public static final int PARAM_AUDIODISCARD = 5;
    
    /* 是否进行增强型VAD检测 */
    public static final int PARAM_ENHANCEVAD = 6;
    
    /* 语法加速选项【Value：VALUE_GS_ON 开启】 */
    public static final int PARAM_GS = 10;
    public static final int VALUE_GS_ON = 1;
    
    /* 声学模型的输入数据 */
    public static final int PARAM_ES_INPUT = 15;
    public static final int VALUE_ES_INPUT_WAV = 0;
    public static final int VALUE_ES_INPUT_FEATURE = 1;
    
    /** 是否产生语谱图以及设定音调 */
    public static final int PARAM_ES_PITCH = 16;

    //识别入参.置信度太低，拒绝结果出字
    private static final int REFUSE_CONFIDENCE = 0;

    //错误码
    private static final int AITALK_ERROR_GRAMMAR_NOT_UPDATE = 28;
    /**
     * handleMessage treats states 29 and 31 like 0 (started), and start reloads the grammar when
     * state 28 was recorded.
     */
    private static final int AITALK_ERROR_STARTED = 29;
    private static final int AITALK_ERROR_STOPPED = 30;
    private static final int AITALK_ERROR_ALREADY_STARTED = 31;

    /**
     * Message ids arrive through onCallMessage. handleMessage acts only on MSG_HAVE_RESULT and
     * MSG_ENGINE_STATE and only logs the others, while ids without a case, such as
     * MSG_DIALOG_CLOSE, are logged as unknown.
     */
    public static final int MSG_SPEECH_START = 0x401;
    public static final int MSG_SPEECH_END = 0x402;
    public static final int MSG_HAVE_RESULT = 0x500;
    public static final int MSG_START_RECORD = 0x310;
    public static final int MSG_STOP_RECORD = 0x311;
    public static final int MSG_SPEECH_NO_DETECT = 0x40f;
    public static final int MSG_RESPONSE_TIMEOUT = 0x410;
    public static final int MSG_SPEECH_TIMEOUT = 0x411;
    public static final int MSG_END_BY_USER = 0x412;
    public static final int MSG_SPEECH_FLUSH_END = 0x403;
    public static final int MSG_DIALOG_CLOSE = 0x901;
    public static final int MSG_ENGINE_STATE = 0x605;

    //自定义词
    private static String mTmpScene;
    /**
     * Set by setTempSceneItem. start applies them only when scene, name and items are all
     * non-null, and nothing clears them, so they are applied again on every later start.
     */
    private static String mTmpLexName;
    private static String[] mTmpLexItem;

    //加载JNI库，并设置状态.
    static {
        // Runs once when the class is initialized; a missing library is only printed, leaving
        // mIsJniLoaded false.
        try {
            System.loadLibrary("aitalk5_yd_v2");
            mIsJniLoaded = true;
        } catch (UnsatisfiedLinkError localU) {
            localU.printStackTrace();
        }
    }
    
    public static boolean isJniLoaded() {
        return mIsJniLoaded;
    }

    /**
     * jni接口.
     */
    private static native void JniStart(String paramString);

    private static native int JniAppendData(byte[] paramArrayOfByte, int paramInt);

    private static native int JniGetSlotNumber(int paramInt);

    private static native int JniEndData();

    private static native int JniRunTask();

    private static native int JniStop();

    private static native int JniCreate(String paramString, int paramInt);

    private static native int JniBuildGrammar(byte[] paramArrayOfByte, int paramInt);

    private static native int JniGetResCount();

    private static native int JniGetItemNumber(int paramInt1, int paramInt2);

    private static native String JniGetSlotName(int paramInt1, int paramInt2);

    private static native int JniGetItemId(int paramInt1, int paramInt2, int paramInt3);

    private static native int JniGetConfidence(int paramInt);

    private static native String JniGetItemText(int paramInt1, int paramInt2, int paramInt3);

    private static native int JniDestroy();
    
    private static native int JniSetParam(int paramInt1, int paramInt2);
    
    private static native int JniOnReadResource(byte[] buffer,int offset,int size);
    
    private static native int JniSetGrammarPath(String path);
    
    private static native int JniBeginLexicon(String name);

    private static native int JniAddLexiconItem(String name,int id);
    
    private static native int JniSetHotWords(String name, String[] hotwords, int isForceUse);
    
    private static native int JniAddLexiconItemPhoneme(String lExiconInfo, String name,int id);
    
    private static native int JniEndLexicon(String name);
    
    private static native int JniUpdateGrammar(String scene);
    
    private static native int JniGetSlotConfidence(int res, int slot);
    
    private static native int JniGetEngineState();
    
    
    //----------------------------------------


    /**********************
     * 设置识别结果的灵敏度
     * 
     * @param value 灵敏度
     */
    public static int setRefuseConfidence(int value) {
        // Passes the value to the engine as the sensitivity parameter and returns the engine's
        // code; creatAitalk sets it to REFUSE_CONFIDENCE.
        return JniSetParam(PARAM_SENSITIVITY, value);
    }
    
    /**********************
     * 设置音频来源为WAV音频文件
     * 
     */
    public static int setInputVav() {
        return JniSetParam(PARAM_ES_INPUT, VALUE_ES_INPUT_WAV);
    }

    /**********************
     *  设置音频来源为特征文件
     * 
     */
    public static int setInputFeature() {
        return JniSetParam(PARAM_ES_INPUT, VALUE_ES_INPUT_FEATURE);
    }
    
    /**********************
     * 设置是否进行增强型VAD检测
     * 
     * @param enable 
     * 		<LI>enable:1 进行VAD检测
     */
    public static int setVAD(int enable) {
        return JniSetParam(PARAM_ENHANCEVAD, enable);
    }

    /**********************
     * 设置识别响应超时时间
     * @param value 单位ms
     */
    public static int setResponseTimeout(int value) {
        return JniSetParam(PARAM_RESPONSETIMEOUT, value);
    }

    /**********************
     * 设置语音开始超时时间
     * 
     * @param value 单位ms
     */
    public static int setSpeechTimeout(int value) {
        return JniSetParam(PARAM_SPEECHTIMEOUT, value);
    }
    
    /**
     * 设置音调是否打开
     * ture: 开
     * false: 关
     */
    public static int setPitchEnable(boolean ison) {
        int ret;
        // Maps true to 1 and false to 0 for the pitch parameter.
        if (ison) {
            ret = JniSetParam(Aitalk5.PARAM_ES_PITCH, 1);
        } else {
            ret = JniSetParam(Aitalk5.PARAM_ES_PITCH, 0);
        }
        return ret;
    }
    
    /*******************
     * 设置SD卡等外部资源路径，并创建引擎
     * @param path 路径
     * @param res  初始化后的资源句柄
     *          
     *          
     */
    public static int creatAitalk(Context ctx, AitalkLangType langType, String path, int res) {
        Logging.d(TAG, "creatAitalk");
        // Stores the application context rather than the caller's context; setGrammarPath and the
        // resource reader use it.
        mCtx = ctx.getApplicationContext();
        mRes = new AitalkResource(mCtx);
        int ret = 0;
        // On a resource error the code is returned before JniCreate runs, so no engine is created
        // and the language setting is left as it was.
        ret = mRes.setResourceFile(path, res);
        if (ret != 0) {
            Logging.e(TAG, "creatAitalk resource ERROR ");
            return ret; //====================>>>
        }
        // Cantonese uses the Cantonese 2M model (3), ChineseSms uses the Mandarin 9M model (0),
        // and every other language uses the Mandarin 2M model (2).
        int code = ES_ACMODEL_CN_2M;
        if (AitalkLangType.Cantonese == langType) {
            code = ES_ACMODEL_CANT_2M;
        } else if (AitalkLangType.ChineseSms == langType) {
            code = ES_ACMODEL_CN_9M;
        }
        ret = JniCreate("", code);
        // Must be set before the setGrammarPath call below, which picks the grammar subdirectory
        // from it.
        mLangType = langType;
        Logging.d(TAG, "ASR Create  code=" + code + " ret=" + ret);
        
        // Defaults after creation are sensitivity REFUSE_CONFIDENCE, grammar acceleration on,
        // enhanced VAD off and the app's own grammar directory. Their return codes are ignored, so
        // the method returns the JniCreate result.
        setRefuseConfidence(REFUSE_CONFIDENCE);
        JniSetParam(PARAM_GS, VALUE_GS_ON);
        setVAD(0);
        setGrammarPath(null);
        return ret;
    }
    
    public static int onJniOpenFile(String path) {
        // Returns the reader's handle for the file; onJniReadFile later reads through that handle.
        return mRes.openFile(path);
    }
    
    public static int onJniReadFile(int nHandle, int ptr, int size) {
        // Reads size bytes starting at ptr in chunks of at most 1024 bytes and returns the sum of
        // the JniOnReadResource codes. For size 2500 the chunks are 1024, 1024 and 452 bytes, at
        // offsets 0, 1024 and 2048 from ptr. An IOException ends the loop and returns the sum so
        // far, and a size of 0 or less reads nothing and returns 0.
        int offset = 0;
        int len = 1024;
        int all = 0;
        // 按1024字节分块读取资源并交给引擎
        while (offset < size) {
            if (size-offset < len) {
               len = size-offset;
            }
            try {
                byte[] buffer = mRes.readFile(nHandle, offset+ptr, len);
                all += JniOnReadResource(buffer, offset, len);
                offset += len;
            } catch (IOException ex) {
                Logging.e(TAG, "onJniReadFile IOException");
                break;
            }
        }
        return all;
    }
    
    private static void handleMessage(int msg) {
        switch (msg) {
            case MSG_SPEECH_START:
                Logging.d(TAG, "MSG_SPEECH_START");
                break;
            case MSG_SPEECH_END:
                Logging.d(TAG, "MSG_SPEECH_END");
                break;
            case MSG_HAVE_RESULT:
                Logging.d(TAG, "MSG_HAVE_RESULT FROM MSGHANDER");
                // Delivers whatever mResult holds, provided start's listener has not been used
                // yet.
                resultCallback();
                break;
            case MSG_START_RECORD:
                Logging.d(TAG, "MSG_START_RECORD");
                break;
            case MSG_STOP_RECORD:
                Logging.d(TAG, "MSG_STOP_RECORD");
                break;
            case MSG_SPEECH_NO_DETECT:
                Logging.d(TAG, "MSG_SPEECH_NO_DETECT");
                break;
            case MSG_RESPONSE_TIMEOUT:
                Logging.d(TAG, "MSG_RESPONSE_TIMEOUT");
                break;
            case MSG_SPEECH_TIMEOUT:
                Logging.d(TAG, "MSG_SPEECH_TIMEOUT");
                break;
            case MSG_END_BY_USER:
                Logging.d(TAG, "MSG_END_BY_USER");
                break;
            case MSG_SPEECH_FLUSH_END:
                Logging.d(TAG, "MSG_SPEECH_FLUSH_END");
                break;
            case MSG_ENGINE_STATE:
            	// Engine state 0, 29 or 31 counts as started. If stop or endData has already
            	// raised the flag in this session, JniStop is issued again now that the engine
            	// reports it has started.
            	int ec = JniGetEngineState();
                Logging.d(TAG, "MSG_ENGINE_STATE state=" + ec);
                if (ec == 0 || AITALK_ERROR_STARTED == ec || AITALK_ERROR_ALREADY_STARTED == ec) {
                	Logging.d(TAG, "MSG_ENGINE_STATE Start OK");
                	if (mStopAppendData) {
                		Logging.d(TAG, "MSG_ENGINE_STATE  but is stoped.");
                		JniStop();
                	}
                	
                } else {
                	// Any other state is kept in mErrorCode, which start checks after JniRunTask,
                	// and the engine is stopped.
                	Logging.d(TAG, "MSG_ENGINE_STATE error,will stop. state=" + ec);
                	mErrorCode = ec;
                	Aitalk5.stop();
                }
            	break;
            default:
            	Logging.e(TAG, "unkown  message: " + msg);
                break;
        }
        
       
    }
    

    /********************************
     * 设置语法主路径
     * 
     * @param callerPkg 为空，在 当前App的 files 目录下，
     *      否则：files/third/callerPkg 下
     */
    public static void setGrammarPath(String callerPkg) {
        // Builds <filesDir>/[third/<callerPkg>/]<language dir>/. With callerPkg null and Mandarin
        // this gives <filesDir>/ai5_cn/, and with callerPkg pkg and Cantonese it gives
        // <filesDir>/third/pkg/ai5_cant/. It needs mCtx, which creatAitalk sets.
        StringBuilder sbChandler = new StringBuilder();
        sbChandler.append(mCtx.getApplicationContext().getFilesDir().getAbsolutePath());
        sbChandler.append("/");
        if (callerPkg != null) {
            sbChandler.append("third/");
            sbChandler.append(callerPkg);
            sbChandler.append("/");
        } 
        if (AitalkLangType.Cantonese == mLangType) {
            sbChandler.append("ai5_cant/"); 
        } else if (AitalkLangType.ChineseSms == mLangType) {
            sbChandler.append("ai5_cnsms/"); 
        } else {
            sbChandler.append("ai5_cn/"); 
        }
        mGrammarPath = sbChandler.toString();
        
        File fl = new File(mGrammarPath);
        // Creates the whole directory chain when it does not exist yet.
        if (!fl.exists()) {
            fl.mkdirs();
        }
        
        JniSetGrammarPath(mGrammarPath);
        // onCallResult copies this package into every result.
        mCallerPkg = callerPkg;
    }

    public static int buildGrammar(byte [] content, int size) {
        return JniBuildGrammar(content, size);
    }
    
    public static int onCallResult() {
        // Turns each engine result into an AitalkResult with sentence id 0, fills its slots from
        // the engine and adds it to mResult. The list is then delivered through resultCallback,
        // and the method always returns 0.
        int resCount = JniGetResCount();
        Logging.d(TAG, "onCallResult: result count: " + resCount);
        int sentenceId = 0;
        for(int i=0; i < resCount; i++){
            int SlotCount = JniGetSlotNumber(i);
            int confidence = JniGetConfidence(i);
            Logging.d(TAG, "onCallResult res:" + (i+1) + " sentenceId:" + sentenceId + " " + " confidence:" + confidence + " SlotCount:" + SlotCount);
            AitalkResult oneST = new AitalkResult(sentenceId, confidence, SlotCount);      
            oneST.setCallerPkg(mCallerPkg);
            for(int j = 0; j < SlotCount; j++){
                int itemCount = JniGetItemNumber(i, j); //返回一个SLOT下有多少个词
                
                // Each slot keeps at most 10 items, so an engine count of 15 becomes 10. A count
                // of 0 or less skips the slot entirely.
                if (itemCount > 10) {
                	Logging.e(TAG, "Error iItemCount " + itemCount + "> MAX =>10" );
                	itemCount = 10;
                }
                if (itemCount <= 0) {
                	Logging.e(TAG, "Error iItemCount < 0" );
                	continue;
                }
                int[] itemIds         = new int[itemCount];
                String[] itemTexts    = new String[itemCount];

                String slotName = JniGetSlotName(i, j);
                //每个SLOT的置信度
                int slot_cm = JniGetSlotConfidence(i, j);
                Logging.d(TAG, "onCallResult slot:" + (j+1) + " iItemCount:" + itemCount +
                        " slotName:" + slotName + " slot_cm=" + slot_cm);
                for(int k=0; k < itemCount; k++){
                    itemIds[k] = JniGetItemId(i, j, k);//返回这个SLOT下的第ITEM词的ID
                    itemTexts[k] = JniGetItemText(i, j, k);//返回这个SLOT下的第ITEM词的内容
                    // A null item text becomes an empty string, so the stored item texts are never
                    // null.
                    if(itemTexts[k] == null){
                        itemTexts[k] = "";
                    }
                    Logging.d(TAG, "onCallResult slot item:" + (k+1) + " itemTexts:" + itemTexts[k] 
                            + " itemIds " + itemIds[k]);
                }
                //以通信录场景为例，最常见的slotname是Name 、Number 、Send, 其中最重要的部分是itemText包含的内容，
                //例如:“给张三打电话”，”张三“就会在NAME下的itemtext中返回，“打电话”会在Send下的itemtext中返回
                oneST.AddSlot(slotName, itemCount, itemIds, itemTexts, slot_cm);
                
            }
            mResult.add(oneST);
        }
        // Results are delivered only if start's listener is still set; otherwise they stay in
        // mResult for getRecognitionResults.
        resultCallback();
        Logging.d(TAG, "MSG_HAVE_RESULT");
        return 0;
    }
    
    public static void start(String name, IAitalkListener callback) {
        // A null or empty scene runs under the name NONE and clears mCurrentScene, so a later
        // grammar reload in this method does nothing.
        if (name == null || name.length() == 0) {
            name = "NONE";
            mCurrentScene = null;
        } else {
            mCurrentScene = name;
        }
        JniStart(name);
        // Resets the session before the optional lexicon work and the run: audio is accepted
        // again, the listener is replaced and old results are dropped.
        mStopAppendData = false;
        mCallback =  callback;
        mResult.clear(); //仍旧使用单结果
        LoggingTime.i(TAG, "start_1_ sceneName=" + name );
        // Item ids run from 0 in array order, so items {a, b, c} get ids 0, 1 and 2. The lexicon
        // and grammar return codes are only logged.
        if (mTmpScene != null && mTmpLexName != null && mTmpLexItem != null) {
            int ret = JniBeginLexicon(mTmpLexName);
            LoggingTime.i(TAG, "start_1.1_ BeginLexicon=" + mTmpLexName + " ret=" + ret);
            int id = 0;
            for (String value : mTmpLexItem) {
                ret = JniAddLexiconItem(value, id);
                LoggingTime.i(TAG, "start_1.2_ AddLexiconItem name=" + value + " ret=" + ret );
                id++;
            }
            ret = JniEndLexicon(mTmpLexName);
            LoggingTime.i(TAG, "start_1.3_ JniEndLexicon ret=" + ret);
            ret = JniUpdateGrammar(mTmpScene);
            LoggingTime.i(TAG, "start_1.4_ UpdateGrammar " + mTmpScene + " ret=" + ret);
        }
        // Cleared just before the run so that only engine-state errors recorded from here on
        // count.
        mErrorCode = 0;
        // True only if stop ran after the flag was cleared above; in that case JniRunTask is
        // skipped.
        if (mStopAppendData) {
        	LoggingTime.i(TAG, "start_2.0_ is stopped.");
        } else {
        	LoggingTime.i(TAG, "start_2_ JniRunTask.");
        	int run = JniRunTask();
        	// When state 28 was recorded, each non-empty comma-separated part of the current scene
        	// is updated again, so "a,b" updates a and then b. The JniRunTask return value then
        	// replaces the error code.
        	if (AITALK_ERROR_GRAMMAR_NOT_UPDATE == mErrorCode) {
        		 int ret = reUpdateGrammar(mCurrentScene);
        		 Logging.i(TAG, "start_2.3_ ERROR! UpdateGrammar=" + ret);
        		 mErrorCode = run;
        	}
        	LoggingTime.i(TAG, "start_3_ JniRunTask Finish ret=" + run);
        }
        // A positive code sends 800014 to the listener instead of results. Zero or a negative code
        // delivers whatever mResult holds.
        if (mErrorCode > 0) {
        	errorCallback(800014);
			return;
		}
        resultCallback();
    }

    public static void stop() {
        Logging.d(TAG, " ASR stop begin!");
        // Blocks appendData until the next start. handleMessage also calls this on engine errors,
        // and destory calls it.
        int ret = JniStop();
        mStopAppendData = true;
        Logging.d(TAG, " ASR stop end! ret=" + ret);
    }
    
    public static int appendData(byte[] source, int length ) {
    	// Returns 0 without reaching the engine once stop or endData has run; otherwise it returns
    	// the engine's code.
    	if (mStopAppendData) {
    		Logging.e(TAG, "appendData is StopAppendData");
    		return 0;
    	}
        return JniAppendData(source, length);
    }
    
    public static int endData(){
    	// The flag is raised before JniEndData, so appendData sends no audio after the end marker.
    	mStopAppendData = true;
    	int endDataRet = JniEndData();
        Logging.i(TAG, "endData ret=" + endDataRet);
        return endDataRet;
    }

    public static void resultCallback() {
        // Hands the shared list to the listener once and then drops it, so later result or error
        // calls in the session only log. An exception thrown by the listener is swallowed, and the
        // listener is still dropped.
        if (mCallback == null){
            Logging.v(TAG, "IRecognitionListener cb is null");
        }else{
            try {
                mCallback.onResults(mResult);
            } catch (Exception e) {}
            mCallback = null;
            Logging.v(TAG,"IRecognitionListener : have result");
        }
    }

    public static void errorCallback(int error) {
        // Same one-shot rule as resultCallback, but the listener receives the error code instead
        // of results.
        if (mCallback == null){
            Logging.v(TAG, "IRecognitionListener cb is null");
        }else{
            try {
            	 mCallback.onError(error);
            } catch (Exception e) {}
            mCallback = null;
            Logging.v(TAG,"IRecognitionListener : hava error");
        }
    }

    public  static void destory() {
    	// Stops the engine, destroys it and closes the resource reader, in that order.
    	stop();
        int ret = JniDestroy(); 
        if (mRes != null) {
            mRes.close();
        }
        Logging.d(TAG, " ASR engine destoryed! ret=" + ret);
    }

    public static List getRecognitionResults(long paramLong) {
        // Ignores its argument and returns the live shared list, which the next start clears.
        return mResult;
    }
    
	/**
	 * 更新引擎识别语法
	 */
    public static int updateGrammar(String name){
        return  JniUpdateGrammar(name); //不需要重新加载
    }
    
    public static int onCallMessage(int msgId){
        // Handles the message on the calling thread and always returns 0.
        handleMessage(msgId);
        return 0;
    }
    
    private static int reUpdateGrammar(String scene) {
        // Returns the code of the last non-empty scene part it updated, or 0 when scene is null or
        // has no non-empty parts.
        int ret = 0;
        String[] scenes = null;
        if (scene != null) {
            scenes = scene.split(",");
        }
        if (scenes != null) {
            for (String item : scenes) {
                if (item != null && item.length() > 0) {
                    ret = JniUpdateGrammar(item); //当前场景，重新加载
                    LoggingTime.d(TAG, "reUpdateGrammar scene=" + item + " ret=" + ret);
                }
            }
        }    
        return ret;
    }
    
    /**
        在进行识别前，需要设置临时场景的自定义词内容。
        *
        * @param LexiconName：自定义词典名。
        * @param item：临时自定义词。
        * @param scene：临时场景。例如：SMS.Slot_8.Slot_13
        */
    public static void setTempSceneItem(String LexiconName, String[] item, String scene) {
        // Only stores the values; start applies them before its run.
        mTmpScene = scene;
        mTmpLexName = LexiconName;
        mTmpLexItem = item;
    }
    
    /**
     * Caller package from the last setGrammarPath call, attached to every result; it is null when
     * the app's own grammar directory is in use.
     */
    private static String mCallerPkg = null;
    
    /**
     * 设置语法热词
     * 
     * @param  grammar(必填参数)
     * 		语法名，热词对此grammar起作用
     * @param  lexiconItems(必填参数)
     * 		设置的热词
     * @param  weight(必填参数)
     * 		权重
     * @return 错误码
     * 		0：成功 其他：失败
     **/
    public static int setHotWords(String grammar, String[] lexiconItems, int weight) {
        // Passes weight as the native call's last argument and returns the engine's code
        // unchanged.
        return JniSetHotWords(grammar, lexiconItems, weight);
    }
    
    /**
     * 添加自定义词列表。
     * 
     * @param lexiconName(必填参数)
     * 		添加的词典名字
     * @param items(必填参数)
     * 		添加的自定义词列表
     * @param startId
     * 		第一个词的ID，后续依次递增
     * @return 添加成功的词数
     **/
    public static int addLexiconItem(String lexiconName, String[] items, int startId) {
    	// Returns 0 without opening a lexicon when the name is null or the item list is null or
    	// empty.
    	if (lexiconName == null) {
    		Logging.e(TAG, "addLexiconItem lexiconName null.");
    		return 0;
    	}
    	if (items == null || items.length == 0) {
    		Logging.e(TAG, "addLexiconItem words size 0.");
    		return 0;
    	}
    	JniBeginLexicon(lexiconName);
        int OK = 0;
        // Ids increase by one per item even when an item fails. With startId 5 and three items
        // where the second fails, ids 5, 6 and 7 are used and 2 is returned.
        for (int i = 0; i < items.length; i++) {
            int ret = JniAddLexiconItem(items[i], startId);
            if (ret == 0) {
            	OK++;
            } else {
            	Logging.d(TAG, "addLexiconItem ERROR ret=" + ret + " I=" + i);
            }
            startId++;
        }
        JniEndLexicon(lexiconName);
        return OK;
    }
    
}

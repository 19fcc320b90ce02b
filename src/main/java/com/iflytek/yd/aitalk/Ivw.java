/*
 * Adapts a native library to IIvwAccessor. The load flag and init flag are static, so every Ivw
 * instance shares one engine and one state. Every operation except init first checks that the
 * library loaded and init succeeded, and otherwise returns -1 (0 for getResultCm). init replaces
 * any existing engine, and release or a failed init clears the flag.
 */
package com.iflytek.yd.aitalk;

import com.iflytek.yd.speech.aitalk.interfaces.IIvwAccessor;

public class Ivw implements IIvwAccessor {
    
    private static boolean mIsJniLoaded = false;
    /**
     * Static, so all instances see the same value; only init and release change it.
     */
    private static boolean mIsInited = false;
    
    //加载JNI封装好的动态库
    static {
        try {
            System.loadLibrary("ivw3_yd_v4");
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
    public static native int JniGetResult();
    
    public static native int JniSetParam(int paramId, int value);

    public static native int JniGetResultCm();
    
    public static native int JniAppendData(byte[] paramArrayOfByte,
            int offset);

    public static native int JniCreate(byte[] buffer, int length, String path);
    
    public static native int JniDestroy();

    public static native int JniReset();

    /** 
     * 判断是否已经初始化
     */
    @Override
    public boolean isInited() {
        return mIsInited;
    }
    
    @Override
    public int getResult() {
        if ( mIsJniLoaded && mIsInited ) {
            return JniGetResult();
        } else {
            return -1;
        }
    }

    @Override
    public int getResultCm() {
        if ( mIsJniLoaded && mIsInited ) {
            return JniGetResultCm();
        } else {
            return 0;
        }
    }

    @Override
    public int setParamer(int paramId, int value, int range) {
        if ( mIsJniLoaded && mIsInited ) {
            return JniSetParam(paramId, value);
        } else {
            return -1;
        }
    }

    @Override
    public int appendData(byte[] data, int length) {
        if ( mIsJniLoaded && mIsInited ) {
            return JniAppendData(data, length);
        } else {
            return -1;
        }
    }

    @Override
    public int init(byte [] param, int l, String gmarFile) {
        // Destroys an existing engine first, then creates and resets, and sets mIsInited from the
        // create code alone; the reset also runs when create fails. Without the library it returns
        // -1.
        int result=-1;
        if ( mIsJniLoaded ) {
            if ( mIsInited ) {
                JniDestroy();
            }
            result = JniCreate( param, l, gmarFile);
            JniReset();
            if ( 0==result ) {
                mIsInited = true;
                
            } else {
                mIsInited = false;
            }
        }
        return result;
    }

    @Override
    public int release() {
        int ret = -1;
        // Returns -1 when nothing is initialized; otherwise it returns the destroy code and clears
        // the flag whatever that code is.
        if ( mIsJniLoaded && mIsInited ) {
            ret = JniDestroy();
            mIsInited = false;
        }
        return ret;
    }

    @Override
    public void reset() {
        if ( mIsJniLoaded && mIsInited ) {
            JniReset();
        }
    }

    /**
     * Both static callbacks do nothing and return 0.
     */
    public static int onCallResult(int result){
        return 0;
    }
    
    public static int onCallMessage(int messageId){
        return 0;
    }

}

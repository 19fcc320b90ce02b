/*
 * Declares static native entry points into the iir10 library, which is loaded once when the class
 * is first initialized; IGetResult returns an IIRResult and the other methods return int codes.
 */
package iflytek.voice.iir;

public class IIRapi {
	static {
		System.loadLibrary("iir10");
	}
	
	public static native int InitializeResPath(final String useridHashedString, final String resPath,final String logPath);
	
	public static native int IInitIIR();
	public static native int IBeginSession();	
	public static native int IAppendData(byte[] pcmData, long beginIndex, long endIndex, int saveCMN);	
	public static native int IRunStep();
	public static native IIRResult IGetResult();	
	public static native int IEndSession();	
	public static native int IUnInitIIR();	
}

/*
 * Returns the speech field of GrayPermManager's gray-control entry, or null without one;
 * GrayPermManager.open2 must run first.
 */
package unnamed;

public class AdaptationModelProvider {
	/**
	 * 获取适配模式
	 */
	public static String getAdaptationModel(){
		GrayControlInfo adaptationItem=GrayPermManager.getInstance().getGrayModel();
		String model=null;
		ViaFlyLogger.logDebug("haizhang", "adaptationItem:" + adaptationItem);
		if (adaptationItem != null){
			model=adaptationItem.getSpeech();
		}
		return model;
	}
}

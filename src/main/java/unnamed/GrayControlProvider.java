package unnamed;

/**
 * 类描述： 提供灰度和自适应信息
 * 
 */
public interface GrayControlProvider {

	/**
	 * 功能： 获取灰度和自适应信息
	 * 
	 * @return 返回GrayControlInfo对象
	 */
	public GrayControlInfo getGrayControlInfo();
}

package unnamed;

/**
 * sim信息提供者的基类
 */
public abstract class SimInfoBase implements SimInfoProvider {
}

package unnamed;

/**
 * key : value = sim card id : info value
 * 
 */
public interface SimInfoProvider {

	/**
	 * Each method takes the slot to read. Implementations decide what an absent slot returns.
	 */
	public String getDeviceId(SimSlot simCard);

	public String getSubscriberId(SimSlot simCard);

	public String getSimOperator(SimSlot simCard);

	public int getSimState(SimSlot simCard);
}

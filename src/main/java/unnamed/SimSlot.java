package unnamed;

/**
 * Sim card id
 * 
 */
public enum SimSlot {
	/**
	 * first is the primary slot and the one used for the device id.
	 */
	first, 
	second
}

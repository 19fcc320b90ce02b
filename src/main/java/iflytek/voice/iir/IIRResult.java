/*
 * Holds one gender and one age classification as plain ints, using -1 for unknown and small codes
 * for each category; the constructor does no range check.
 */
package iflytek.voice.iir;

public class IIRResult{ 
	public static final int IIR_GENDER_UNKNOWN = -1;
	public static final int IIR_GENDER_MALE = 0;
	public static final int IIR_GENDER_FEMALE = 1;
	
	public static final int IIR_AGE_UNKNOWN = -1;
	public static final int IIR_AGE_CHILD = 0;
	public static final int IIR_AGE_YOUNG = 1;
	public static final int IIR_AGE_ELDER = 2;
	
	public int gender;
	public int age;
	
	public IIRResult(final int gender, final int age){
		this.gender = gender;
		this.age = age;
	}
}

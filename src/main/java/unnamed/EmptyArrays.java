/*
 * Shared zero-length String arrays that can be reused wherever an empty array is required.
 */
package unnamed;

public interface EmptyArrays {

	String[] emptyStrings = new String[0];

	String[] emptyStringValues = new String[0];

}

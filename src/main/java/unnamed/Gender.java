/*
 * Lists speaker genders, with unkown for the undetermined case.
 */
package unnamed;

public enum Gender {
	unkown, male, female;
}

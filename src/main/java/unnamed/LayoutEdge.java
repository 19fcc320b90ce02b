/*
 * Names the two size dimensions and the four sides of a laid-out view.
 */
package unnamed;

public enum LayoutEdge {
	HEIGHT, WIDTH, LEFT, TOP, RIGHT, BOTTOM;
}

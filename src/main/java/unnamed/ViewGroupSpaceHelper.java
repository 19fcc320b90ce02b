/*
 * Subclass of ViewSpaceHelper that SpaceHelper picks when its view is a ViewGroup.
 */
package unnamed;

public class ViewGroupSpaceHelper extends ViewSpaceHelper {
	public ViewGroupSpaceHelper(SpaceHelper spaceHelper){
		super(spaceHelper);
	}
}

/*
 * Holds a reference back to the SpaceHelper that created it.
 */
package unnamed;

public class ViewSpaceHelper {
	
	protected SpaceHelper spaceHelper;
	
	public ViewSpaceHelper(SpaceHelper spaceHelper){
		this.spaceHelper = spaceHelper;
	}

}

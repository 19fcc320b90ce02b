package unnamed;

/**
 * Named spacing constants: a layout value "space_NAME" is replaced by the public field NAME of this
 * class (see SpaceValueManager), in the SpaceHelper format "720:20|1080:30".
 */
public class SpaceInitValues {
}

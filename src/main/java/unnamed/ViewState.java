package unnamed;

/**
 * Drawable states a themed view can map to an image or color.
 */
public enum ViewState {
    NORMAL, FOCUSED, PRESSED, DISABLED, ENABLED_AND_CHECKED, ENABLED_AND_UNCHECKED, DISABLED_AND_CHECKED, DISABLED_AND_UNCHECKED
}

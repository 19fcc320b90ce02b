package unnamed;

/**
 * Base of the speech engines' front ends.
 */
public abstract class SpeechBase {
}

/*
 * Holds the synthesis pitch, speed, volume and sample rate as plain integers, set one at a time
 * with no range checks.
 */
package unnamed;

public class SynthParams {
private int pitch;
private int speed;
private int volume;
private int sampleRate;

public void setPitch(int pitch) {
    this.pitch = pitch;
}

public void setSpeed(int speed) {
    this.speed = speed;
}

public void setVolume(int volume) {
    this.volume = volume;
}

public void setSampleRate(int sampleRate) {
    this.sampleRate = sampleRate;
}
}

/*
 * Converts a level and a maximum into a 0–1 fraction, returning 0 when either is zero or negative.
 */
package app.volume;

/**
 * Turns a stream volume level into a fraction of its maximum, from 0 to 1.
 */
public class VolumeCalculator {

    public float calculateVolume(int volumeLevel, int maxVolumeLevel) {
        if (volumeLevel <= 0 || maxVolumeLevel <= 0) {
            return 0f;
        }
        // The float cast avoids integer division, so 7 of 15 gives about 0.467 rather than 0, and
        // a level above the maximum is capped at 1.
        return Math.min(1f, (float) volumeLevel / maxVolumeLevel);
    }
}

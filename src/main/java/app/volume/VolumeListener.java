/*
 * Declares a single callback that receives a volume as a float.
 */
package app.volume;

public interface VolumeListener {
    void onVolumeChanged(float volume);
}

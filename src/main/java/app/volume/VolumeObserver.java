/*
 * Reports the media stream volume, as a value computed by VolumeCalculator, to a VolumeListener.
 * register reports the current value at once, stores it in lastVolume and subscribes to every
 * change under Settings.System. onChange recomputes the value and notifies only when it differs
 * from lastVolume, which filters out changes to unrelated settings. lastVolume starts at 0.0f, so
 * register should run first for that filtering to start from the real level.
 */
package app.volume;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;

public final class VolumeObserver extends ContentObserver {

    private final AudioManager audioManager;
    private final Context context;
    private final VolumeListener volumeListener;
    private final VolumeCalculator volumeCalculator;

    /**
     * The last value sent to the listener; register and onChange compare against it.
     */
    private float lastVolume;

    public VolumeObserver(Handler handler, Context context, VolumeCalculator volumeCalculator, VolumeListener volumeListener) {
        super(handler);

        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        this.volumeCalculator = volumeCalculator;
        this.volumeListener = volumeListener;
    }

    public void register() {
        final int volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        final int maxVolumeLevel = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        lastVolume = volumeCalculator.calculateVolume(volumeLevel, maxVolumeLevel);
        volumeListener.onVolumeChanged(lastVolume);

        // Passing true for descendants also delivers changes under child URIs; the handler given
        // to the constructor determines which thread onChange runs on.
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);
    }

    public void unregister() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        final int volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        final int maxVolumeLevel = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        final float currentVolume = volumeCalculator.calculateVolume(volumeLevel, maxVolumeLevel);

        // The exact float comparison works because the same calculator gets the same inputs for an
        // unchanged level.
        if (currentVolume != lastVolume) {
            lastVolume = currentVolume;
            volumeListener.onVolumeChanged(currentVolume);
        }
    }
}

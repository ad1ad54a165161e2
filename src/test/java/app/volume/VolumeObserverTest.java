/*
 * Checks that VolumeObserver hands music-volume changes to its listener as floats from
 * VolumeCalculator, once per actual change. setMusicVolume changes the stream and posts the
 * settings-URI change for volume_music itself. It then idles the main looper, because the observer
 * runs on a Handler bound to that looper.
 */
package app.volume;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VolumeObserverTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    private void setMusicVolume(int level) {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0);
        context.getContentResolver().notifyChange(Settings.System.getUriFor("volume_music"), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registerPushesTheVolumeAndEachChangeReachesTheListenerOnce() {
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Starting at the maximum makes the value pushed on register easy to predict.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        List<Float> heard = new ArrayList<>();
        VolumeObserver observer = new VolumeObserver(new Handler(Looper.getMainLooper()), context, new VolumeCalculator(), heard::add);

        observer.register();
        setMusicVolume(0);
        setMusicVolume(0);
        audio.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
        context.getContentResolver().notifyChange(Settings.System.getUriFor("volume_ring"), null);
        shadowOf(Looper.getMainLooper()).idle();
        observer.unregister();
        setMusicVolume(max);

        // Only 1 (the maximum pushed on register) and 0 arrive. The repeated 0 is not reported
        // again, the ring-volume change is ignored, and nothing arrives after unregister.
        assertEquals(Arrays.asList(1f, 0f), heard);
    }
}

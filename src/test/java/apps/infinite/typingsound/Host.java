package apps.infinite.typingsound;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** What the tests share: the host's media settings (Robolectric's MediaPlayer decodes no audio) and its main looper. */
final class Host {
    /** Gives each raw sound a clip of the given length, so that MediaPlayer.create finds it. */
    static void giveSounds(int durationMs) {
        for (int id : new int[] {R.raw.sound1, R.raw.sound2, R.raw.sound3, R.raw.sound4, R.raw.sound5}) {
            // The second argument is the preparation delay; zero lets the player prepare at once.
            ShadowMediaPlayer.addMediaInfo(source(id), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        }
    }

    static DataSource source(int rawId) {
        // Must equal the data source the app's players are created with, because media info is
        // keyed by it and the tests compare against it.
        return DataSource.toDataSource("android.resource://apps.infinite.typingsound/" + rawId);
    }

    /** Runs what is posted to the main looper, which Robolectric keeps paused. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}

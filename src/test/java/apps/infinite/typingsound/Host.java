package apps.infinite.typingsound;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The host's settings that the tests share: Robolectric's MediaPlayer decodes no audio. */
final class Host {
    /** Gives each raw sound a clip of the given length, so that MediaPlayer.create finds it. */
    static void giveSounds(int durationMs) {
        for (int id : new int[] {R.raw.sound1, R.raw.sound2, R.raw.sound3, R.raw.sound4, R.raw.sound5}) {
            ShadowMediaPlayer.addMediaInfo(source(id), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        }
    }

    static DataSource source(int rawId) {
        return DataSource.toDataSource("android.resource://apps.infinite.typingsound/" + rawId);
    }
}

/*
 * Drives SoundPicker under Robolectric: row highlighting from the stored code and from taps,
 * previews through the picker's player mptochoose, and the back dialog that saves the choice. The
 * parallel id arrays map row numbers 1 to 5 to views and clips. start() stores a code in
 * SOUND_PREF before building the activity, so onCreate reads it. After each test the latest
 * controller is destroyed.
 */
package apps.infinite.typingsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** What the sound picker does, each step as the user takes it. */
@RunWith(RobolectricTestRunner.class)
public class SoundPickerTest {
    /**
     * Index i holds row i+1's container, label, play button and clip, so row n uses index n-1.
     */
    static final int[] ROWS = {R.id.soundview1, R.id.soundview2, R.id.soundview3, R.id.soundview4, R.id.soundview5};
    static final int[] TEXTS = {R.id.soundtext1, R.id.soundtext2, R.id.soundtext3, R.id.soundtext4, R.id.soundtext5};
    static final int[] PLAYS = {R.id.soundplay1, R.id.soundplay2, R.id.soundplay3, R.id.soundplay4, R.id.soundplay5};
    static final int[] SOUNDS = {R.raw.sound1, R.raw.sound2, R.raw.sound3, R.raw.sound4, R.raw.sound5};

    ActivityController<SoundPicker> controller;
    SoundPicker picker;

    @Before
    public void giveSounds() {
        Host.giveSounds(1000);
    }

    @After
    public void stopActivity() {
        // Every test calls start, so a controller is always set by this point.
        controller.destroy();
    }

    void start(int storedCode) {
        RuntimeEnvironment.getApplication().getSharedPreferences("SOUND_PREF", 0).edit().putInt("soundcode", storedCode).commit();
        controller = Robolectric.buildActivity(SoundPicker.class).setup();
        picker = controller.get();
    }

    /** Only the given row (1..5) is black with white text; the others are white with black text. */
    void assertHighlighted(int row) {
        for (int i = 0; i < 5; i++) {
            boolean on = i == row - 1;
            // Reads the row's background as a ColorDrawable and its label's text color, so a
            // highlighted row must show both a black background and white text.
            assertEquals(on ? Color.BLACK : Color.WHITE, ((ColorDrawable) picker.findViewById(ROWS[i]).getBackground()).getColor());
            assertEquals(on ? Color.WHITE : Color.BLACK, ((TextView) picker.findViewById(TEXTS[i])).getCurrentTextColor());
        }
    }

    int icon(int row) {
        // Same resource-id lookup as in MainActivityTest, for row's play button.
        return shadowOf(((ImageView) picker.findViewById(PLAYS[row - 1])).getDrawable()).getCreatedFromResId();
    }

    void tapPlay(int row) {
        picker.findViewById(PLAYS[row - 1]).performClick();
    }

    @Test
    public void storedSoundIsHighlightedAndTapsOnRowOrLabelMoveIt() {
        start(3);
        assertHighlighted(3);
        picker.findViewById(ROWS[4]).performClick();
        assertHighlighted(5);
        picker.findViewById(TEXTS[1]).performClick();
        assertHighlighted(2);
        // Destroyed before the second start, since the @After method only destroys the latest
        // controller.
        controller.destroy();

        // 9 is outside 1 to 5 and falls back to row 1.
        start(9);
        assertHighlighted(1);
    }

    @Test
    public void previewPlaysOneSoundAtATimeAndResetsOnSecondTapOrAtTheEnd() {
        start(1);
        tapPlay(1);
        // Each tap on another row points mptochoose at that row's clip and resets the previous
        // row's icon to play.
        assertEquals(Host.source(SOUNDS[0]), shadowOf(picker.mptochoose).getDataSource());
        assertTrue(picker.mptochoose.isPlaying());
        assertEquals(R.drawable.stop, icon(1));

        tapPlay(2);
        assertEquals(Host.source(SOUNDS[1]), shadowOf(picker.mptochoose).getDataSource());
        assertEquals(R.drawable.stop, icon(2));
        assertEquals(R.drawable.play, icon(1));

        tapPlay(2);
        // A second tap on the playing row clears mptochoose and resets that row's icon.
        assertNull(picker.mptochoose);
        assertEquals(R.drawable.play, icon(2));

        tapPlay(3);
        assertEquals(R.drawable.stop, icon(3));
        // Advancing the paused looper by 1100 ms, past the 1000 ms clip, lets playback complete,
        // which clears the player and resets the icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(picker.mptochoose);
        assertEquals(R.drawable.play, icon(3));
    }

    @Test
    public void backAsksFirstAndYesSavesTheChoiceAndOpensThePlayer() {
        start(1);
        // Selects row 4 and previews it, so leaving must both stop the preview and save code 4.
        picker.findViewById(ROWS[3]).performClick();
        tapPlay(4);

        picker.onBackPressed();
        Host.idle();
        Host.latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle();
        picker.onBackPressed();
        Host.idle();
        Host.latestDialog().cancel();
        Host.idle();
        assertFalse(picker.isFinishing());
        // Neither the negative button nor a plain cancel finishes the picker or changes the stored
        // code.
        assertEquals(1, picker.getSharedPreferences("SOUND_PREF", 0).getInt("soundcode", -1));

        picker.onBackPressed();
        Host.idle();
        Host.latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        // Yes stops the preview, saves the selected row, opens MainActivity and finishes the
        // picker.
        assertNull(picker.mptochoose);
        assertEquals(R.drawable.play, icon(4));
        assertEquals(4, picker.getSharedPreferences("SOUND_PREF", 0).getInt("soundcode", -1));
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(picker.isFinishing());
    }
}

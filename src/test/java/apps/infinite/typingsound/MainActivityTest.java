/*
 * Drives MainActivity under Robolectric through its play button, timer dialogs, volume bar, sound
 * chooser and back dialog, and checks icons, texts, toasts, preferences and the static player
 * MainActivity.mp. Before each test, one-second clips are registered for all five sounds, and each
 * test builds a fresh activity with start(). After each test, whatever controller is still held is
 * destroyed. Dialog steps go through Host, and Host.idle() runs the posted work, since the main
 * looper stays paused until told to run.
 */
package apps.infinite.typingsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** What the player screen does, each step as the user takes it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set by start(). Tests that destroy the activity themselves null it, so stopActivity does not
     * destroy it a second time.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void giveSounds() {
        // The shadow MediaPlayer only creates players for sources it has media info for, so every
        // raw clip is registered before the activity loads one.
        Host.giveSounds(1000);
    }

    @After
    public void stopActivity() {
        // Null when a test has already destroyed its own activity.
        if (controller != null) {
            controller.destroy();
        }
    }

    MainActivity start() {
        // setup() runs the activity through create, start, resume and visible, so its views and
        // player exist when this returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    static int icon(MainActivity activity, int viewId) {
        // Reads the resource id that the image's drawable was created from, so tests can compare
        // icons against R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Opens the timer list and clicks the row at index item: 0 is Cancel Timer, 1 is Custom
     * Duration, and 2 onward are the presets in the order the list test checks. Idling after each
     * click lets the dialog appear and lets the click's posted work run.
     */
    void pickTimer(int item) {
        activity.findViewById(R.id.timer).performClick();
        Host.idle();
        // The timer list is the newest dialog shown at this point.
        ListView list = Host.latestDialog().getListView();
        list.performItemClick(null, item, item);
        Host.idle();
    }

    void clickButton(int which) {
        // which is one of the AlertDialog.BUTTON_* constants, applied to the newest dialog.
        Host.latestDialog().getButton(which).performClick();
        Host.idle();
    }

    TextView timerText() {
        return activity.findViewById(R.id.timertext);
    }

    /** Lets the tick thread's posts run until the condition holds, for at most five seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of 20 ms make up the five seconds. Each round idles the looper, so UI updates
        // posted from the tick thread run on the test thread.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            Host.idle();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void storedSoundPicksItsClipAndAnyOtherValuePicksSound1() {
        Context app = RuntimeEnvironment.getApplication();
        // Each pair is a stored code and the clip it should load. 0 here means nothing is stored
        // at all, which should fall back to sound1 just like the out-of-range 9.
        int[][] cases = {{3, R.raw.sound3}, {9, R.raw.sound1}, {0, R.raw.sound1}};
        for (int[] c : cases) {
            if (c[0] == 0) {
                // Clearing the file removes any code left by the previous case.
                app.getSharedPreferences("SOUND_PREF", 0).edit().clear().commit();
            } else {
                app.getSharedPreferences("SOUND_PREF", 0).edit().putInt("soundcode", c[0]).commit();
            }
            start();
            // mp is static, so it is read right after each start to see which clip that new
            // activity loaded.
            assertEquals(Host.source(c[1]), shadowOf(MainActivity.mp).getDataSource());
            // The activity is destroyed so the next case builds a fresh one that rereads the
            // preference. Nulling the controller keeps stopActivity from destroying it again.
            controller.destroy();
            controller = null;
        }
    }

    @Test
    public void playStartsTheLoopAndPausesIt() {
        start();
        activity.findViewById(R.id.play).performClick();
        // One tap starts looping playback and swaps the icon to pause; a second tap pauses and
        // restores play.
        assertTrue(MainActivity.mp.isPlaying());
        assertTrue(MainActivity.mp.isLooping());
        assertEquals(R.drawable.pause, icon(activity, R.id.play));

        activity.findViewById(R.id.play).performClick();
        assertFalse(MainActivity.mp.isPlaying());
        assertEquals(R.drawable.play, icon(activity, R.id.play));
    }

    @Test
    public void presetStartsPlaybackAndCountdownAndCancelTimerHidesIt() {
        start();
        activity.findViewById(R.id.timer).performClick();
        Host.idle();
        ListView list = Host.latestDialog().getListView();
        // The expected order of the timer list; pickTimer's indices refer to these positions.
        String[] items = {"Cancel Timer", "Custom Duration", "1 Minute", "5 Minutes", "10 Minutes",
                "20 Minutes", "30 Minutes", "1 Hour", "2 Hours", "4 Hours"};
        assertEquals(items.length, list.getAdapter().getCount());
        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i], list.getAdapter().getItem(i).toString());
        }
        // Index 3 is 5 Minutes, so the countdown should read 00:05:00 in hours:minutes:seconds.
        list.performItemClick(null, 3, 3);
        Host.idle();

        assertTrue(MainActivity.mp.isPlaying());
        assertEquals("00:05:00", timerText().getText().toString());
        assertEquals(View.VISIBLE, timerText().getVisibility());
        assertEquals("Timer is set", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.timer2, icon(activity, R.id.timer));
        assertEquals(R.drawable.pause, icon(activity, R.id.play));
        // Choosing an item also closes the list dialog.
        assertFalse(Host.latestDialog().isShowing());

        // Cancel Timer hides the countdown text and restores the idle timer icon.
        pickTimer(0);
        assertEquals(View.INVISIBLE, timerText().getVisibility());
        assertEquals(R.drawable.timer1, icon(activity, R.id.timer));
    }

    @Test
    public void customDurationStartsOnOkAndOpensAgainAfterCancelOrDismiss() {
        start();
        pickTimer(1);
        // Neither the negative button nor cancelling the dialog starts anything, and Custom
        // Duration can be opened again after each.
        clickButton(AlertDialog.BUTTON_NEGATIVE);
        pickTimer(1);
        Host.latestDialog().cancel();
        Host.idle();
        assertFalse(MainActivity.mp.isPlaying());

        pickTimer(1);
        // hours and minutes are the activity's pickers; 2 and 15 should give 02:15:00 once OK is
        // pressed.
        activity.hours.setValue(2);
        activity.minutes.setValue(15);
        clickButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(MainActivity.mp.isPlaying());
        assertEquals("02:15:00", timerText().getText().toString());
        assertEquals(View.VISIBLE, timerText().getVisibility());
        assertEquals(R.drawable.timer2, icon(activity, R.id.timer));
    }

    @Test
    public void countdownTicksAndPausesOnlyAtZeroEvenAfterCustomIsCancelled() throws Exception {
        start();
        pickTimer(2);
        // Setting endAt to 3000 cuts the one-minute preset short, so the text reaches 00:00:02
        // within the wait while playback continues.
        activity.endAt = 3000;
        waitFor(() -> timerText().getText().toString().equals("00:00:02"));
        assertTrue(MainActivity.mp.isPlaying());

        // Opening Custom Duration and cancelling it leaves the running countdown as it was.
        pickTimer(1);
        clickButton(AlertDialog.BUTTON_NEGATIVE);
        // A positive endAt and visible text show that the cancelled picker left the countdown
        // running.
        assertTrue(activity.endAt > 0);
        assertEquals(View.VISIBLE, timerText().getVisibility());

        // When the countdown reaches zero it hides its text, pauses playback and resets both
        // icons.
        waitFor(() -> timerText().getVisibility() == View.INVISIBLE);
        assertFalse(MainActivity.mp.isPlaying());
        assertEquals(R.drawable.play, icon(activity, R.id.play));
        assertEquals(R.drawable.timer1, icon(activity, R.id.timer));
    }

    @Test
    public void volumeBarShowsAndSetsTheMusicStreamVolume() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The music stream is set to 4 before start, so the bar's starting progress can be checked
        // against a known value.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        start();
        SeekBar bar = activity.findViewById(R.id.volbar);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
        assertEquals(4, bar.getProgress());

        // Moving the bar writes straight through to the music stream volume.
        bar.setProgress(9);
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void chooseSoundSavesTheCodeAndOpensThePicker() {
        start();
        activity.findViewById(R.id.choosesound).performClick();
        // With nothing stored yet, tapping choose sound should store code 1, start SoundPicker and
        // finish the player.
        assertEquals(1, activity.getSharedPreferences("SOUND_PREF", 0).getInt("soundcode", -1));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SoundPicker.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksFirstAndYesOpensTheMainMenu() {
        start();
        activity.onBackPressed();
        Host.idle();
        assertTrue(Host.latestDialog().isShowing());
        // Both the negative button and a plain cancel should leave the player open; only the
        // positive button leaves it.
        clickButton(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        Host.idle();
        Host.latestDialog().cancel();
        Host.idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        Host.idle();
        clickButton(AlertDialog.BUTTON_POSITIVE);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Yes should open MainMenu and finish the player.
        assertEquals(MainMenu.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoAdLoadedBothScreensShowTheBannerSlotAndTheNativeAdViewInTheBackDialog() {
        start();
        // The picker is built alongside the player so that the same checks run on both screens.
        ActivityController<SoundPicker> picker = Robolectric.buildActivity(SoundPicker.class).setup();
        for (AppCompatActivity screen : new AppCompatActivity[] {activity, picker.get()}) {
            assertNotNull(screen.findViewById(R.id.appodealBannerView));
            screen.onBackPressed();
            Host.idle();
            assertNotNull(Host.latestDialog().findViewById(R.id.native_ad_view_content_stream));
        }
        picker.destroy();
    }

    @Test
    public void leavingAfterEveryKindOfRestartLeavesNoLoopSeekingTheReleasedPlayer() throws Exception {
        // 100 ms clips keep each loop cycle short, so a loop timer left behind would act within
        // the sleep at the end of the test.
        Host.giveSounds(100);
        start();
        // EMULATE makes calls on the player in an invalid state, such as one that has been
        // released, fail as they would on a device instead of passing silently.
        shadowOf(MainActivity.mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Play, then a preset and the custom picker while playing, then play again after the
        // countdown has stopped playback: each start replaces the loop timer.
        activity.findViewById(R.id.play).performClick();
        pickTimer(3);
        pickTimer(1);
        clickButton(AlertDialog.BUTTON_POSITIVE);
        // Shrinks the countdown to one second so that it stops playback during the wait.
        activity.endAt = 1000;
        waitFor(() -> !MainActivity.mp.isPlaying());
        activity.findViewById(R.id.play).performClick();
        activity.onBackPressed();
        Host.idle();
        clickButton(AlertDialog.BUTTON_POSITIVE);
        // Destroying the activity releases the player. The sleep and idle then give any leftover
        // loop timer time to post work, and that work would fail against the released player.
        controller.destroy();
        controller = null;

        Thread.sleep(300);
        Host.idle();
    }
}

/*
 * Runs the sound playback screen. It loads one of five bundled clips, chosen by a stored
 * preference, into a shared static MediaPlayer and loops it two ways: through the player's own
 * looping flag and through a java.util.Timer that seeks back to the start shortly before each pass
 * ends. The play button, a list of preset durations and a custom hours-and-minutes picker all
 * start playback with the same sequence, and the timer dialogs also set endAt, the remaining time
 * in milliseconds. A background thread posts a step to the UI thread every second that decrements
 * endAt, shows it as HH:MM:SS and pauses playback when it reaches zero. A seek bar sets the music
 * stream volume, and ads appear as a banner, as a native view in the exit dialog and as an
 * interstitial shown before returning to MainMenu.
 */
package apps.infinite.typingsound;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.NativeAd;
import com.appodeal.ads.native_ad.views.NativeAdViewContentStream;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {
    /**
     * Single player for the chosen clip, created in onCreate and released in onDestroy. Every
     * play, pause, seek and looping call in this class goes through it, and each of those calls
     * runs on the UI thread.
     */
    public static MediaPlayer mp;
    NumberPicker hours;
    NumberPicker minutes;
    TextView separator;
    TextView hourstext;
    TextView minutestext;
    TextView timertext;
    /**
     * Ticker that wakes every second and posts the countdown step to the UI thread. It runs from
     * onCreate until onDestroy interrupts it, whether or not a timer is set.
     */
    Thread t;
    TableLayout TL;
    ImageView play;
    ImageView timer;
    ImageView choosesound;

    /**
     * Playback state: 0 means paused or stopped, 1 means playing. The play button toggles on it,
     * the timer dialogs set it to 1, and the countdown resets it to 0 when it reaches zero.
     */
    int x;
    /**
     * Hour, minute and second parts shared by the dialogs, which set them from the chosen
     * duration, and by the ticker, which overwrites them from endAt every second.
     */
    int inputminute;
    int inputhour;
    int inputsecond;
    /**
     * Remaining countdown time in milliseconds, always a whole number of minutes when set from a
     * dialog. The ticker subtracts 1000 every second even when no timer is set, so the value goes
     * negative while idle.
     */
    int endAt;
    int soundchoice;
    /**
     * Delay and period of the loop-restart task in milliseconds: the clip length less 10 ms.
     */
    long WaitingTime;

    /**
     * The index of an item in this list is the case number handled in timerpicker1, so reordering
     * the entries requires renumbering the switch.
     */
    CharSequence[] duration =
            {"Cancel Timer", "Custom Duration", "1 Minute", "5 Minutes", "10 Minutes", "20 Minutes", "30 Minutes", "1 Hour", "2 Hours", "4 Hours"};
    /**
     * Timer and task that seek mp back to the start once per clip length. Both stay null until
     * playback is first started.
     */
    Timer loopTimer;
    TimerTask loopTask;
    TableLayout.LayoutParams params;

    SharedPreferences pref;
    boolean mShowNonPersonalizedAdRequests;

    NativeAd mNativeAd;
    LayoutInflater inflater;
    /**
     * Native ad view inside the inflated layout. It stays null when no native ad is available
     * during onCreate.
     */
    NativeAdViewContentStream nav_cs;
    /**
     * Layout inflated once in onCreate and given to the exit dialog on every back press. It must
     * be removed from one dialog before the next dialog can take it.
     */
    View view;

    /**
     * Holds the stored clip number under the key soundcode. getInt falls back to 1 when nothing
     * has been saved.
     */
    SharedPreferences soundpref;
    SharedPreferences.Editor soundeditor;

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        play = findViewById(R.id.play);
        timer = findViewById(R.id.timer);
        choosesound = findViewById(R.id.choosesound);

        soundpref = getSharedPreferences("SOUND_PREF", Context.MODE_PRIVATE);
        soundeditor = soundpref.edit();
        soundchoice = soundpref.getInt("soundcode", 1);

        // Values 1 to 5 pick the matching bundled clip. Any other stored value falls back to
        // sound1, the same clip as the default.
        if (soundchoice == 1) {
            mp = MediaPlayer.create(this, R.raw.sound1);
        } else if (soundchoice == 2) {
            mp = MediaPlayer.create(this, R.raw.sound2);
        } else if (soundchoice == 3) {
            mp = MediaPlayer.create(this, R.raw.sound3);
        } else if (soundchoice == 4) {
            mp = MediaPlayer.create(this, R.raw.sound4);
        } else if (soundchoice == 5) {
            mp = MediaPlayer.create(this, R.raw.sound5);
        } else {
            mp = MediaPlayer.create(this, R.raw.sound1);
        }

        choosesound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current choice is written before leaving, so the key exists even if it had
                // only been defaulted. Finishing then triggers onDestroy, which releases mp.
                soundeditor.putInt("soundcode", soundchoice);
                soundeditor.apply();
                startActivity(new Intent(MainActivity.this, SoundPicker.class));
                finish();
            }
        });

        timertext = findViewById(R.id.timertext);

        // The screen opens with playback paused.
        x = 0;
        t = new Thread() {
            @Override
            public void run() {
                try {
                    // The loop ends either through the isInterrupted check or through the
                    // InterruptedException thrown by sleep. Both come from the interrupt in
                    // onDestroy, and the catch just lets run return.
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        // All countdown work is posted to the UI thread, so endAt, x and the views
                        // are only touched there and need no locking.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Decrement first, then split using integer division. For endAt =
                                // 3,725,000 the second count is 3725, giving 1 hour, 62 - 60 = 2
                                // minutes and 3725 - 3600 - 120 = 5 seconds, shown as 01:02:05.
                                endAt -= 1000;
                                inputhour = (int) Math.floor(endAt / 1000 / 3600);
                                inputminute = (int) Math.floor(endAt / 1000 / 60 - inputhour * 60);
                                inputsecond = endAt / 1000 - inputhour * 3600 - inputminute * 60;

                                timertext.setText(String.format("%02d", inputhour) + ":" + String.format("%02d", inputminute) + ":" + String.format("%02d", inputsecond));

                                // While idle or after Cancel, endAt is negative here. The label is
                                // hidden again on each tick, which covers the negative text set
                                // just above.
                                if (endAt < 0) {
                                    timertext.setText("00:00:00");
                                    timertext.setVisibility(View.INVISIBLE);
                                }

                                // Reaching exactly zero ends a running timer. Dialog values are
                                // multiples of 1000, so decrementing by 1000 lands on 0 instead of
                                // skipping past it. Playback pauses, both icons return to their
                                // idle images, and on later ticks the countdown continues into
                                // negative values.
                                if (endAt == 0) {
                                    timertext.setText("00:00:00");
                                    timertext.setVisibility(View.INVISIBLE);
                                    x = 0;
                                    mp.pause();
                                    mp.setLooping(false);
                                    play.setImageResource(R.drawable.play);
                                    timer.setImageResource(R.drawable.timer1);
                                }
                            }
                        });
                    }
                } catch (InterruptedException ignored) {
                }
            }
        };
        t.start();

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With x == 0 this starts looped playback, and with x == 1 it pauses. Starting
                // here leaves endAt alone, so a countdown that is already running keeps counting.
                if (x == 0) {
                    x = 1;
                    // A new Timer is created on each start. Every start path cancels the Timer it
                    // replaces first, so at most one loop timer is alive for pause, back-confirm
                    // and onDestroy to cancel.
                    if (loopTimer != null) {
                        loopTimer.cancel();
                    }
                    loopTimer = new Timer();
                    loopTask = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mp.seekTo(0);
                                }
                            });
                        }
                    };

                    // The task first fires after the clip length less 10 ms and then repeats at
                    // that interval. For a 2,000 ms clip it seeks to the start at 1,990 ms, 3,980
                    // ms and so on. Timer.schedule throws IllegalArgumentException for a negative
                    // delay or a non-positive period, so the clip must be longer than 10 ms.
                    WaitingTime = mp.getDuration() - 10;
                    loopTimer.schedule(loopTask, WaitingTime, WaitingTime);

                    mp.start();
                    mp.setLooping(true);
                    play.setImageResource(R.drawable.pause);
                } else if (x == 1) {
                    // x becomes 1 only on paths that also assign loopTask and loopTimer, so
                    // neither is null here. Pausing leaves endAt untouched, so the countdown keeps
                    // running while playback is paused.
                    x = 0;
                    mp.pause();
                    mp.setLooping(false);
                    loopTask.cancel();
                    loopTimer.cancel();
                    play.setImageResource(R.drawable.play);
                }
            }
        });


        // Picker layout for the custom-duration dialog, built once here and reused by every
        // timerpicker2 call. Out of a weight sum of 4, the picker row takes 3 and the label row
        // takes 1.
        TL = new TableLayout(MainActivity.this);
        TL.setGravity(Gravity.CENTER);
        TL.setWeightSum(4);

        hours = new NumberPicker(MainActivity.this);
        // Hours range from 0 to 23 and minutes from 0 to 59, so the largest custom duration is
        // 23:59, or 86,340,000 ms, well within int range.
        hours.setMaxValue(23);
        hours.setMinValue(0);
        // Zero-pads the displayed value, so 7 appears as 07. getValue still returns the plain int.
        hours.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.getDefault(), "%02d", value);
            }
        });
        TableRow.LayoutParams params1 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 5);
        hours.setLayoutParams(params1);
        hours.setGravity(Gravity.CENTER);

        separator = new TextView(MainActivity.this);
        separator.setText(":");
        TableRow.LayoutParams params2 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1);
        separator.setLayoutParams(params2);
        separator.setGravity(Gravity.CENTER);

        minutes = new NumberPicker(MainActivity.this);
        minutes.setMaxValue(59);
        minutes.setMinValue(0);
        minutes.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.getDefault(), "%02d", value);
            }
        });
        TableRow.LayoutParams params3 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 5);
        minutes.setLayoutParams(params3);
        minutes.setGravity(Gravity.CENTER);

        hourstext = new TextView(MainActivity.this);
        hourstext.setText("Hours");
        TableRow.LayoutParams params4 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1);
        hourstext.setLayoutParams(params4);
        hourstext.setGravity(Gravity.CENTER);

        minutestext = new TextView(MainActivity.this);
        minutestext.setText("Minutes");
        TableRow.LayoutParams params5 = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1);
        minutestext.setLayoutParams(params5);
        minutestext.setGravity(Gravity.CENTER);

        params = new TableLayout.LayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));

        TableRow tr1 = new TableRow(MainActivity.this);
        // Widths in this row are split 5 + 1 + 5 = 11 for hours, colon and minutes, matching the
        // weight sum. The label row below splits 1 + 1 = 2.
        TableRow.LayoutParams tr1Params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 0, 3);
        tr1.setLayoutParams(tr1Params);
        tr1.setWeightSum(11);

        TableRow tr2 = new TableRow(MainActivity.this);
        TableRow.LayoutParams tr2Params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 0, 1);
        tr2.setLayoutParams(tr2Params);
        tr2.setWeightSum(2);

        tr1.addView(hours);
        tr1.addView(separator);
        tr1.addView(minutes);

        tr2.addView(hourstext);
        tr2.addView(minutestext);

        TL.setLayoutParams(params);
        TL.addView(tr1);
        TL.addView(tr2);

        // Opens the preset duration list. The custom picker is reached from that list.
        timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timerpicker1();
            }
        });

        //Setup VolumeBar
        AudioManager audiomanager;
        audiomanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int max = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
        SeekBar volcontrol = findViewById(R.id.volbar);
        // The seek bar range matches the music stream's volume index, from 0 to its maximum, and
        // starts at the current volume.
        volcontrol.setMax(max);
        volcontrol.setProgress(volume);
        volcontrol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each change, including one made in code, is written straight to the music
                // stream. Flags of 0 mean the system shows no volume panel.
                audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        //Check if NPA AdRequest
        pref = getApplicationContext().getSharedPreferences("NPA", Context.MODE_PRIVATE);
        // Stored flag, false when it was never saved.
        mShowNonPersonalizedAdRequests = pref.getBoolean("npa?", false);
        Bundle bundle = new Bundle();
        if (mShowNonPersonalizedAdRequests) {
            bundle.putString("npa", "1");
        }

        //Appodeal banner and interstitial
        Appodeal.setBannerViewId(R.id.appodealBannerView);
        // The banner is shown in the layout's banner view as soon as the screen opens.
        Appodeal.show(this, Appodeal.BANNER_VIEW);

        // Only the closed event acts. It opens MainMenu, completing the exit that showInterstitial
        // began when an interstitial was available.
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean isPrecache) {
            }

            @Override
            public void onInterstitialFailedToLoad() {
            }

            @Override
            public void onInterstitialShown() {
            }

            @Override
            public void onInterstitialClicked() {
            }

            @Override
            public void onInterstitialClosed() {
                startActivity(new Intent(MainActivity.this, MainMenu.class));
                finish();
            }

            @Override
            public void onInterstitialExpired() {
            }

            @Override
            public void onInterstitialShowFailed() {
            }
        });

        //Setup Native Ads to be shown on dialog
        inflater = LayoutInflater.from(MainActivity.this);
        // Inflated without a parent so the exit dialog can host it. The layout is created even
        // when no ad is available, and the dialog then shows it with no ad attached.
        view = inflater.inflate(R.layout.native_ad, null);
        List<NativeAd> nativeAds = Appodeal.getNativeAds(1);
        // Returning here ends onCreate, so any setup placed after this check would be skipped
        // whenever no native ad is cached. It must stay the last step.
        if (nativeAds.isEmpty()) {
            return;
        }
        mNativeAd = nativeAds.get(0);
        nav_cs = view.findViewById(R.id.native_ad_view_content_stream);
        nav_cs.setNativeAd(mNativeAd);
    }

    /**
     * Shows the custom hours-and-minutes dialog around the shared TL layout. Its OK handler sets
     * endAt from the pickers, starts looped playback with the same sequence as the play button,
     * and shows the countdown label and the active timer icon.
     */
    public double timerpicker2() {
        //Dialog hours and minutes picker
        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
        alert.setTitle("Select Hours and Minutes");
        // TL is the one instance built in onCreate. Every way this dialog closes removes it from
        // its parent, because adding a view that still has a parent throws IllegalStateException.
        alert.setView(TL);

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                //Calculate inputtime and endAt
                inputhour = hours.getValue();
                inputminute = minutes.getValue();
                // Only whole minutes are possible here, so inputsecond is always 0. For example, 1
                // hour 30 minutes gives 5,400,000 ms, and 5400 - 3600 - 1800 = 0 seconds.
                endAt = (inputhour * 60 * 60 * 1000) + (inputminute * 60 * 1000);
                inputsecond = (endAt / 1000) - (inputhour * 60 * 60) - (inputminute * 60);

                //Start looped playback
                x = 1;
                if (loopTimer != null) {
                    loopTimer.cancel();
                }
                loopTimer = new Timer();
                loopTask = new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mp.seekTo(0);
                            }
                        });
                    }
                };

                WaitingTime = mp.getDuration() - 10;
                loopTimer.schedule(loopTask, WaitingTime, WaitingTime);

                mp.start();
                mp.setLooping(true);
                play.setImageResource(R.drawable.pause);
                timer.setImageResource(R.drawable.timer2);
                // The label shows the full duration right away. The ticker lowers it by one second
                // on its next pass, which comes within a second.
                timertext.setText(String.format("%02d", inputhour) + ":" + String.format("%02d", inputminute) + ":" + String.format("%02d", inputsecond));
                timertext.setVisibility(View.VISIBLE);

                Toast.makeText(MainActivity.this, "Timer is set", Toast.LENGTH_SHORT).show();

                //Detach picker layout so it can be reused
                ((ViewGroup) TL.getParent()).removeView(TL);
            }
        });

        alert.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                //Detach picker layout so it can be reused
                ((ViewGroup) TL.getParent()).removeView(TL);
            }
        });

        // Back or an outside tap cancels the dialog instead of pressing a button, so this listener
        // is needed as well. Without it, TL would keep its parent and the next dialog could not
        // take it.
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                //Detach picker layout so it can be reused
                ((ViewGroup) TL.getParent()).removeView(TL);
            }
        });

        alert.create().show();

        //Return current endAt in milliseconds (the dialog choice is applied later)
        return endAt;
    }

    /**
     * Shows the preset list. Each preset starts playback and sets endAt, Cancel clears the
     * countdown, and Custom hands over to timerpicker2.
     */
    public double timerpicker1() {
        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
        alert.setTitle("Select Timer Duration");
        // Passing -1 means no item appears selected when the list opens. Any tap other than Custom
        // closes the dialog through the code after the switch.
        alert.setSingleChoiceItems(duration, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Cancel only clears the countdown and its display. x, mp and the loop
                        // timer are left as they are, so running playback continues, and the
                        // shared code below turns this choice into endAt = 0.
                        inputhour = 0;
                        inputminute = 0;
                        timer.setImageResource(R.drawable.timer1);
                        timertext.setVisibility(View.INVISIBLE);
                        break;

                    case 1:
                        // The custom item only opens the picker. Its OK handler sets the
                        // countdown, so the shared code below is skipped and a running countdown
                        // stays as it is until then.
                        timerpicker2();
                        dialog.dismiss();
                        return;

                    // Presets 2 to 9 each repeat the play button's start sequence and differ only
                    // in the hours and minutes set first. Here 1 minute becomes 60,000 ms after
                    // the switch.
                    case 2:
                        inputhour = 0;
                        inputminute = 1;

                        //Start looped playback
                        x = 1;
                        if (loopTimer != null) {
                            loopTimer.cancel();
                        }
                        loopTimer = new Timer();
                        loopTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mp.seekTo(0);
                                    }
                                });
                            }
                        };

                        // Each preset case builds its own Timer and task. A change to the looping
                        // scheme has to be made in every preset case, in timerpicker2 and in the
                        // play button alike.
                        WaitingTime = mp.getDuration() - 10;
                        loopTimer.schedule(loopTask, WaitingTime, WaitingTime);

                        mp.start();
                        mp.setLooping(true);
                        play.setImageResource(R.drawable.pause);
                        // The timer2 icon marks an active countdown. The ticker and Cancel restore
                        // timer1.
                        timer.setImageResource(R.drawable.timer2);
                        timertext.setVisibility(View.VISIBLE);

                        Toast.makeText(MainActivity.this, "Timer is set", Toast.LENGTH_SHORT).show();
                        break;

                    // 5 minutes: endAt becomes 300,000 ms.
                    case 3:
                        inputhour = 0;
                        inputminute = 5;

                        //Start looped playback
                        x = 1;
                        if (loopTimer != null) {
                            loopTimer.cancel();
                        }
                        loopTimer = new Timer();
                        loopTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mp.seekTo(0);
                                    }
                                });
                            }
                        };

                        WaitingTime = mp.getDuration() - 10;
                        loopTimer.schedule(loopTask, WaitingTime, WaitingTime);

                        mp.start();
                        mp.setLooping(true);
                        play.setImageResource(R.drawable.pause);
                        timer.setImageResource(R.drawable.timer2);
                        timertext.setVisibility(View.VISIBLE);

                        Toast.makeText(MainActivity.this, "Timer is set", Toast.LENGTH_SHORT).show();
                        break;

                    // 10 minutes: endAt becomes 600,000 ms.
                    case 4:
                        inputhour = 0;
                        inputminute = 10;

                        //Start looped playback
                        x = 1;
                        if (loopTimer != null) {
                            loopTimer.cancel();
                        }
                        loopTimer = new Timer();
                        loopTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mp.seekTo(0);
                                    }
                                });
                            }
                        };

                        WaitingTime = mp.getDuration() - 10;
                        loopTimer.schedule(loopTask, WaitingTime, WaitingTime);

                        mp.start();
                        mp.setLooping(true);
                        play.setImageResource(R.drawable.pause);
                        timer.setImageResource(R.drawable.timer2);
                        timertext.setVisibility(View.VISIBLE);

                        Toast.makeText(MainActivity.this, "Timer is set", Toast.LENGTH_SHORT).show();
                        break;

                    // 20 minutes: endAt becomes 1,200,000 ms.
                    case 5:
                        inputhour = 0;
                        inputminute = 20;

                        //Start looped playback
                        x = 1;
                        if (loopTimer != null) {
                            loopTimer.cancel();
                        }
                        loopTimer = new Timer();
                        loopTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mp.seekTo(0);
                                    }
                                });
                            }
                        };

                        WaitingTime = mp.getDuration() - 10;
                        loopTimer.schedule(loopTask, WaitingTime, WaitingTime);

                        mp.start();
                        mp.setLooping(true);
                        play.setImageResource(R.drawable.pause);
                        timer.setImageResource(R.drawable.timer2);
                        timertext.setVisibility(View.VISIBLE);

                        Toast.makeText(MainActivity.this, "Timer is set", Toast.LENGTH_SHORT).show();
                        break;

                    case 6:
                        inputhour = 0;
                        inputminute = 30;

                        //Start looped playback
                        x = 1;
                        if (loopTimer != null) {
                            loopTimer.cancel();
                        }
                        loopTimer = new Timer();
                        loopTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mp.seekTo(0);
                                    }
                                });
                            }
                        };

                        WaitingTime = mp.getDuration() - 10;
                        loopTimer.schedule(loopTask, WaitingTime, WaitingTime);

                        mp.start();
                        mp.setLooping(true);
                        play.setImageResource(R.drawable.pause);
                        timer.setImageResource(R.drawable.timer2);
                        timertext.setVisibility(View.VISIBLE);

                        Toast.makeText(MainActivity.this, "Timer is set", Toast.LENGTH_SHORT).show();
                        break;

                    // 1 hour: endAt becomes 3,600,000 ms, shown as 01:00:00.
                    case 7:
                        inputhour = 1;
                        inputminute = 0;

                        //Start looped playback
                        x = 1;
                        if (loopTimer != null) {
                            loopTimer.cancel();
                        }
                        loopTimer = new Timer();
                        loopTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mp.seekTo(0);
                                    }
                                });
                            }
                        };

                        WaitingTime = mp.getDuration() - 10;
                        loopTimer.schedule(loopTask, WaitingTime, WaitingTime);

                        mp.start();
                        mp.setLooping(true);
                        play.setImageResource(R.drawable.pause);
                        timer.setImageResource(R.drawable.timer2);
                        timertext.setVisibility(View.VISIBLE);

                        Toast.makeText(MainActivity.this, "Timer is set", Toast.LENGTH_SHORT).show();
                        break;

                    // 2 hours: endAt becomes 7,200,000 ms.
                    case 8:
                        inputhour = 2;
                        inputminute = 0;

                        //Start looped playback
                        x = 1;
                        if (loopTimer != null) {
                            loopTimer.cancel();
                        }
                        loopTimer = new Timer();
                        loopTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mp.seekTo(0);
                                    }
                                });
                            }
                        };

                        WaitingTime = mp.getDuration() - 10;
                        loopTimer.schedule(loopTask, WaitingTime, WaitingTime);

                        mp.start();
                        mp.setLooping(true);
                        play.setImageResource(R.drawable.pause);
                        timer.setImageResource(R.drawable.timer2);
                        timertext.setVisibility(View.VISIBLE);

                        Toast.makeText(MainActivity.this, "Timer is set", Toast.LENGTH_SHORT).show();
                        break;

                    // 4 hours, the longest preset: endAt becomes 14,400,000 ms, and the ticker
                    // needs 14,400 ticks to reach zero.
                    case 9:
                        inputhour = 4;
                        inputminute = 0;

                        //Start looped playback
                        x = 1;
                        if (loopTimer != null) {
                            loopTimer.cancel();
                        }
                        loopTimer = new Timer();
                        loopTask = new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mp.seekTo(0);
                                    }
                                });
                            }
                        };

                        WaitingTime = mp.getDuration() - 10;
                        loopTimer.schedule(loopTask, WaitingTime, WaitingTime);

                        mp.start();
                        mp.setLooping(true);
                        play.setImageResource(R.drawable.pause);
                        timer.setImageResource(R.drawable.timer2);
                        timertext.setVisibility(View.VISIBLE);

                        Toast.makeText(MainActivity.this, "Timer is set", Toast.LENGTH_SHORT).show();
                        break;
                }

                // This runs after every choice but Custom, including Cancel, and restarts the
                // countdown from the chosen duration; for example, 30 minutes gives 1,800,000 ms.
                endAt = (inputhour * 60 * 60 * 1000) + (inputminute * 60 * 1000);
                // Always 0 for the presets, since they are whole minutes.
                inputsecond = (endAt / 1000) - (inputhour * 60 * 60) - (inputminute * 60);

                // Also written for Cancel, where it reads 00:00:00 behind the hidden label.
                timertext.setText(String.format("%02d", inputhour) + ":" + String.format("%02d", inputminute) + ":" + String.format("%02d", inputsecond));

                dialog.dismiss();
                alert.create().dismiss();
            }
        });

        alert.create().show();

        //Return current endAt in milliseconds (the dialog choice is applied later)
        return endAt;
    }

    /**
     * Confirmed exit. If an interstitial is loaded, it is shown, this screen finishes, and the
     * closed callback opens MainMenu. Otherwise MainMenu opens at once.
     */
    private void showInterstitial() {
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            Appodeal.show(this, Appodeal.INTERSTITIAL);
            finish();
        } else {
            startActivity(new Intent(this, MainMenu.class));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);

        alert.setMessage("Go back to main menu (sound play will stop)?\n");
        alert.setTitle("Exit Confirmation");
        // The same inflated ad layout is added on every back press. The NO and cancel handlers
        // remove it from the dialog so the next press can add it again, while YES leaves the
        // screen instead.
        alert.setView(view);
        alert.setCancelable(true);

        alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The null checks cover a back press before playback was ever started, when both
                // fields are still null. The player itself is stopped in onDestroy once the screen
                // finishes.
                if (loopTask != null) {
                    loopTask.cancel();
                }
                if (loopTimer != null) {
                    loopTimer.cancel();
                }
                showInterstitial();
            }
        });

        alert.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        });

        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        });

        alert.create().show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes each ad type this screen uses: banner, native and interstitial.
        Appodeal.onResume(this, Appodeal.BANNER_VIEW);
        Appodeal.onResume(this, Appodeal.NATIVE);
        Appodeal.onResume(this, Appodeal.INTERSTITIAL);
    }

    @Override
    public void onDestroy() {
        // Teardown order: release the player, destroy the ads, stop the ticker, cancel the loop
        // timer, and call super.onDestroy last.
        if (mp != null) {
            mp.stop();
            mp.release();
        }
        Appodeal.destroy(Appodeal.BANNER);
        Appodeal.destroy(Appodeal.NATIVE);
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
        Appodeal.destroy(Appodeal.INTERSTITIAL);
        if (t != null) {
            t.interrupt();
            t = null;
        }
        if (loopTask != null) {
            loopTask.cancel();
        }
        // Cancelling the Timer discards its scheduled task and ends its background thread. The
        // null checks cover a screen where playback was never started.
        if (loopTimer != null) {
            loopTimer.cancel();
        }
        super.onDestroy();
    }
}

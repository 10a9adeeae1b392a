/*
 * Lets the user pick one of five typing sounds, preview each one, and save the choice. onCreate
 * reads the stored sound number into sc, colours the matching row, and wires two kinds of
 * handlers: play/stop buttons that share one MediaPlayer (mptochoose) with flags x1..x5 marking
 * which preview is playing, and row/label taps that change sc and the highlight without saving.
 * The choice is written to preferences only when the user confirms in the dialog that back-press
 * opens; confirming also opens MainActivity and finishes this screen. Ad banners and a native ad
 * are set up at the end of onCreate, and the inflated native ad layout is reused inside that
 * dialog.
 */
package apps.infinite.typingsound;

import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.NativeAd;
import com.appodeal.ads.native_ad.views.NativeAdViewContentStream;

import java.util.List;

/**
 * Screen state lives in fields shared by all the anonymous listeners; the five rows, labels and
 * buttons are indexed 1 to 5 in step with sc and the x flags.
 */
public class SoundPicker extends AppCompatActivity {

    TableRow soundview1;
    TableRow soundview2;
    TableRow soundview3;
    TableRow soundview4;
    TableRow soundview5;

    TextView soundtext1;
    TextView soundtext2;
    TextView soundtext3;
    TextView soundtext4;
    TextView soundtext5;

    ImageView soundplay1;
    ImageView soundplay2;
    ImageView soundplay3;
    ImageView soundplay4;
    ImageView soundplay5;
    /**
     * The single preview player for all five buttons; stopPlaying stops, releases and sets it to
     * null, so at most one preview exists at a time.
     */
    MediaPlayer mptochoose;
    MediaPlayer mp;
    /**
     * Read from the "NPA" preferences in onCreate; defaults to false when nothing is stored.
     */
    boolean mShowNonPersonalizedAdRequests;
    NativeAd mNativeAd;
    NativeAdViewContentStream nav_cs;
    LayoutInflater inflater;
    /**
     * The native ad layout, inflated once with no parent and placed in each confirmation dialog,
     * so it must be detached before the next dialog can take it.
     */
    View view;

    /**
     * Invariant kept by the play handlers: at most one of x1..x5 is 1, because starting one
     * preview resets the other four to 0.
     */
    int x1; //if playing x1 == 1 else x1 == 0
    int x2; //if playing x2 == 1 else x2 == 0
    int x3; //if playing x3 == 1 else x3 == 0
    int x4; //if playing x4 == 1 else x4 == 0
    int x5; //if playing x5 == 1 else x5 == 0

    /**
     * Holds the saved sound number under "soundcode"; the editor is created once and used only
     * when the choice is confirmed.
     */
    SharedPreferences soundpref;
    SharedPreferences.Editor soundeditor;

    SharedPreferences pref;

    /**
     * Currently selected sound, 1 to 5 when set by a tap; loaded from preferences and saved back
     * only on YES in the back-press dialog.
     */
    int sc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_picker);

        soundview1 = findViewById(R.id.soundview1);
        soundview2 = findViewById(R.id.soundview2);
        soundview3 = findViewById(R.id.soundview3);
        soundview4 = findViewById(R.id.soundview4);
        soundview5 = findViewById(R.id.soundview5);

        soundtext1 = findViewById(R.id.soundtext1);
        soundtext2 = findViewById(R.id.soundtext2);
        soundtext3 = findViewById(R.id.soundtext3);
        soundtext4 = findViewById(R.id.soundtext4);
        soundtext5 = findViewById(R.id.soundtext5);

        soundplay1 = findViewById(R.id.soundplay1);
        soundplay2 = findViewById(R.id.soundplay2);
        soundplay3 = findViewById(R.id.soundplay3);
        soundplay4 = findViewById(R.id.soundplay4);
        soundplay5 = findViewById(R.id.soundplay5);

        x1 = 0;
        x2 = 0;
        x3 = 0;
        x4 = 0;
        x5 = 0;

        soundpref = getSharedPreferences("SOUND_PREF", ContextWrapper.MODE_PRIVATE);
        soundeditor = soundpref.edit();
        // With no saved value the default is 1, so the first row is selected on a fresh install.
        sc = soundpref.getInt("soundcode", 1);


        // Selected row gets black background and white text, every other row white and black; for
        // example a stored 3 blackens row 3 and whitens rows 1, 2, 4 and 5.
        if(sc==1){
            soundview1.setBackgroundColor(Color.BLACK);
            soundtext1.setTextColor(Color.WHITE);
            soundview2.setBackgroundColor(Color.WHITE);
            soundtext2.setTextColor(Color.BLACK);
            soundview3.setBackgroundColor(Color.WHITE);
            soundtext3.setTextColor(Color.BLACK);
            soundview4.setBackgroundColor(Color.WHITE);
            soundtext4.setTextColor(Color.BLACK);
            soundview5.setBackgroundColor(Color.WHITE);
            soundtext5.setTextColor(Color.BLACK);
        }
        else if(sc==2){
            soundview2.setBackgroundColor(Color.BLACK);
            soundtext2.setTextColor(Color.WHITE);
            soundview1.setBackgroundColor(Color.WHITE);
            soundtext1.setTextColor(Color.BLACK);
            soundview3.setBackgroundColor(Color.WHITE);
            soundtext3.setTextColor(Color.BLACK);
            soundview4.setBackgroundColor(Color.WHITE);
            soundtext4.setTextColor(Color.BLACK);
            soundview5.setBackgroundColor(Color.WHITE);
            soundtext5.setTextColor(Color.BLACK);
        }
        else if(sc==3){
            soundview3.setBackgroundColor(Color.BLACK);
            soundtext3.setTextColor(Color.WHITE);
            soundview2.setBackgroundColor(Color.WHITE);
            soundtext2.setTextColor(Color.BLACK);
            soundview1.setBackgroundColor(Color.WHITE);
            soundtext1.setTextColor(Color.BLACK);
            soundview4.setBackgroundColor(Color.WHITE);
            soundtext4.setTextColor(Color.BLACK);
            soundview5.setBackgroundColor(Color.WHITE);
            soundtext5.setTextColor(Color.BLACK);
        }
        else if(sc==4){
            soundview4.setBackgroundColor(Color.BLACK);
            soundtext4.setTextColor(Color.WHITE);
            soundview2.setBackgroundColor(Color.WHITE);
            soundtext2.setTextColor(Color.BLACK);
            soundview3.setBackgroundColor(Color.WHITE);
            soundtext3.setTextColor(Color.BLACK);
            soundview1.setBackgroundColor(Color.WHITE);
            soundtext1.setTextColor(Color.BLACK);
            soundview5.setBackgroundColor(Color.WHITE);
            soundtext5.setTextColor(Color.BLACK);
        }
        else if(sc==5){
            soundview5.setBackgroundColor(Color.BLACK);
            soundtext5.setTextColor(Color.WHITE);
            soundview2.setBackgroundColor(Color.WHITE);
            soundtext2.setTextColor(Color.BLACK);
            soundview3.setBackgroundColor(Color.WHITE);
            soundtext3.setTextColor(Color.BLACK);
            soundview4.setBackgroundColor(Color.WHITE);
            soundtext4.setTextColor(Color.BLACK);
            soundview1.setBackgroundColor(Color.WHITE);
            soundtext1.setTextColor(Color.BLACK);
        }
        else{
            soundview1.setBackgroundColor(Color.BLACK);
            soundtext1.setTextColor(Color.WHITE);
            soundview2.setBackgroundColor(Color.WHITE);
            soundtext2.setTextColor(Color.BLACK);
            soundview3.setBackgroundColor(Color.WHITE);
            soundtext3.setTextColor(Color.BLACK);
            soundview4.setBackgroundColor(Color.WHITE);
            soundtext4.setTextColor(Color.BLACK);
            soundview5.setBackgroundColor(Color.WHITE);
            soundtext5.setTextColor(Color.BLACK);
        }

        // Created before any button is pressed so mptochoose starts non-null; the first play tap
        // releases this instance through stopPlaying before building the chosen sound.
        mptochoose = MediaPlayer.create(SoundPicker.this, R.raw.sound1);

        // Each play button toggles: when its flag is 0 it starts its sound, when 1 it stops.
        // Example: preview 2 is playing (x2 = 1) and button 1 is tapped; x1 is 0, so sound 2 is
        // released, sound 1 is created and started, button 1 shows the stop icon, the rest show
        // play, and x1 becomes 1 while x2 drops to 0.
        soundplay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(x1==0) {
                    // The old player must be released before mptochoose is overwritten, otherwise
                    // it would keep playing and never be freed.
                    stopPlaying();
                    mptochoose = MediaPlayer.create(SoundPicker.this, R.raw.sound1);
                    soundplay1.setImageResource(R.drawable.stop);
                    soundplay2.setImageResource(R.drawable.play);
                    soundplay3.setImageResource(R.drawable.play);
                    soundplay4.setImageResource(R.drawable.play);
                    soundplay5.setImageResource(R.drawable.play);
                    mptochoose.start();
                    x2 = 0;
                    x3 = 0;
                    x4 = 0;
                    x5 = 0;
                    x1 = 1;
                    // Each new player gets its own completion listener; when the clip ends
                    // naturally it frees the player and resets only this row, since the others
                    // were already reset at start.
                    mptochoose.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                            stopPlaying();
                            x1 = 0;
                            soundplay1.setImageResource(R.drawable.play);
                        }
                    });
                }
                else if(x1==1){
                    stopPlaying();
                    soundplay1.setImageResource(R.drawable.play);
                    x1 = 0;
                }
            }
        }); // stop and play 1

        // Same toggle as button 1, for sound 2, clearing the other four flags on start.
        soundplay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(x2==0) {
                    stopPlaying();
                    mptochoose = MediaPlayer.create(SoundPicker.this, R.raw.sound2);
                    soundplay2.setImageResource(R.drawable.stop);
                    soundplay1.setImageResource(R.drawable.play);
                    soundplay3.setImageResource(R.drawable.play);
                    soundplay4.setImageResource(R.drawable.play);
                    soundplay5.setImageResource(R.drawable.play);
                    mptochoose.start();
                    x1 = 0;
                    x3 = 0;
                    x4 = 0;
                    x5 = 0;
                    x2=1;
                    mptochoose.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                            stopPlaying();
                            x2 = 0;
                            soundplay2.setImageResource(R.drawable.play);
                        }
                    });
                }
                else if(x2==1){
                    stopPlaying();
                    soundplay2.setImageResource(R.drawable.play);
                    x2 = 0;
                }
            }
        }); // stop and play 2

        // Same toggle as button 1, for sound 3.
        soundplay3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(x3==0) {
                    stopPlaying();
                    mptochoose = MediaPlayer.create(SoundPicker.this, R.raw.sound3);
                    soundplay3.setImageResource(R.drawable.stop);
                    soundplay2.setImageResource(R.drawable.play);
                    soundplay1.setImageResource(R.drawable.play);
                    soundplay4.setImageResource(R.drawable.play);
                    soundplay5.setImageResource(R.drawable.play);
                    mptochoose.start();
                    x2 = 0;
                    x1 = 0;
                    x4 = 0;
                    x5 = 0;
                    x3 =1 ;
                    mptochoose.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                            stopPlaying();
                            x3 = 0;
                            soundplay3.setImageResource(R.drawable.play);
                        }
                    });
                }
                else if(x3==1){
                    stopPlaying();
                    soundplay3.setImageResource(R.drawable.play);
                    x3 = 0;
                }
            }
        }); // stop and play 3

        // Same toggle as button 1, for sound 4.
        soundplay4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(x4==0) {
                    stopPlaying();
                    mptochoose = MediaPlayer.create(SoundPicker.this, R.raw.sound4);
                    soundplay4.setImageResource(R.drawable.stop);
                    soundplay2.setImageResource(R.drawable.play);
                    soundplay3.setImageResource(R.drawable.play);
                    soundplay1.setImageResource(R.drawable.play);
                    soundplay5.setImageResource(R.drawable.play);
                    mptochoose.start();
                    x2 = 0;
                    x3 = 0;
                    x1 = 0;
                    x5 = 0;
                    x4 = 1;
                    mptochoose.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                            stopPlaying();
                            x4 = 0;
                            soundplay4.setImageResource(R.drawable.play);
                        }
                    });
                }
                else if(x4==1){
                    stopPlaying();
                    soundplay4.setImageResource(R.drawable.play);
                    x4= 0;
                }
            }
        }); // stop and play 4

        // Same toggle as button 1, for sound 5.
        soundplay5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(x5==0) {
                    stopPlaying();
                    mptochoose = MediaPlayer.create(SoundPicker.this, R.raw.sound5);
                    soundplay5.setImageResource(R.drawable.stop);
                    soundplay2.setImageResource(R.drawable.play);
                    soundplay3.setImageResource(R.drawable.play);
                    soundplay4.setImageResource(R.drawable.play);
                    soundplay1.setImageResource(R.drawable.play);
                    mptochoose.start();
                    x2 = 0;
                    x3 = 0;
                    x4 = 0;
                    x1 = 0;
                    x5 = 1;
                    mptochoose.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                            stopPlaying();
                            x5= 0;
                            soundplay5.setImageResource(R.drawable.play);
                        }
                    });
                }
                else if(x5==1){
                    stopPlaying();
                    soundplay5.setImageResource(R.drawable.play);
                    x5 = 0;
                }
            }
        }); // stop and play 5

        // Attached to the player created before the buttons were wired; every play tap builds a
        // new player with its own listener, so this one applies only to that first instance and
        // resets all five rows.
        mptochoose.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                stopPlaying();
                x1 = 0;
                x2 = 0;
                x3 = 0;
                x4 = 0;
                x5 = 0;
                soundplay1.setImageResource(R.drawable.play);
                soundplay2.setImageResource(R.drawable.play);
                soundplay3.setImageResource(R.drawable.play);
                soundplay4.setImageResource(R.drawable.play);
                soundplay5.setImageResource(R.drawable.play);
            }
        }); // stop all


        // Row taps only change the selection and its colours; they neither save sc nor start or
        // stop a preview.
        soundview1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sc =1;
                soundview1.setBackgroundColor(Color.BLACK);
                soundtext1.setTextColor(Color.WHITE);
                soundview2.setBackgroundColor(Color.WHITE);
                soundtext2.setTextColor(Color.BLACK);
                soundview3.setBackgroundColor(Color.WHITE);
                soundtext3.setTextColor(Color.BLACK);
                soundview4.setBackgroundColor(Color.WHITE);
                soundtext4.setTextColor(Color.BLACK);
                soundview5.setBackgroundColor(Color.WHITE);
                soundtext5.setTextColor(Color.BLACK);
            }
        }); // select1

        soundview2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sc =2;
                soundview2.setBackgroundColor(Color.BLACK);
                soundtext2.setTextColor(Color.WHITE);
                soundview1.setBackgroundColor(Color.WHITE);
                soundtext1.setTextColor(Color.BLACK);
                soundview3.setBackgroundColor(Color.WHITE);
                soundtext3.setTextColor(Color.BLACK);
                soundview4.setBackgroundColor(Color.WHITE);
                soundtext4.setTextColor(Color.BLACK);
                soundview5.setBackgroundColor(Color.WHITE);
                soundtext5.setTextColor(Color.BLACK);
            }
        }); // select2

        soundview3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sc =3;
                soundview3.setBackgroundColor(Color.BLACK);
                soundtext3.setTextColor(Color.WHITE);
                soundview2.setBackgroundColor(Color.WHITE);
                soundtext2.setTextColor(Color.BLACK);
                soundview1.setBackgroundColor(Color.WHITE);
                soundtext1.setTextColor(Color.BLACK);
                soundview4.setBackgroundColor(Color.WHITE);
                soundtext4.setTextColor(Color.BLACK);
                soundview5.setBackgroundColor(Color.WHITE);
                soundtext5.setTextColor(Color.BLACK);
            }
        }); // select3

        soundview4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sc =4;
                soundview4.setBackgroundColor(Color.BLACK);
                soundtext4.setTextColor(Color.WHITE);
                soundview2.setBackgroundColor(Color.WHITE);
                soundtext2.setTextColor(Color.BLACK);
                soundview3.setBackgroundColor(Color.WHITE);
                soundtext3.setTextColor(Color.BLACK);
                soundview1.setBackgroundColor(Color.WHITE);
                soundtext1.setTextColor(Color.BLACK);
                soundview5.setBackgroundColor(Color.WHITE);
                soundtext5.setTextColor(Color.BLACK);
            }
        }); // select4

        soundview5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sc =5;
                soundview5.setBackgroundColor(Color.BLACK);
                soundtext5.setTextColor(Color.WHITE);
                soundview2.setBackgroundColor(Color.WHITE);
                soundtext2.setTextColor(Color.BLACK);
                soundview3.setBackgroundColor(Color.WHITE);
                soundtext3.setTextColor(Color.BLACK);
                soundview4.setBackgroundColor(Color.WHITE);
                soundtext4.setTextColor(Color.BLACK);
                soundview1.setBackgroundColor(Color.WHITE);
                soundtext1.setTextColor(Color.BLACK);
            }
        }); // select5

        // The label has its own identical handler, so tapping the text selects row 1 just as
        // tapping elsewhere in the row does.
        soundtext1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sc =1;
                soundview1.setBackgroundColor(Color.BLACK);
                soundtext1.setTextColor(Color.WHITE);
                soundview2.setBackgroundColor(Color.WHITE);
                soundtext2.setTextColor(Color.BLACK);
                soundview3.setBackgroundColor(Color.WHITE);
                soundtext3.setTextColor(Color.BLACK);
                soundview4.setBackgroundColor(Color.WHITE);
                soundtext4.setTextColor(Color.BLACK);
                soundview5.setBackgroundColor(Color.WHITE);
                soundtext5.setTextColor(Color.BLACK);
            }
        }); // select1

        // Label tap for row 2, matching the row 2 handler.
        soundtext2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sc =2;
                soundview2.setBackgroundColor(Color.BLACK);
                soundtext2.setTextColor(Color.WHITE);
                soundview1.setBackgroundColor(Color.WHITE);
                soundtext1.setTextColor(Color.BLACK);
                soundview3.setBackgroundColor(Color.WHITE);
                soundtext3.setTextColor(Color.BLACK);
                soundview4.setBackgroundColor(Color.WHITE);
                soundtext4.setTextColor(Color.BLACK);
                soundview5.setBackgroundColor(Color.WHITE);
                soundtext5.setTextColor(Color.BLACK);
            }
        }); // select2

        // Label tap for row 3, matching the row 3 handler.
        soundtext3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sc =3;
                soundview3.setBackgroundColor(Color.BLACK);
                soundtext3.setTextColor(Color.WHITE);
                soundview2.setBackgroundColor(Color.WHITE);
                soundtext2.setTextColor(Color.BLACK);
                soundview1.setBackgroundColor(Color.WHITE);
                soundtext1.setTextColor(Color.BLACK);
                soundview4.setBackgroundColor(Color.WHITE);
                soundtext4.setTextColor(Color.BLACK);
                soundview5.setBackgroundColor(Color.WHITE);
                soundtext5.setTextColor(Color.BLACK);
            }
        }); // select3

        // Label tap for row 4, matching the row 4 handler.
        soundtext4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sc =4;
                soundview4.setBackgroundColor(Color.BLACK);
                soundtext4.setTextColor(Color.WHITE);
                soundview2.setBackgroundColor(Color.WHITE);
                soundtext2.setTextColor(Color.BLACK);
                soundview3.setBackgroundColor(Color.WHITE);
                soundtext3.setTextColor(Color.BLACK);
                soundview1.setBackgroundColor(Color.WHITE);
                soundtext1.setTextColor(Color.BLACK);
                soundview5.setBackgroundColor(Color.WHITE);
                soundtext5.setTextColor(Color.BLACK);
            }
        }); // select4

        // Label tap for row 5, matching the row 5 handler.
        soundtext5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sc =5;
                soundview5.setBackgroundColor(Color.BLACK);
                soundtext5.setTextColor(Color.WHITE);
                soundview2.setBackgroundColor(Color.WHITE);
                soundtext2.setTextColor(Color.BLACK);
                soundview3.setBackgroundColor(Color.WHITE);
                soundtext3.setTextColor(Color.BLACK);
                soundview4.setBackgroundColor(Color.WHITE);
                soundtext4.setTextColor(Color.BLACK);
                soundview1.setBackgroundColor(Color.WHITE);
                soundtext1.setTextColor(Color.BLACK);
            }
        }); // select5

        // Read through the application context, so the flag is shared with any other screen using
        // the "NPA" preferences file.
        pref = getApplicationContext().getSharedPreferences("NPA", ContextWrapper.MODE_PRIVATE);
        mShowNonPersonalizedAdRequests = pref.getBoolean("npa?", false);

        Bundle extras = new Bundle();
        if (mShowNonPersonalizedAdRequests){
            extras.putString("npa", "1");
        }


        //BANNERAD
        Appodeal.setBannerViewId(R.id.appodealBannerView);
        // The banner is shown in the layout view registered on the line above.
        Appodeal.show(SoundPicker.this, Appodeal.BANNER_VIEW);

        //nativead
        inflater = LayoutInflater.from(this);
        // Inflated with a null parent so it is free to be attached later by the dialog's setView.
        view = inflater.inflate(R.layout.native_ad, null);
        // Requests one loaded native ad; the list is empty when none is available yet.
        List<NativeAd> nativeAds = Appodeal.getNativeAds(1);
        // Returning here skips only the ad binding; all listeners are already set, and the
        // inflated layout still appears in the dialog, just without an ad.
        if (nativeAds.isEmpty()){
            return;
        }
        mNativeAd = nativeAds.get(0);
        nav_cs =  view.findViewById(R.id.native_ad_view_content_stream);
        // The ad is bound into the inflated layout; the ad object is kept in mNativeAd so
        // onDestroy can destroy it.
        nav_cs.setNativeAd(mNativeAd);

    }

    /**
     * Frees the preview player and sets the field to null, so calling it again, or with nothing
     * playing, does nothing.
     */
    private void stopPlaying() {
        if (mptochoose != null) {
            mptochoose.stop();
            mptochoose.release();
            mptochoose = null;
        }
    }

    /**
     * Back does not call the superclass, so it never closes the screen directly; only YES in this
     * dialog leaves the page.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(SoundPicker.this);
        builder.setMessage("Are you sure you want to pick this sound?\n");
        builder.setTitle("Sound Choice Confirmation");
        // The same native ad view is reused for every dialog; a view can have only one parent, so
        // the NO and cancel paths detach it for the next time.
        builder.setView(view);
        // Cancelable means back or an outside tap dismisses the dialog through the cancel listener
        // below.
        builder.setCancelable(true);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Stops any preview and resets all icons and flags before leaving, so no sound
                // keeps playing after the screen closes.
                stopPlaying();
                soundplay1.setImageResource(R.drawable.play);
                soundplay2.setImageResource(R.drawable.play);
                soundplay3.setImageResource(R.drawable.play);
                soundplay4.setImageResource(R.drawable.play);
                soundplay5.setImageResource(R.drawable.play);
                x1 = 0;
                x2 = 0;
                x3 = 0;
                x4 = 0;
                x5 = 0;
                // Saves the selected number; apply writes in the background, but the new value is
                // visible to later reads in this process right away.
                soundeditor.putInt("soundcode", sc);
                soundeditor.apply();
                // Opens the main screen and then finishes this one, so back from there does not
                // return here.
                startActivity(new Intent(SoundPicker.this, MainActivity.class));
                finish();

            }
        });
        // Declining keeps the current selection and playback; it only detaches the ad view from
        // the dialog's layout.
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((ViewGroup)view.getParent()).removeView(view);
            }
        });
        // Same detaching as NO, for a dialog closed by back or an outside tap.
        builder.setOnCancelListener(new AlertDialog.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ((ViewGroup)view.getParent()).removeView(view);
            }
        });

        builder.create().show();

    }


    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        // The ad library is told the screen is visible again for each of the three ad types used
        // here.
        Appodeal.onResume(this, Appodeal.BANNER_VIEW);
        Appodeal.onResume(this, Appodeal.NATIVE);
        Appodeal.onResume(this, Appodeal.INTERSTITIAL);
    }

    @Override
    public void onDestroy(){
        // mptochoose is null after stopPlaying, so the guard skips release when no preview is
        // active.
        if (mptochoose != null) {
            mptochoose.stop();
            mptochoose.release();
        }
        // Banner, native and interstitial ads are destroyed before the superclass teardown; the
        // native ad object bound in onCreate is destroyed only if one was obtained.
        Appodeal.destroy(Appodeal.BANNER);
        Appodeal.destroy(Appodeal.NATIVE);
        if(mNativeAd != null) {
            mNativeAd.destroy();
        }
        Appodeal.destroy(Appodeal.INTERSTITIAL);
        super.onDestroy();
    }

}

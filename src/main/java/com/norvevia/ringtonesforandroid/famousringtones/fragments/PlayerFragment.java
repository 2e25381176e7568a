/*
 * Plays bundled ringtones in a grid-based player screen with a seek bar, a repeat-mode button and
 * a sleep timer. onCreateView builds 41 Clip entries, hands them to a ClipAdapter together with
 * this fragment, and wires the buttons. play() swaps in a new MediaPlayer for a raw resource and
 * starts a progress loop that re-posts itself on a Handler once a second while sound plays. The
 * sleep timer length comes back from TimerItemsActivity in onActivityResult, which rebuilds the
 * CountDownTimer whose finish calls stop(). play(), stop() and the updater all touch views found
 * in onCreateView, so that method must have run before any of them.
 */
package com.norvevia.ringtonesforandroid.famousringtones.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.norvevia.ringtonesforandroid.famousringtones.R;
import com.norvevia.ringtonesforandroid.famousringtones.activities.MainActivity;
import com.norvevia.ringtonesforandroid.famousringtones.activities.TimerItemsActivity;
import com.norvevia.ringtonesforandroid.famousringtones.adapters.ClipAdapter;
import com.norvevia.ringtonesforandroid.famousringtones.models.Clip;
import com.norvevia.ringtonesforandroid.famousringtones.models.PlayClip;
import com.norvevia.ringtonesforandroid.famousringtones.utils.QuickAction;

import java.util.concurrent.TimeUnit;

/**
 * Holds the state that play(), stop(), the progress loop and the sleep timer share: the current
 * player, the timer, the seek bar and the pause/stop marker.
 */
@SuppressLint("NewApi")
@TargetApi(9)
public class PlayerFragment extends Fragment {

    /**
     * Returns the array built in onCreateView, so it is null until the view has been created.
     */
    public Clip[] getClip_data() {
        return clip_data;
    }

    /**
     * Filled in onCreateView with 104 new PlayClip objects, of which only indices 0 to 40 are
     * passed into Clip entries.
     */
    PlayClip[] pc = null;

    /**
     * Set to 40 in onCreateView, which is the id of the last Clip; being static, it is shared by
     * every instance of the fragment.
     */
    public static int MAX_ID = 0;

     /**
      * Repeat mode cycled 0 to 3 by button_repeat; in this class only the click handler reads it,
      * to pick the button background.
      */
     public int STATUS_REAPEAT_BUTTON;

    public SeekBar seekBar;

    /**
     * Replaced on every play() call and released in onDestroyView.
     */
    private MediaPlayer m_player;

    private View view;

    private Button m_contextMenuCaller;

    // Position Bar
    private TextView TimeTextView;

    private Button cancel;

    public ClipAdapter adapter;

     public int currentFragment = 0;

    // Control

    public Button buttonPlayStop;

    public Button button_set_timer;

    public Button button_next;

    public Button button_previous;

    public Button button_repeat;

    ImageView music_playing;

    private GridView m_grid;

    NumberPicker np;

    private String[] mTimes;

    public final static int ENTREE = 0;
    /**
     * Request code for the timer picker, matched again in onActivityResult.
     */
    public final static int TIME_REQUEST = 1;
    QuickAction quickAction;
    Clip[] clip_data;
    private GridView gridView;
    public Button stop;
    public Button settings;

    public static final int ID_RINGTONE = 1;
    public static final int ID_NOTIFICATION = 2;
    public static final int ID_ALARM = 3;

    /**
     * Index of the chosen timer entry, read from the "time" extra of the picker result.
     */
    int resutl_timer;

    /**
     * Field initializers run before any assignment, so millisInFuture is still 0 here and this
     * first timer has zero length; it is only cancelled until onActivityResult builds a real one.
     */
    CounterClass timer = new CounterClass(this.millisInFuture, 1000);

     int resourceId;

    private static int countAd = 0;

    /**
     * Sleep timer length in milliseconds; 0 means no timer and 1 marks the "--:--" choice, for
     * which no countdown is started.
     */
    private long millisInFuture ;

    private CountDownTimer mCountDownTimer;

    private String time;

    /**
     * Tied to the looper of the thread that builds the fragment; the progress loop posts to it,
     * and onDestroyView removes its pending posts.
     */
    private final Handler handler = new Handler();

    /**
     * "pause" after the user pauses and "stop" after playback starts; the progress loop reads it
     * to decide whether a player that is no longer playing rewinds to 0 or keeps its place.
     */
    String is_pause_stop = "stop";


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Sets full-screen on the host activity's window; nothing in this class clears the flag
        // again.
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        view = inflater.inflate(R.layout.fragment_player, container,false);

        // Cliplist
        pc =  new PlayClip[104];

        // Every slot gets its own PlayClip, so no two clips share one.
        for (int i =0; i < pc.length; i++){
            pc[i]= new PlayClip();
        }

        // Each Clip pairs id n with string clipN+1 and raw ringtoneN, and even ids get note2 while
        // odd ids get note1; for example id 3 uses clip4, ringtone3 and note1.
        clip_data = new Clip[]{

                new Clip(0,R.string.clip1,R.raw.ringtone0, R.drawable.note2,pc[0]),
                new Clip(1 ,R.string.clip2,R.raw.ringtone1, R.drawable.note1,pc[1]),
                new Clip(2,R.string.clip3,R.raw.ringtone2, R.drawable.note2,pc[2]),
                new Clip(3, R.string.clip4,R.raw.ringtone3, R.drawable.note1,pc[3]),
                new Clip(4, R.string.clip5,R.raw.ringtone4, R.drawable.note2,pc[4]),
                new Clip(5, R.string.clip6,R.raw.ringtone5, R.drawable.note1,pc[5]),
                new Clip(6, R.string.clip7,R.raw.ringtone6, R.drawable.note2,pc[6]),
                new Clip(7, R.string.clip8,R.raw.ringtone7, R.drawable.note1,pc[7]),
                new Clip(8, R.string.clip9,R.raw.ringtone8, R.drawable.note2,pc[8]),
                new Clip(9, R.string.clip10,R.raw.ringtone9, R.drawable.note1,pc[9]),
                new Clip(10, R.string.clip11,R.raw.ringtone10, R.drawable.note2,pc[10]),
                new Clip(11, R.string.clip12,R.raw.ringtone11, R.drawable.note1,pc[11]),
                new Clip(12, R.string.clip13,R.raw.ringtone12, R.drawable.note2,pc[12]),
                new Clip(13, R.string.clip14,R.raw.ringtone13, R.drawable.note1,pc[13]),
                new Clip(14, R.string.clip15,R.raw.ringtone14, R.drawable.note2,pc[14]),
                new Clip(15, R.string.clip16,R.raw.ringtone15, R.drawable.note1,pc[15]),
                new Clip(16, R.string.clip17,R.raw.ringtone16, R.drawable.note2,pc[16]),
                new Clip(17, R.string.clip18,R.raw.ringtone17, R.drawable.note1,pc[17]),
                new Clip(18, R.string.clip19,R.raw.ringtone18, R.drawable.note2,pc[18]),
                new Clip(19, R.string.clip20,R.raw.ringtone19, R.drawable.note1,pc[19]),
                new Clip(20, R.string.clip21,R.raw.ringtone20, R.drawable.note2,pc[20]),
                new Clip(21, R.string.clip22,R.raw.ringtone21, R.drawable.note1,pc[21]),
                new Clip(22, R.string.clip23,R.raw.ringtone22, R.drawable.note2,pc[22]),
                new Clip(23, R.string.clip24,R.raw.ringtone23, R.drawable.note1,pc[23]),
                new Clip(24, R.string.clip25,R.raw.ringtone24, R.drawable.note2,pc[24]),
                new Clip(25, R.string.clip26,R.raw.ringtone25, R.drawable.note1,pc[25]),
                new Clip(26, R.string.clip27,R.raw.ringtone26, R.drawable.note2,pc[26]),
                new Clip(27, R.string.clip28,R.raw.ringtone27, R.drawable.note1,pc[27]),
                new Clip(28, R.string.clip29,R.raw.ringtone28, R.drawable.note2,pc[28]),
                new Clip(29, R.string.clip30,R.raw.ringtone29, R.drawable.note1,pc[29]),
                new Clip(30, R.string.clip31,R.raw.ringtone30, R.drawable.note2,pc[30]),
                new Clip(31, R.string.clip32,R.raw.ringtone31, R.drawable.note1,pc[31]),
                new Clip(32, R.string.clip33,R.raw.ringtone32, R.drawable.note2,pc[32]),
                new Clip(33, R.string.clip34,R.raw.ringtone33, R.drawable.note1,pc[33]),
                new Clip(34, R.string.clip35,R.raw.ringtone34, R.drawable.note2,pc[34]),
                new Clip(35, R.string.clip36,R.raw.ringtone35, R.drawable.note1,pc[35]),
                new Clip(36, R.string.clip37,R.raw.ringtone36, R.drawable.note2,pc[36]),
                new Clip(37, R.string.clip38,R.raw.ringtone37, R.drawable.note1,pc[37]),
                new Clip(38, R.string.clip39,R.raw.ringtone38, R.drawable.note2,pc[38]),
                new Clip(39, R.string.clip40,R.raw.ringtone39, R.drawable.note1,pc[39]),
                new Clip(40, R.string.clip41,R.raw.ringtone40, R.drawable.note2,pc[40]),

        };

        // Written through this, but the field is static; the value must match the highest id in
        // clip_data.
        this.MAX_ID =  40;

        // The host activity is cast to MainActivity, so the fragment throws a ClassCastException
        // if it is hosted by any other activity.
        adapter = new ClipAdapter(getActivity(), R.layout.row, clip_data, this, (MainActivity)getActivity());

        settings = (Button)  view.findViewById(R.id.settings);
        // The banner ad is loaded with a default request as soon as the view is built.
        final AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        gridView = (GridView) view.findViewById(R.id.grid);
        gridView.setAdapter(adapter);

        // A player with no data source, so initViews has an instance to read before any clip is
        // chosen; play() releases and replaces it.
        m_player = new MediaPlayer();

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/digital_7.ttf");

        TimeTextView = (TextView) view.findViewById(R.id.TimeTextView);

        // Control Stop
        stop = (Button) view.findViewById(R.id.media_stop);
        // Resets playback and the sleep timer through stop().
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
            }
        });

        TimeTextView.setText("00:00");
        TimeTextView.setTypeface(tf);

        millisInFuture = 0 ;

        button_set_timer = (Button) view.findViewById(R.id.button_set_timer);

        button_next = (Button) view.findViewById(R.id.buttonnext);

        button_previous = (Button) view.findViewById(R.id.buttonprevious);

        button_repeat = (Button) view.findViewById(R.id.buttonrepeat);

        music_playing = (ImageView) view.findViewById(R.id.is_playing);


        // TIMER is reset to 0 before the picker opens; only an OK result sets it back to 1, so it
        // stays 0 when the picker is cancelled.
        button_set_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity mainActivity = (MainActivity)getActivity();

                mainActivity.TIMER = 0 ;

                getmodal();

            }
        });


        // Hands navigation to MainActivity.backFragment with index 0.
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity mainActivity = (MainActivity)getActivity();

                mainActivity.backFragment(0);

            }
        });


        countAd = 1 ;



        if (mCountDownTimer != null) {

            mCountDownTimer.cancel();
            mCountDownTimer.start();
        }

        // initViews reads both view and m_player, so it has to run after both are set above.
        initViews();

        // Each new view starts in mode 0; the button background is not set here, so it shows
        // whatever the layout gives it.
        STATUS_REAPEAT_BUTTON = 0 ;

        // Cycles 0, 1, 2, 3 and back to 0; for example a click at 3 gives 0 and the no_repeat
        // background, and a click at 1 gives 2 and repeat_one.
        button_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (STATUS_REAPEAT_BUTTON == 3){
                    STATUS_REAPEAT_BUTTON = 0 ;
                }else {
                    STATUS_REAPEAT_BUTTON = STATUS_REAPEAT_BUTTON + 1 ;
                }

                if (STATUS_REAPEAT_BUTTON==0)
                {
                    button_repeat.setBackgroundResource(R.drawable.no_repeat);
                }
                if (STATUS_REAPEAT_BUTTON==1){
                    button_repeat.setBackgroundResource(R.drawable.repeat_all);
                }
                if (STATUS_REAPEAT_BUTTON==2){
                    button_repeat.setBackgroundResource(R.drawable.repeat_one);
                }
                if (STATUS_REAPEAT_BUTTON==3){
                    button_repeat.setBackgroundResource(R.drawable.shuffle);
                }

                System.out.println("STATUS_REAPEAT_BUTTON : " + STATUS_REAPEAT_BUTTON);
            }
        });

        np = new NumberPicker(getActivity());

        return view;
    }

    /**
     * Dismisses the adapter's quick action popup when its isOn flag is 1; any exception, such as a
     * null quickAction, is ignored so that pausing goes on.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (adapter.quickAction.isOn == 1){
                adapter.quickAction.dismiss();
            }
        }catch (Exception e){

        }

    }

    /**
     * Returns whichever player is current; play() releases and replaces it, so a reference kept by
     * a caller can point at a released player.
     */
    public MediaPlayer getM_player() {
        return m_player;
    }

    // Initialisation du seekbar
    private void initViews(){

        // Only the background is set here; the click listener is attached in play(), so the button
        // does nothing before the first clip is played.
        buttonPlayStop = (Button) view.findViewById(R.id.ButtonPlayStop);
        buttonPlayStop.setBackgroundResource(R.drawable.button_selector_play);

        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        seekBar.setMax(m_player.getDuration());

        // Returning false lets the SeekBar handle the touch itself as well, so its thumb still
        // moves after seekChange runs.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // seek the player to the touched position
                seekChange(v);
                return false;
            }
        });
    }

    /**
     * Reached only through the listener set in play(). Starting again must restart the progress
     * loop, because that loop ends once the player stops playing.
     */
    private void buttonClick() {

        if (m_player.isPlaying()) {
            m_player.pause();
            buttonPlayStop.setBackgroundResource(R.drawable.play);

            is_pause_stop = "pause";

        } else if (!m_player.isPlaying()) {

            m_player.start();
            startPlayProgressUpdater();
            buttonPlayStop.setBackgroundResource(R.drawable.pause);

            is_pause_stop = "stop";
        }
    }

    /**
     * Seeks only while playing; when paused, a touch moves the bar but leaves the player where it
     * was.
     */
    private void seekChange(View v) {

        if (m_player.isPlaying()) {
            SeekBar sb = (SeekBar) v;
            m_player.seekTo(sb.getProgress());
        }
    }

    /**
     * Each call updates the bar and, while sound plays, posts exactly one follow-up call 1000 ms
     * later, so the loop ends on the first call that finds the player not playing.
     */
    public void startPlayProgressUpdater() {
        seekBar.setProgress(m_player.getCurrentPosition());

        if (m_player.isPlaying()) {
            Runnable notification = new Runnable() {
                public void run() {
                    startPlayProgressUpdater();
                }
            };
            handler.postDelayed(notification,1000);
        }

        // Playback ended by itself while the marker still reads "stop": for example a 5000 ms clip
        // reaching its end is rewound to 0 and the bar and button are reset.
        if (!m_player.isPlaying() && is_pause_stop == "stop"){
            m_player.pause();
            m_player.seekTo(0);
            buttonPlayStop.setBackgroundResource(R.drawable.play);
            seekBar.setProgress(0);
            System.out.println("TEST 1");
        }

        // The user paused: the position is kept and the bar shows it, so a later start resumes
        // from there.
        if (!m_player.isPlaying() && is_pause_stop == "pause"){
            m_player.pause();
            buttonPlayStop.setBackgroundResource(R.drawable.play);
            seekBar.setProgress(m_player.getCurrentPosition());
            System.out.println("TEST 2");
        }
    }

    /**
     * Only the TIME_REQUEST result with RESULT_OK is acted on; index 0 to 6 maps to 30 s, 60 s, 5,
     * 10, 15, 30 and 60 minutes, 7 to the "--:--" marker, and 8 or any other value turns the timer
     * off.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {

        switch (requestCode) {
            case TIME_REQUEST:



                if (resultCode == getActivity().RESULT_OK) {

                    // A result without the "time" extra falls back to 0, which selects 30 seconds.
                    resutl_timer =  data.getIntExtra("time", 0);

                    switch (resutl_timer) {
                        case 0: {

                            // Every branch cancels the running timer first, so the old countdown
                            // cannot finish and call stop() after a new length has been picked.
                            timer.cancel();
                            TimeTextView.setText("00:30");
                            millisInFuture = 30000 ;
                            button_set_timer.setBackgroundResource(R.drawable.timer_actif);

                            break;
                        }

                        case 1: {
                            timer.cancel();
                            TimeTextView.setText("00:60");
                            millisInFuture = 60000 ;
                            button_set_timer.setBackgroundResource(R.drawable.timer_actif);

                            break;
                        }

                        case 2: {
                            timer.cancel();
                            TimeTextView.setText("05:00");
                            // Example: index 2 shows "05:00" and sets 300000 ms, which is 5 × 60 ×
                            // 1000.
                            millisInFuture = 300000 ;
                            button_set_timer.setBackgroundResource(R.drawable.timer_actif);

                            break;
                        }

                        case 3: {
                            timer.cancel();
                            TimeTextView.setText("10:00");
                            millisInFuture = 600000 ;
                            button_set_timer.setBackgroundResource(R.drawable.timer_actif);

                            break;
                        }


                        case 4: {
                            timer.cancel();
                            TimeTextView.setText("15:00");
                            millisInFuture = 900000 ;
                            button_set_timer.setBackgroundResource(R.drawable.timer_actif);

                            break;
                        }

                        case 5: {
                            timer.cancel();
                            TimeTextView.setText("30:00");
                            millisInFuture = 1800000 ;
                            button_set_timer.setBackgroundResource(R.drawable.timer_actif);

                            break;
                        }

                        case 6: {
                            timer.cancel();
                            TimeTextView.setText("60:00");
                            millisInFuture = 3600000 ;
                            button_set_timer.setBackgroundResource(R.drawable.timer_actif);

                            break;

                        }


                        case 7: {
                            timer.cancel();
                            TimeTextView.setText("--:--");

                            // 1 ms is a marker value; the code below checks it and starts no
                            // countdown.
                            millisInFuture = 1;
                            button_set_timer.setBackgroundResource(R.drawable.timer_actif);

                            break;

                        }

                        case 8: {
                            timer.cancel();
                            TimeTextView.setText("00:00");
                            millisInFuture = 0 ;
                            button_set_timer.setBackgroundResource(R.drawable.timer_inactif);

                            break;

                        }


                        default: {
                            timer.cancel();
                            TimeTextView.setText("00:00");
                            millisInFuture = 0 ;
                            button_set_timer.setBackgroundResource(R.drawable.timer_inactif);

                            break;

                        }

                    }

                    if (m_player != null) {
                        // A CountDownTimer's length is fixed when it is built, so a new one is
                        // made for each choice.
                        timer  = new CounterClass(millisInFuture, 1000);

                        if (millisInFuture == 0) {

                            m_player.setLooping(false);

                        } else if (millisInFuture == 1) {

                            timer.cancel();
                            TimeTextView.setText("--:--");


                        } else {
                             // Ticks every 1000 ms update the time label, and onFinish stops
                             // playback.
                             timer.start();


                        }
                    } else if (m_player == null) {
                        Toast.makeText(getActivity(), "No mediaplayer", Toast.LENGTH_SHORT).show();
                    }

                    // set timer variable main
                    MainActivity mainActivity = (MainActivity)getActivity();
                    // Set after any OK result, including the choice that turns the timer off.
                    mainActivity.TIMER = 1  ;

                }
        }
    }


    /**
     * Opens the timer picker only when a player exists; startActivityForResult is called on the
     * fragment, so the result comes back to this fragment's onActivityResult.
     */
    private void getmodal() {

        if (m_player != null) {
            Intent intent = new Intent(getActivity(), TimerItemsActivity.class);
            startActivityForResult(intent, TIME_REQUEST);
        }
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.cities_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.country_name);


    }

    // Compteur timer
    @SuppressLint("NewApi") @TargetApi(9)
    public   class CounterClass extends CountDownTimer{

        public CounterClass(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("NewApi") @TargetApi(9)
        @Override
        public void onTick(long millisUntilFinished) {
            long millis = millisUntilFinished;

            // Shows minutes within the hour and seconds within the minute; for example 299500 ms
            // gives 4 minutes and 299 − 240 = 59 seconds, so "04:59".
            String ms = String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                    TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));

            TimeTextView.setText(ms);
        }

        /**
         * Resets the label, stops playback through stop() and switches the timer icon back to
         * inactive.
         */
        @Override
        public void onFinish() {

            TimeTextView.setText("00:00");

           stop();

            button_set_timer.setBackgroundResource(R.drawable.timer_inactif);

        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // Playback and the sleep timer go on while the screen is stopped, and end with its views.
    @Override
    public void onDestroyView() {
        // Pending progress posts are removed and the timer is cancelled before release, because
        // both would otherwise call into the released player or stop() later.
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        timer.cancel();
        m_player.release();
    }

    /**
     * Pauses instead of stopping so the player stays prepared and buttonClick can start it again
     * without preparing. It also cancels the sleep timer and resets its label, so pressing stop
     * ends any countdown.
     */
    public void stop(){
        m_player.pause();
        m_player.seekTo(0);
        timer.cancel();
        TimeTextView.setText("00:00");
        seekBar.setProgress(0);
        m_player.setLooping(false);
        buttonPlayStop.setBackgroundResource(R.drawable.play);
    }

    /**
     * The resource id is kept in a field before the player is replaced.
     */
    public void play(int resourceId){

        this.resourceId = resourceId;

        // The old player is stopped if it plays, so the next clip does not overlap it, and is
        // released in any state before it is replaced.
        if (m_player.isPlaying()) {
            m_player.stop();
        }
        m_player.release();

        // MediaPlayer.create returns an already prepared player, so start() can follow at once; it
        // returns null when the resource cannot be opened.
        m_player = MediaPlayer.create(getActivity(), resourceId);
        m_player.start();

        // The bar's range is reset to the new clip's duration in milliseconds before the progress
        // loop starts reading positions.
        seekBar.setMax(m_player.getDuration());
        startPlayProgressUpdater();

        // Attached again after the swap; seekChange reads the m_player field, so it always acts on
        // the current player.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // seek the player to the touched position
                seekChange(v);
                return false;
            }
        });

        // Shows the pause icon because the clip has just started; the click listener toggles
        // between pause and play from here on.
        buttonPlayStop.setBackgroundResource(R.drawable.pause);
        buttonPlayStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonClick();
            }
        });

    }

    /**
     * Shows a dialog with the message and no buttons.
     */
    private void showMessage(String message) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .show();
    }

}

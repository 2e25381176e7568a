/*
 * Drives the player screen through MainActivity under Robolectric. Launch.start makes every clip
 * last Launch.DURATION milliseconds. Each test starts a fresh activity, finds the PlayerFragment
 * in the content area and acts through views looked up by id. The main looper is advanced with
 * idle, so playback position, seek bar progress and the countdown all move by the milliseconds
 * idled. Helpers cover grid cells, the time text, the player, drawable backgrounds and a round
 * trip through the timer choice screen.
 */
package com.norvevia.ringtonesforandroid.famousringtones.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.norvevia.ringtonesforandroid.famousringtones.Launch;
import com.norvevia.ringtonesforandroid.famousringtones.R;
import com.norvevia.ringtonesforandroid.famousringtones.activities.MainActivity;
import com.norvevia.ringtonesforandroid.famousringtones.activities.TimerItemsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerFragmentTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private PlayerFragment fragment;

    @Before
    public void start() {
        // Launch.start installs the MediaPlayer shadows before setup, so players the fragment
        // creates during setup already get the clip length.
        controller = Launch.start();
        activity = controller.get();
        // MainActivity adds the fragment to android.R.id.content, so it is looked up by that
        // container id.
        fragment = (PlayerFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private View cell(int position) {
        // getChildAt counts laid-out children, which match adapter positions only while the grid
        // is unscrolled. The tests use only the first few positions.
        return ((GridView) view(R.id.grid)).getChildAt(position);
    }

    private String time() {
        return ((TextView) view(R.id.TimeTextView)).getText().toString();
    }

    private SeekBar seekBar() {
        return (SeekBar) view(R.id.seekBar);
    }

    private MediaPlayer player() {
        return fragment.getM_player();
    }

    private int background(int id) {
        // Returns the drawable resource id the background was created from, so assertions compare
        // R.drawable ids.
        return shadowOf(view(id).getBackground()).getCreatedFromResId();
    }

    private void idle(long millis) {
        // Advances the clock and runs every task due by then. The shadow player's position moves
        // with the clock.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * The click starts TimerItemsActivity for a result, and getNextStartedActivity takes that
     * intent. The "time" extra is sent whatever the result code, so a cancelled result still
     * carries a choice that must be ignored.
     */
    private Intent timerChoice(int resultCode, int choice) {
        view(R.id.button_set_timer).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(started, resultCode, new Intent().putExtra("time", choice));
        return started;
    }

    @Test
    public void startShowsTheGridTheTimeAndTheAd() {
        GridView grid = (GridView) view(R.id.grid);
        // The grid has 41 clips, and names run one ahead of positions: position 1 shows "Ringtone
        // 2".
        assertEquals(41, grid.getAdapter().getCount());
        assertEquals("Ringtone 2", ((TextView) cell(1).findViewById(R.id.name)).getText().toString());
        assertEquals("00:00", time());
        // The time text uses a typeface other than the default.
        assertNotEquals(Typeface.DEFAULT, ((TextView) view(R.id.TimeTextView)).getTypeface());
        assertTrue(view(R.id.adView) instanceof AdView && view(R.id.adView).isShown());
        // The activity window must carry the fullscreen flag.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void aTapOnACellPlaysItsClip() {
        cell(2).performClick();
        // resourceId records the raw clip played last; cell 2 plays ringtone2.
        assertEquals(R.raw.ringtone2, fragment.resourceId);
        assertTrue(player().isPlaying());
        // The bar's maximum equals the player's duration, here DURATION.
        assertEquals(Launch.DURATION, seekBar().getMax());
        assertEquals(R.drawable.pause, background(R.id.ButtonPlayStop));
        idle(3000);
        // After 3000 ms the progress is 3000, so the bar tracks position in milliseconds.
        assertEquals(3000, seekBar().getProgress());
    }

    @Test
    public void playPausePausesKeepingThePositionAndResumes() {
        cell(0).performClick();
        idle(2000);
        view(R.id.ButtonPlayStop).performClick();
        // Read right after the pause; the 5000 ms idle that follows must not move it.
        int kept = player().getCurrentPosition();
        idle(5000);
        assertFalse(player().isPlaying());
        assertEquals(kept, player().getCurrentPosition());
        assertEquals(kept, seekBar().getProgress());
        assertEquals(R.drawable.play, background(R.id.ButtonPlayStop));
        view(R.id.ButtonPlayStop).performClick();
        idle(1000);
        assertTrue(player().isPlaying());
        // Progress of kept + 1000 shows that playback resumed from the kept position, not from 0.
        assertEquals(kept + 1000, seekBar().getProgress());
    }

    @Test
    public void anotherClipReleasesTheUnpreparedOrPausedPlayer() {
        // The player the fragment holds before any tap must be released (END) by the first clip's
        // tap.
        MediaPlayer first = player();
        cell(0).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer paused = player();
        view(R.id.ButtonPlayStop).performClick();
        cell(1).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
    }

    @Test
    public void closingTheScreenReleasesThePlayerAndTheCountdown() {
        cell(0).performClick();
        timerChoice(Activity.RESULT_OK, 0);
        MediaPlayer playing = player();
        TextView time = (TextView) view(R.id.TimeTextView);
        // After destroy, the 5000 ms idle must leave the time at choice 0's starting "00:30",
        // showing that the countdown no longer ticks.
        controller.pause().stop().destroy();
        idle(5000);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        assertEquals("00:30", time.getText().toString());
    }

    @Test
    public void stopRewindsEmptiesTheBarAndCancelsTheCountdown() {
        cell(0).performClick();
        timerChoice(Activity.RESULT_OK, 0);
        idle(2000);
        // Stop must rewind the player, empty the bar and cancel the countdown, which was started 2
        // s earlier.
        view(R.id.media_stop).performClick();
        idle(5000);
        assertFalse(player().isPlaying());
        assertEquals(0, player().getCurrentPosition());
        assertEquals(0, seekBar().getProgress());
        assertEquals("00:00", time());
    }

    @Test
    public void aTouchOnTheBarWhilePlayingMovesPlayback() {
        cell(0).performClick();
        SeekBar bar = seekBar();
        // Three quarters of the bar's width maps to a progress above half of DURATION.
        float x = bar.getWidth() * 3 / 4f, y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // idle(0) runs the tasks already posted without moving the clock.
        idle(0);
        assertTrue(bar.getProgress() > Launch.DURATION / 2);
        // The player must be seeked to the bar's new progress.
        assertEquals(bar.getProgress(), player().getCurrentPosition());
    }

    @Test
    public void nextAndPreviousWrapAroundTheClips() {
        cell(0).performClick();
        // Previous from position 0 wraps to the last clip, ringtone40; next then wraps back to
        // ringtone0 and moves on to ringtone1.
        view(R.id.buttonprevious).performClick();
        assertEquals(R.raw.ringtone40, fragment.resourceId);
        view(R.id.buttonnext).performClick();
        assertEquals(R.raw.ringtone0, fragment.resourceId);
        view(R.id.buttonnext).performClick();
        assertEquals(R.raw.ringtone1, fragment.resourceId);
        assertTrue(player().isPlaying());
    }

    @Test
    public void theRepeatButtonCyclesItsFourModes() {
        // Clicks 1 to 4 give modes 1, 2, 3 and 0, with these drawables in order; the mode is (i +
        // 1) % 4.
        int[] images = {R.drawable.repeat_all, R.drawable.repeat_one, R.drawable.shuffle, R.drawable.no_repeat};
        for (int i = 0; i < 4; i++) {
            view(R.id.buttonrepeat).performClick();
            assertEquals((i + 1) % 4, fragment.STATUS_REAPEAT_BUTTON);
            assertEquals(images[i], background(R.id.buttonrepeat));
        }
    }

    // Sets the repeat mode, plays the last clip and lets it end.
    private void playTheLastClipToItsEnd(int mode) {
        // The mode starts at 0 and each click adds one, so mode clicks reach STATUS_REAPEAT_BUTTON
        // == mode.
        for (int i = 0; i < mode; i++) {
            view(R.id.buttonrepeat).performClick();
        }
        cell(0).performClick();
        // Previous from cell 0 reaches the last clip, so repeat-all has to wrap from there to the
        // first.
        view(R.id.buttonprevious).performClick();
        // The extra 500 ms lets the clip complete, and in repeat-one mode lets the replay run 500
        // ms.
        idle(Launch.DURATION + 500);
    }

    @Test
    public void withNoRepeatTheEndedClipRewinds() {
        playTheLastClipToItsEnd(0);
        assertFalse(player().isPlaying());
        assertEquals(R.raw.ringtone40, fragment.resourceId);
        // With no repeat the same clip stays loaded and the bar goes back to 0.
        assertEquals(0, seekBar().getProgress());
    }

    @Test
    public void withRepeatAllTheFirstClipFollowsTheLast() {
        playTheLastClipToItsEnd(1);
        assertTrue(player().isPlaying());
        assertEquals(R.raw.ringtone0, fragment.resourceId);
    }

    @Test
    public void withRepeatOneTheClipPlaysAgain() {
        playTheLastClipToItsEnd(2);
        assertTrue(player().isPlaying());
        assertEquals(R.raw.ringtone40, fragment.resourceId);
        // The replay has been running for the 500 ms beyond DURATION.
        assertEquals(500, player().getCurrentPosition());
    }

    @Test
    public void withShuffleAClipPlaysOn() {
        playTheLastClipToItsEnd(3);
        assertTrue(player().isPlaying());
        // The shuffle pick is random, so the test only checks that a ringtone raw resource is
        // playing.
        assertTrue(activity.getResources().getResourceEntryName(fragment.resourceId).startsWith("ringtone"));
    }

    @Test
    public void theTimerButtonOpensTheChoicesAndAChoiceComesBack() {
        view(R.id.button_set_timer).performClick();
        // TIMER stays 0 until the choice comes back, and is 1 afterwards.
        assertEquals(0, activity.TIMER);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TimerItemsActivity.class.getName(), started.getComponent().getClassName());

        TimerItemsActivity choices = Robolectric.buildActivity(TimerItemsActivity.class, started).setup().get();
        // There are 9 choices; choice 3 shows "10:00".
        assertEquals(9, choices.getListView().getCount());
        shadowOf(choices.getListView()).performItemClick(3);
        assertEquals(Activity.RESULT_OK, shadowOf(choices).getResultCode());
        assertTrue(choices.isFinishing());

        // The choice screen's own result intent is handed back, so the real "time" extra is used.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(choices).getResultIntent());
        assertEquals("10:00", time());
        assertEquals(1, activity.TIMER);
    }

    @Test
    public void theCountdownTicksAndStopsPlaybackAtItsEnd() {
        cell(0).performClick();
        timerChoice(Activity.RESULT_OK, 0);
        // Choice 0 starts the countdown at 30 seconds.
        assertEquals("00:30", time());
        idle(5000);
        assertEquals("00:25", time());
        // 5 s plus 26 s runs past the 30 s, so playback stops, the time reads "00:00" and the
        // timer button shows its inactive drawable.
        idle(26000);
        assertFalse(player().isPlaying());
        assertEquals("00:00", time());
        assertEquals(R.drawable.timer_inactif, background(R.id.button_set_timer));
    }

    @Test
    public void choiceSevenShowsDashesAndCountsNothing() {
        cell(0).performClick();
        timerChoice(Activity.RESULT_OK, 7);
        // 40 s is longer than choice 0's 30 s, yet with choice 7 the clip plays on.
        idle(40000);
        assertEquals("--:--", time());
        assertTrue(player().isPlaying());
    }

    @Test
    public void aCancelledChoiceLeavesTheCountdownAsItWas() {
        timerChoice(Activity.RESULT_OK, 0);
        idle(2000);
        // The cancelled result is ignored, so after 3 s in all the time reads 30 − 3, "00:27".
        timerChoice(Activity.RESULT_CANCELED, 3);
        idle(1000);
        assertEquals("00:27", time());
    }

    @Test
    public void aLongPressSetsTheClipAsRingtoneNotificationOrAlarm() {
        // The arrays run in step: cell i + 1 is long-pressed, popup row i is tapped, and type i
        // must then hold sound i. Rows follow the adapter's ringtone, notification, alarm order.
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        int[] sounds = {R.raw.ringtone1, R.raw.ringtone2, R.raw.ringtone3};
        for (int i = 0; i < 3; i++) {
            cell(i + 1).performLongClick();
            // isOn is 1 while the popup shows and must be back to 0 after a row tap.
            assertEquals(1, fragment.adapter.quickAction.isOn);
            ((ViewGroup) fragment.adapter.quickAction.getContentView()).getChildAt(i).performClick();
            assertEquals(0, fragment.adapter.quickAction.isOn);
            assertEquals(Uri.parse("android.resource://" + activity.getPackageName() + "/" + sounds[i]),
                    RingtoneManager.getActualDefaultRingtoneUri(activity, types[i]));
        }
        // The last round set position 3, named "Ringtone 4", from the alarm row.
        assertEquals("Ringtone 4 set as Alarm", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pausingDismissesThePopup() {
        cell(0).performLongClick();
        // Pausing with the popup open must close it and reset isOn.
        controller.pause();
        assertEquals(0, fragment.adapter.quickAction.isOn);
        assertFalse(fragment.adapter.quickAction.isShowing());
    }

    @Test
    public void theSettingsButtonOpensTheSoundSettings() {
        view(R.id.settings).performClick();
        // The settings button goes through MainActivity.backFragment to the sound settings action.
        assertEquals(Settings.ACTION_SOUND_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}

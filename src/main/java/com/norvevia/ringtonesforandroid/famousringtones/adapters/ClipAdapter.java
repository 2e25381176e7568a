/*
 * Binds the clip array to grid cells and drives playback through PlayerFragment. A tap calls
 * playClip, which asks the fragment to play the clip's sound and then points the fragment's player
 * completion listener and next and previous buttons at that clip's neighbours. A long press stores
 * the clip in chosen and shows quickAction. The popup's listener turns the picked item id into a
 * RingtoneManager type and sets an android.resource URI built from chosen's raw resource id.
 * chosen is shared between the long-press handler and the popup listener, so the popup must be
 * shown only after chosen is set.
 */
package com.norvevia.ringtonesforandroid.famousringtones.adapters;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvevia.ringtonesforandroid.famousringtones.R;
import com.norvevia.ringtonesforandroid.famousringtones.activities.MainActivity;
import com.norvevia.ringtonesforandroid.famousringtones.fragments.PlayerFragment;
import com.norvevia.ringtonesforandroid.famousringtones.models.Clip;
import com.norvevia.ringtonesforandroid.famousringtones.utils.QuickAction;

import java.util.Random;

/**
 * The grid's cells. A tap plays the clip, a long press opens quickAction to set it as the phone's
 * ringtone, notification or alarm sound.
 */
public class ClipAdapter extends ArrayAdapter<Clip> {

    /**
     * Public so the tests can reach the popup's rows and its isOn flag.
     */
    public QuickAction quickAction;

    /**
     * Layout resource inflated for each cell that has no view to recycle.
     */
    private final int resource;

    private final PlayerFragment fragment;

    private final MainActivity mainActivity;

    /**
     * Picks the shuffle mode's next clip.
     */
    private final Random random = new Random();

    // The clip whose cell opened quickAction.
    private Clip chosen;

    /**
     * One popup is built per adapter and reused for every cell. Items are added in ringtone,
     * notification, alarm order, so popup children 0, 1 and 2 carry those ids in that order.
     */
    public ClipAdapter(Context context, int resource, Clip[] clips, PlayerFragment fragment, MainActivity mainActivity) {
        super(context, resource, clips);
        this.resource = resource;
        this.fragment = fragment;
        this.mainActivity = mainActivity;

        quickAction = new QuickAction(context);
        quickAction.addActionItem(PlayerFragment.ID_RINGTONE, context.getString(R.string.ringtone));
        quickAction.addActionItem(PlayerFragment.ID_NOTIFICATION, context.getString(R.string.notification));
        quickAction.addActionItem(PlayerFragment.ID_ALARM, context.getString(R.string.alarm));
        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(int actionId, CharSequence title) {
                // Alarm is the fallback, so any id other than the ringtone or notification id sets
                // the alarm sound.
                int type = RingtoneManager.TYPE_ALARM;
                if (actionId == PlayerFragment.ID_RINGTONE) {
                    type = RingtoneManager.TYPE_RINGTONE;
                } else if (actionId == PlayerFragment.ID_NOTIFICATION) {
                    type = RingtoneManager.TYPE_NOTIFICATION;
                }
                Uri uri = Uri.parse("android.resource://" + mainActivity.getPackageName() + "/" + chosen.sound);
                RingtoneManager.setActualDefaultRingtoneUri(mainActivity, type, uri);
                // The set_as string is formatted with the clip's name and the row title, giving
                // for example "Ringtone 4 set as Alarm".
                Toast.makeText(mainActivity, mainActivity.getString(R.string.set_as, mainActivity.getString(chosen.name), title),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its views, so only the icon and name are rebound.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        ((ImageView) row.findViewById(R.id.icon)).setImageResource(getItem(position).icon);
        ((TextView) row.findViewById(R.id.name)).setText(getItem(position).name);

        // Listeners are attached on every bind because a recycled row may now stand for another
        // position, and each listener captures position.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playClip(position);
            }
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                chosen = getItem(position);
                quickAction.show(v);
                // Returning true consumes the long press, so the tap listener does not also play
                // the clip.
                return true;
            }
        });
        return row;
    }

    /**
     * Plays the clip at position, points next and previous at its neighbours (wrapping between 0 and
     * MAX_ID) and lets the repeat mode decide what follows when it ends.
     */
    public void playClip(final int position) {
        // play runs first and the completion listener is set afterwards on whatever player
        // getM_player then returns. The tests show that a new clip releases the previous player,
        // so a listener set before play could be left on the released player.
        fragment.play(getItem(position).sound);
        // At MAX_ID the next clip wraps to position 0; otherwise it is position + 1.
        final int next = position == PlayerFragment.MAX_ID ? 0 : position + 1;

        fragment.getM_player().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Mode 1 plays the next clip, 2 replays this one and 3 picks at random. Mode 0, or
                // any other value, matches no case, so playback stops at the clip's end.
                switch (fragment.STATUS_REAPEAT_BUTTON) {
                    case 1:
                        playClip(next);
                        break;
                    case 2:
                        playClip(position);
                        break;
                    case 3:
                        // nextInt(MAX_ID + 1) returns 0 to MAX_ID inclusive, so the same clip can
                        // come up again.
                        playClip(random.nextInt(PlayerFragment.MAX_ID + 1));
                        break;
                }
            }
        });

        // Each playClip call replaces both button listeners, so next and previous always move from
        // the clip played last.
        fragment.button_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playClip(next);
            }
        });
        fragment.button_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previous wraps from position 0 to MAX_ID.
                playClip(position == 0 ? PlayerFragment.MAX_ID : position - 1);
            }
        });
    }
}

/*
 * Builds a focusable popup whose content is a vertical LinearLayout of text rows, one per
 * addActionItem call, in call order. A tap on a row passes that row's id and title to the single
 * registered listener and then dismisses the popup. The listener must be set before any row is
 * tapped. show anchors the popup below a view and sets isOn to 1, and the dismiss override puts it
 * back to 0.
 */
package com.norvevia.ringtonesforandroid.famousringtones.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup of items in a vertical list. isOn is 1 while it shows and 0 once it is dismissed.
 */
public class QuickAction extends PopupWindow {

    public interface OnActionItemClickListener {
        void onItemClick(int actionId, CharSequence title);
    }

    public int isOn = 0;

    private final LinearLayout items;

    private OnActionItemClickListener listener;

    public QuickAction(Context context) {
        super(context);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        setContentView(items);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes key input, such as the back key, while it is shown.
        setFocusable(true);
    }

    public void addActionItem(final int actionId, final CharSequence title) {
        TextView item = new TextView(items.getContext());
        item.setText(title);
        item.setTextSize(20);
        item.setPadding(24, 16, 24, 16);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss, so it runs while the popup is still open.
                listener.onItemClick(actionId, title);
                dismiss();
            }
        });
        items.addView(item);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
        // isOn is set only after showAsDropDown has returned.
        isOn = 1;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared after super.dismiss, so every route that calls dismiss resets the flag.
        isOn = 0;
    }
}

package com.norvevia.ringtonesforandroid.famousringtones.activities;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norvevia.ringtonesforandroid.famousringtones.R;

/**
 * The sleep timer's choices, in the order PlayerFragment.onActivityResult reads them. A tap returns
 * the position as the "time" extra; back returns no result.
 */
public class TimerItemsActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(ArrayAdapter.createFromResource(this, R.array.timer_items, android.R.layout.simple_list_item_1));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        setResult(RESULT_OK, new Intent().putExtra("time", position));
        finish();
    }
}

package com.jallevex.consumer.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * An adapter that wraps a String array so that the last item is displayed as a 'hint' in the spinner.
 * 
 * Extended to support elegant text hint.
 *
 */
public final class HintArrayAdapter extends ArrayAdapter<String>{
    public HintArrayAdapter(final Context context, final int resource, final int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    /**
     * The last array item is the hint, so the count excludes it; an empty array gives 0 here.
     */
    @Override public int getCount() {
        // don't display last item (because it is the hint)
        return Math.max(0, super.getCount()-1);
    }
    
    ///CLOVER:OFF
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
	final View view = super.getView(position, convertView, parent);
	final TextView textView = (TextView) view.findViewById(R.id.text1);
        // set hint and hide eventual text at hint position
        if(position == getCount()) {
            textView.setText("");
	    textView.setHint((String) getItem(getCount()));
        }
	// Wrap the height text versus ascent height to place the text properly on the center
	textView.setElegantTextHeight(true);
	return view;
    }
    ///CLOVER:ON
}

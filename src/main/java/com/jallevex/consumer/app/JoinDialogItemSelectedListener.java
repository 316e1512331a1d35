/*
 * Spinner selection listener that writes the chosen item back into a JoinDialog. List type 0 sets
 * the transaction type ID from the dialog queue's transaction types. Any other type sets the party
 * size, but only when the dialog uses party sizes. The first callback in the active branch is
 * ignored, since it comes from the spinner's initial selection rather than the user.
 */
package com.jallevex.consumer.app;

import android.view.View;
import android.widget.AdapterView;

public final class JoinDialogItemSelectedListener implements AdapterView.OnItemSelectedListener {
	
	/**
	 * Stays true until the active branch first runs; for non-zero types it remains true while
	 * usePartySize is false.
	 */
	public boolean skipFirst;
	
	public final JoinDialog dialog;
	
	public final int listType;
	
	public JoinDialogItemSelectedListener(JoinDialog dialog, int listType) {
		this.listType = listType;
		this.dialog = dialog;
		skipFirst = true;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		switch (listType) {
			case 0:
				// Transaction type list; the first call comes from the initial selection
				if (!skipFirst) {
					CustomLog.i("JalleVex JoinDialog", "Setting transaction type: " + dialog.queue.transactionTypes.get(position));
					// position indexes transactionTypes directly, so the spinner items must match
					// that list in order.
					dialog.transactionTypeId = dialog.queue.transactionTypes.get(position).id;
				}
				skipFirst = false;
				break;
			default:
				CustomLog.i("JalleVex JoinDialog", "onItemSelected");
				if (dialog.usePartySize) {
					CustomLog.i("JalleVex JoinDialog", "Party size selected");
					if (!skipFirst) {
						CustomLog.i("JalleVex JoinDialog", "Setting party size: " + dialog.partySizes.get(position));
						// position indexes partySizes directly; the entry is converted with
						// Integer.valueOf before being stored.
						dialog.partySize = Integer.valueOf(dialog.partySizes.get(position));
					}
					skipFirst = false;
				}
				break;
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Losing the selection leaves the dialog's stored values unchanged.
		switch (listType) {
			case 0:
				break;
			default:
				CustomLog.i("JalleVex JoinDialog", "onNothingSelected");
				break;
		}
	}
}

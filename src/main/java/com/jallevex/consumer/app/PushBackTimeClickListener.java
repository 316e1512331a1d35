/*
 * Dialog item handler that maps the chosen label back to its push-back time in minutes and passes
 * that time to PushBack.setPushbackTime.
 */
package com.jallevex.consumer.app;

import android.content.DialogInterface;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PushBackTimeClickListener implements DialogInterface.OnClickListener {

  public final PushBack pushBack;
  public final CharSequence[] labels;
  public final LinkedHashMap timeValues;

  public PushBackTimeClickListener(
          PushBack pushBack,
          CharSequence[] labels,
          LinkedHashMap timeValues) {
    this.pushBack = pushBack;
    this.labels = labels;
    this.timeValues = timeValues;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    CustomLog.i("JalleVex PushBack", "Clicked on " + labels[which]);
    // The map is searched by value, since it maps minutes to labels. For example, an entry 15 to
    // "15 minutes" chosen by that label calls setPushbackTime(15). If labels repeat, each match is
    // applied in insertion order and the last one wins.
    for (Object timeValueObj : timeValues.entrySet()) {
      Map.Entry timeValue = (Map.Entry) timeValueObj;
      if (((String) timeValue.getValue()).equals(labels[which])) {
        int timeInMinutes = (Integer) timeValue.getKey();
        pushBack.setPushbackTime(timeInMinutes);
      }
    }
  }
}

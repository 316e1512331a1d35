/*
 * On click, opens a dial view for the fragment's location's primary phone number.
 */
package com.jallevex.consumer.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final  class PhoneCallClickListener implements View.OnClickListener {
    public final LocationFragment fragment;

    public PhoneCallClickListener(LocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent dialIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + fragment.location.primaryPhone.value));
        // The intent starts only if some activity handles a tel: URI, so a device without a dialer
        // ignores the click instead of throwing.
        if (dialIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            fragment.startActivity(dialIntent);
        }
    }
}

/*
 * Routes a debounced click to one of two fragment handlers, chosen by the kind code given at
 * construction.
 */
package com.jallevex.consumer.app;

import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.internal.DebouncingOnClickListener;

public final class FragmentDebouncedClickListener extends DebouncingOnClickListener {

  public final int kind;
  public final Fragment fragment;

  public FragmentDebouncedClickListener(final int kind, final Fragment fragment) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    // Kind 0 requires an AboutSectionFragment; any other kind requires a SummonFragment, or the
    // cast throws ClassCastException.
    switch (kind) {
      case 0:
        ((AboutSectionFragment) fragment).onDisableDemoMode();
        return;
      default:
        ((SummonFragment) fragment).onClickDirections(view);
        return;
    }
  }
}

/*
 * Connects a TipsOverlayControl to its layout. bind requires the tip checkbox, the tip text and
 * the got-it button in the source, failing if any is missing. It assigns the first two to the
 * control's fields and routes button clicks to gotItClicked. unbind clears both fields, but the
 * button keeps its listener.
 */
package com.valvario.mobile.bud.framework;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valvario.mobile.bud.R;

public class TipsOverlayFactory$TipsOverlayControl$$ViewBinder<T extends TipsOverlayFactory.TipsOverlayControl> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.turnOffTipCheckBox, "field 'mTurnTipOff'");
    target.mTurnTipOff = finder.castView(view, R.id.turnOffTipCheckBox, "field 'mTurnTipOff'");
    view = finder.findRequiredView(source, R.id.welcome_tip_text, "field 'mWelcomeToolTipText'");
    target.mWelcomeToolTipText = finder.castView(view, R.id.welcome_tip_text, "field 'mWelcomeToolTipText'");
    view = finder.findRequiredView(source, R.id.tip_gotIt_button, "method 'gotItClicked'");
    // The debouncing listener suppresses repeated clicks that come in quick succession, so
    // gotItClicked does not run twice for one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotItClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTurnTipOff = null;
    target.mWelcomeToolTipText = null;
  }
}

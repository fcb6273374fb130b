/*
 * Finds a TutorialVideoFragment's texture view and overlay image by id, casts them to the field
 * types and stores them, and unbind sets both back to null. A missing or wrongly typed view makes
 * the lookup fail with the named field in its message.
 */
package com.valvario.mobile.bud.tutorial;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;

public class TutorialVideoFragment$$ViewBinder<T extends TutorialVideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tutorial_video_container, "field 'mVideoContainer'");
    target.mVideoContainer = finder.<TextureView>castView(view, R.id.tutorial_video_container, "field 'mVideoContainer'");
    view = finder.findRequiredView(source, R.id.overlay_container, "field 'mOverlayContainer'");
    target.mOverlayContainer = finder.<ImageView>castView(view, R.id.overlay_container, "field 'mOverlayContainer'");
  }

  @Override public void unbind(final T target) {
    target.mVideoContainer = null;
    target.mOverlayContainer = null;
  }
}

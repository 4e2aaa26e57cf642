/*
 * Holds typed, non-null references to the views of one layout whose root is a CoordinatorLayout.
 * Either inflate overload inflates the layout and hands the root to bind. bind looks up each child
 * id from the app's R class in a fixed order, then calls the private constructor. If any id is
 * missing, bind throws a NullPointerException naming that id, so callers never see a half-filled
 * object.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

public final class ActivitySermonDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as sermonDetailsCoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView bannerImageView;

  @NonNull
  public final LinearLayout descriptionLayout;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ImageButton pauseImageButton;

  @NonNull
  public final ImageButton playImageButton;

  /**
   * Set from the root by cast rather than by lookup, so it always equals the root view.
   */
  @NonNull
  public final CoordinatorLayout sermonDetailsCoordinatorLayout;

  @NonNull
  public final ImageButton shareItemImageButton;

  @NonNull
  public final TextView sinceDateTextView;

  @NonNull
  public final LinearLayout textLayout;

  @NonNull
  public final TextView titleTextView;

  /**
   * Reachable only from bind, which has already checked that every argument is non-null.
   */
  private ActivitySermonDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView bannerImageView, @NonNull LinearLayout descriptionLayout,
      @NonNull TextView descriptionTextView, @NonNull ImageButton pauseImageButton,
      @NonNull ImageButton playImageButton,
      @NonNull CoordinatorLayout sermonDetailsCoordinatorLayout,
      @NonNull ImageButton shareItemImageButton, @NonNull TextView sinceDateTextView,
      @NonNull LinearLayout textLayout, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.bannerImageView = bannerImageView;
    this.descriptionLayout = descriptionLayout;
    this.descriptionTextView = descriptionTextView;
    this.pauseImageButton = pauseImageButton;
    this.playImageButton = playImageButton;
    this.sermonDetailsCoordinatorLayout = sermonDetailsCoordinatorLayout;
    this.shareItemImageButton = shareItemImageButton;
    this.sinceDateTextView = sinceDateTextView;
    this.textLayout = textLayout;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySermonDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent container, so the root receives no parent layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySermonDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root that bind needs. Attaching
    // is done manually afterwards.
    View root = inflater.inflate(R.layout.activity_sermon_details, parent, false);
    // Requires a non-null parent when attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySermonDetailsBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one leaves the block with its id.
    int id;
    missingId: {
      // Lookups run top to bottom, and the first one returning null stops the rest. For example,
      // if both playImageButton and textLayout are absent, only playImageButton is reported.
      id = R.id.bannerImageView;
      ImageView bannerImageView = ViewBindings.findChildViewById(rootView, id);
      if (bannerImageView == null) {
        break missingId;
      }

      id = R.id.descriptionLayout;
      LinearLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.pauseImageButton;
      ImageButton pauseImageButton = ViewBindings.findChildViewById(rootView, id);
      if (pauseImageButton == null) {
        break missingId;
      }

      id = R.id.playImageButton;
      ImageButton playImageButton = ViewBindings.findChildViewById(rootView, id);
      if (playImageButton == null) {
        break missingId;
      }

      // The root cannot be found by findChildViewById, which skips the root itself, so it is cast.
      // A root that is not a CoordinatorLayout throws ClassCastException once the five lookups
      // above have passed.
      CoordinatorLayout sermonDetailsCoordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.shareItemImageButton;
      ImageButton shareItemImageButton = ViewBindings.findChildViewById(rootView, id);
      if (shareItemImageButton == null) {
        break missingId;
      }

      id = R.id.sinceDateTextView;
      TextView sinceDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (sinceDateTextView == null) {
        break missingId;
      }

      id = R.id.textLayout;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as sermonDetailsCoordinatorLayout, so both
      // fields point at one view.
      return new ActivitySermonDetailsBinding((CoordinatorLayout) rootView, bannerImageView,
          descriptionLayout, descriptionTextView, pauseImageButton, playImageButton,
          sermonDetailsCoordinatorLayout, shareItemImageButton, sinceDateTextView, textLayout,
          titleTextView);
    }
    // The message names the last id tried, which is the one that was missing. It is built with
    // getResourceName in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the check-in screen's layout, whose root is a ScrollView, to typed fields. inflate builds
 * the view tree and hands its root to bind. bind looks up each required child by id in a fixed
 * order and builds the binding only once every lookup succeeds. The root doubles as scrollParent,
 * so getRoot and scrollParent return the same object. Ids come from more than one R class, so each
 * name must match the layout resources that own it.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

public final class ActivityCheckInBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView checkInTitle;

  @NonNull
  public final ImageView churchIcon;

  @NonNull
  public final TextView description;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineEndShadow;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineStartShadow;

  @NonNull
  public final Button largeCloseButton;

  @NonNull
  public final TextView laterText;

  @NonNull
  public final ImageButton ministryoneClose;

  @NonNull
  public final TextView notActiveTitle;

  @NonNull
  public final ImageView pinIcon;

  @NonNull
  public final ConstraintLayout sccrmCheckInLayout;

  @NonNull
  public final ScrollView scrollParent;

  /**
   * Only bind calls this, after every view has been found, so each field is set once and never
   * null.
   */
  private ActivityCheckInBinding(@NonNull ScrollView rootView, @NonNull TextView checkInTitle,
      @NonNull ImageView churchIcon, @NonNull TextView description, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineEndShadow, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineStartShadow, @NonNull Button largeCloseButton,
      @NonNull TextView laterText, @NonNull ImageButton ministryoneClose,
      @NonNull TextView notActiveTitle, @NonNull ImageView pinIcon,
      @NonNull ConstraintLayout sccrmCheckInLayout, @NonNull ScrollView scrollParent) {
    this.rootView = rootView;
    this.checkInTitle = checkInTitle;
    this.churchIcon = churchIcon;
    this.description = description;
    this.guidelineEnd = guidelineEnd;
    this.guidelineEndShadow = guidelineEndShadow;
    this.guidelineStart = guidelineStart;
    this.guidelineStartShadow = guidelineStartShadow;
    this.largeCloseButton = largeCloseButton;
    this.laterText = laterText;
    this.ministryoneClose = ministryoneClose;
    this.notActiveTitle = notActiveTitle;
    this.pinIcon = pinIcon;
    this.sccrmCheckInLayout = sccrmCheckInLayout;
    this.scrollParent = scrollParent;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckInBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag stops the inflater from attaching, while the parent still supplies layout
    // parameters. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_check_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckInBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path, with id still holding
    // the id that failed. For example, if churchIcon is absent, checkInTitle has already passed
    // and id keeps churchIcon's value, so the message names that resource.
    missingId: {
      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.checkInTitle;
      // findChildViewById searches the root's descendants and returns null instead of throwing
      // when no view has the id. Its result is assigned without a type check, so a view of another
      // class under this id throws ClassCastException here.
      TextView checkInTitle = ViewBindings.findChildViewById(rootView, id);
      if (checkInTitle == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.churchIcon;
      ImageView churchIcon = ViewBindings.findChildViewById(rootView, id);
      if (churchIcon == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The guideline ids resolve through the app's own R class, unlike the title, icon and button
      // ids, so both resource sets must keep these names.
      id = R.id.guidelineEnd;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineEndShadow;
      Guideline guidelineEndShadow = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEndShadow == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guidelineStartShadow;
      Guideline guidelineStartShadow = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStartShadow == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.large_close_button;
      Button largeCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (largeCloseButton == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.laterText;
      TextView laterText = ViewBindings.findChildViewById(rootView, id);
      if (laterText == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.ministryone_close;
      ImageButton ministryoneClose = ViewBindings.findChildViewById(rootView, id);
      if (ministryoneClose == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.not_active_title;
      TextView notActiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (notActiveTitle == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.pin_icon;
      ImageView pinIcon = ViewBindings.findChildViewById(rootView, id);
      if (pinIcon == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.sccrmCheckInLayout;
      ConstraintLayout sccrmCheckInLayout = ViewBindings.findChildViewById(rootView, id);
      if (sccrmCheckInLayout == null) {
        break missingId;
      }

      // The lookup searches only the root's children, never the root itself, so this field is
      // taken by cast instead.
      ScrollView scrollParent = (ScrollView) rootView;

      return new ActivityCheckInBinding((ScrollView) rootView, checkInTitle, churchIcon,
          description, guidelineEnd, guidelineEndShadow, guidelineStart, guidelineStartShadow,
          largeCloseButton, laterText, ministryoneClose, notActiveTitle, pinIcon, sccrmCheckInLayout,
          scrollParent);
    }
    // Turns the failing id into its full resource name for the message; the exception carries that
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

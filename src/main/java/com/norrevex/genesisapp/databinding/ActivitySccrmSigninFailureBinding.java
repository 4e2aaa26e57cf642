/*
 * Binds the views of the activity_sccrm_signin_failure layout to typed final fields, following the
 * same inflate-then-bind path as the sign-in binding. bind looks up six children by ID, stops at
 * the first missing one with a NullPointerException naming it, and requires the root to be a
 * ConstraintLayout. Unlike the other fields, sccrmSignInLayout is not looked up: it is the root
 * itself, so getRoot and that field return the same object.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivitySccrmSigninFailureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView churchImage;

  @NonNull
  public final Button closeBtn;

  @NonNull
  public final TextView description;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageButton ministryoneClose;

  /**
   * Holds the same object as rootView; bind sets it from the root rather than from a child lookup.
   */
  @NonNull
  public final ConstraintLayout sccrmSignInLayout;

  private ActivitySccrmSigninFailureBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView churchImage, @NonNull Button closeBtn,
      @NonNull TextView description, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ImageButton ministryoneClose,
      @NonNull ConstraintLayout sccrmSignInLayout) {
    this.rootView = rootView;
    this.churchImage = churchImage;
    this.closeBtn = closeBtn;
    this.description = description;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.ministryoneClose = ministryoneClose;
    this.sccrmSignInLayout = sccrmSignInLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySccrmSigninFailureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySccrmSigninFailureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so parent here only provides layout parameters; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sccrm_signin_failure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySccrmSigninFailureBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID, which is reported below.
    int id;
    missingId: {
      id = R.id.churchImage;
      // The result is assigned to CircleImageView, so the layout must declare that type, or a
      // subclass, under this ID or the assignment throws ClassCastException.
      CircleImageView churchImage = ViewBindings.findChildViewById(rootView, id);
      if (churchImage == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      Button closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.ministryone_close;
      ImageButton ministryoneClose = ViewBindings.findChildViewById(rootView, id);
      if (ministryoneClose == null) {
        break missingId;
      }

      // The root doubles as sccrmSignInLayout, so it is cast here and again in the call below; a
      // root of any other type fails with ClassCastException before the constructor runs.
      ConstraintLayout sccrmSignInLayout = (ConstraintLayout) rootView;

      return new ActivitySccrmSigninFailureBinding((ConstraintLayout) rootView, churchImage,
          closeBtn, description, guidelineEnd, guidelineStart, ministryoneClose,
          sccrmSignInLayout);
    }
    // Reached only through a break; id still holds the ID whose lookup returned null, e.g.
    // R.id.closeBtn when churchImage was found but closeBtn was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the signup-failure layout's root and its seven required child views into one immutable
 * object. inflate builds the tree from the layout resource and passes its root to bind, or bind
 * can be called on a tree that already exists. bind checks each id in order and throws at the
 * first one it cannot find, naming that id. When all are found, the private constructor stores the
 * views, and getRoot returns the root.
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

public final class ActivitySccrmSignupFailureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A CircleImageView from the circleimageview library; the layout must declare that class under
   * this id, or the cast of the lookup result fails.
   */
  @NonNull
  public final CircleImageView churchImage;

  @NonNull
  public final Button closeBtn;

  @NonNull
  public final Button credentialsBtn;

  @NonNull
  public final TextView description;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageButton ministryoneClose;

  /**
   * Same object as rootView; bind fills it by casting the root rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout sccrmSignInLayout;

  /**
   * Only bind calls this, after all seven lookups have returned views, so no argument is null.
   */
  private ActivitySccrmSignupFailureBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView churchImage, @NonNull Button closeBtn, @NonNull Button credentialsBtn,
      @NonNull TextView description, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ImageButton ministryoneClose,
      @NonNull ConstraintLayout sccrmSignInLayout) {
    this.rootView = rootView;
    this.churchImage = churchImage;
    this.closeBtn = closeBtn;
    this.credentialsBtn = credentialsBtn;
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
  public static ActivitySccrmSignupFailureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySccrmSignupFailureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root, not the parent; a
    // true attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_sccrm_signup_failure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySccrmSignupFailureBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block with id set to the missing view's id, skipping
    // the return and reaching the throw.
    missingId: {
      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.churchImage;
      CircleImageView churchImage = ViewBindings.findChildViewById(rootView, id);
      if (churchImage == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.closeBtn;
      Button closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.credentialsBtn;
      Button credentialsBtn = ViewBindings.findChildViewById(rootView, id);
      if (credentialsBtn == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.description;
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

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.ministryone_close;
      ImageButton ministryoneClose = ViewBindings.findChildViewById(rootView, id);
      if (ministryoneClose == null) {
        break missingId;
      }

      // The cast runs only after all seven lookups succeed, so a missing view is reported before a
      // root of the wrong type causes a ClassCastException.
      ConstraintLayout sccrmSignInLayout = (ConstraintLayout) rootView;

      return new ActivitySccrmSignupFailureBinding((ConstraintLayout) rootView, churchImage,
          closeBtn, credentialsBtn, description, guidelineEnd, guidelineStart, ministryoneClose,
          sccrmSignInLayout);
    }
    // The int id becomes its package:type/entry name, so a missing closeBtn yields a message
    // ending in id/closeBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

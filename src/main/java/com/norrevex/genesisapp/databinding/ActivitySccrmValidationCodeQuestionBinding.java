/*
 * Wraps one inflated layout so callers reach its views through typed final fields instead of
 * repeated id lookups. Control runs from either inflate overload into bind, which finds each
 * required child by id, casts the root, and only then calls the private constructor. A returned
 * instance therefore has every view field set and non-null, and a layout lacking any listed id
 * makes bind throw instead of returning a partial object. Ids come from two R classes, the app's
 * own and com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R, so each id must exist in the
 * class it is read from.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

public final class ActivitySccrmValidationCodeQuestionBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. It is the same object that is also stored in sccrmSignInLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final FrameLayout emailCodeBtn;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineEndShadow;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineStartShadow;

  @NonNull
  public final ImageButton ministryoneClose;

  @NonNull
  public final TextView privacyText;

  /**
   * Not found by lookup but taken by casting the root, so this is the root view itself and not a
   * child.
   */
  @NonNull
  public final ConstraintLayout sccrmSignInLayout;

  @NonNull
  public final FrameLayout textCodeBtn;

  @NonNull
  public final TextView title;

  /**
   * Private, so bind is the only way to build an instance. It stores the views without checking
   * them and relies on bind having already rejected any null.
   */
  private ActivitySccrmValidationCodeQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull FrameLayout emailCodeBtn,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineEndShadow,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineStartShadow,
      @NonNull ImageButton ministryoneClose, @NonNull TextView privacyText,
      @NonNull ConstraintLayout sccrmSignInLayout, @NonNull FrameLayout textCodeBtn,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.emailCodeBtn = emailCodeBtn;
    this.guidelineEnd = guidelineEnd;
    this.guidelineEndShadow = guidelineEndShadow;
    this.guidelineStart = guidelineStart;
    this.guidelineStartShadow = guidelineStartShadow;
    this.ministryoneClose = ministryoneClose;
    this.privacyText = privacyText;
    this.sccrmSignInLayout = sccrmSignInLayout;
    this.textCodeBtn = textCodeBtn;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySccrmValidationCodeQuestionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySccrmValidationCodeQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater never attaches. When attaching, the inflater would
    // return the parent instead of the layout root, and bind must receive the layout root. Here
    // parent only supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_sccrm_validation_code_question, parent, false);
    // Passing true with a null parent throws NullPointerException at addView, so callers asking to
    // attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySccrmValidationCodeQuestionBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one leaves the block with its id.
    int id;
    missingId: {
      // The lookup order decides which missing view is reported. The first absent id ends the
      // block, and the ids after it are never checked.
      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.emailCodeBtn;
      FrameLayout emailCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (emailCodeBtn == null) {
        break missingId;
      }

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

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.ministryone_close;
      ImageButton ministryoneClose = ViewBindings.findChildViewById(rootView, id);
      if (ministryoneClose == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.privacyText;
      TextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      // findChildViewById does not match the root itself, so the root-level view is taken by cast.
      // A root of another type throws ClassCastException, but only after the eight lookups above
      // have all succeeded.
      ConstraintLayout sccrmSignInLayout = (ConstraintLayout) rootView;

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.textCodeBtn;
      FrameLayout textCodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (textCodeBtn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivitySccrmValidationCodeQuestionBinding((ConstraintLayout) rootView, description,
          emailCodeBtn, guidelineEnd, guidelineEndShadow, guidelineStart, guidelineStartShadow,
          ministryoneClose, privacyText, sccrmSignInLayout, textCodeBtn, title);
    }
    // id still holds the id whose lookup failed. getResourceName turns it into a package:type/name
    // string, so a missing privacyText yields a message ending in id/privacyText. An id unknown to
    // the resources would make getResourceName itself throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the validation-code layout's root and its thirteen required child views into one immutable
 * object. inflate builds the view tree from the layout resource and passes its root to bind, or
 * bind can be used on a tree that already exists. bind looks each id up under the root in a fixed
 * order. It throws at the first absent view, naming its id, and otherwise calls the private
 * constructor. getRoot and sccrmSignInLayout both return the same root ConstraintLayout.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * Fields are final and set only through bind, so an instance always refers to the tree it was
 * bound to.
 */
public final class ActivitySccrmValidationCodeAnswerBinding implements ViewBinding {
  /**
   * Root view returned by getRoot; the same object is stored in sccrmSignInLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Input field for the code. bind requires it, so a layout without this id fails before any
   * caller can read it.
   */
  @NonNull
  public final EditText codeInput;

  @NonNull
  public final TextView codeTitle;

  @NonNull
  public final TextView description;

  /**
   * Required by bind like every other field; if the layout lacks this id, binding fails rather
   * than leaving the field null.
   */
  @NonNull
  public final TextView errorText;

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
  public final Button nextBtn;

  @NonNull
  public final TextView privacyText;

  /**
   * Typed as FrameLayout, so callers reach it as a container and not as a Button.
   */
  @NonNull
  public final FrameLayout resendCode;

  /**
   * Filled by casting the root view, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout sccrmSignInLayout;

  @NonNull
  public final TextView title;

  /**
   * Reached only from bind once every lookup has succeeded, so each argument is non-null when
   * stored.
   */
  private ActivitySccrmValidationCodeAnswerBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText codeInput, @NonNull TextView codeTitle, @NonNull TextView description,
      @NonNull TextView errorText, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineEndShadow, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineStartShadow, @NonNull ImageButton ministryoneClose,
      @NonNull Button nextBtn, @NonNull TextView privacyText, @NonNull FrameLayout resendCode,
      @NonNull ConstraintLayout sccrmSignInLayout, @NonNull TextView title) {
    this.rootView = rootView;
    this.codeInput = codeInput;
    this.codeTitle = codeTitle;
    this.description = description;
    this.errorText = errorText;
    this.guidelineEnd = guidelineEnd;
    this.guidelineEndShadow = guidelineEndShadow;
    this.guidelineStart = guidelineStart;
    this.guidelineStartShadow = guidelineStartShadow;
    this.ministryoneClose = ministryoneClose;
    this.nextBtn = nextBtn;
    this.privacyText = privacyText;
    this.resendCode = resendCode;
    this.sccrmSignInLayout = sccrmSignInLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySccrmValidationCodeAnswerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent: the root is neither attached nor given LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySccrmValidationCodeAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the new layout root instead of the parent;
    // passing parent still gives the root LayoutParams for that parent's type.
    View root = inflater.inflate(R.layout.activity_sccrm_validation_code_answer, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySccrmValidationCodeAnswerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block with id holding the missing view's id,
    // which skips the return and leads to the throw below.
    missingId: {
      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.codeInput;
      // findChildViewById searches beneath rootView and returns null when no view has the id. The
      // generic result is cast to EditText here, so a view of another class throws
      // ClassCastException.
      EditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.codeTitle;
      TextView codeTitle = ViewBindings.findChildViewById(rootView, id);
      if (codeTitle == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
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

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.privacyText;
      TextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.resendCode;
      FrameLayout resendCode = ViewBindings.findChildViewById(rootView, id);
      if (resendCode == null) {
        break missingId;
      }

      // The root cast sits between the resendCode and title lookups. For example, if the root is a
      // LinearLayout and title is missing, ClassCastException is thrown here and the missing-view
      // message is never built.
      ConstraintLayout sccrmSignInLayout = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Runs only when all thirteen lookups found views; the root is cast once more for the root
      // argument, so getRoot and sccrmSignInLayout match.
      return new ActivitySccrmValidationCodeAnswerBinding((ConstraintLayout) rootView, codeInput,
          codeTitle, description, errorText, guidelineEnd, guidelineEndShadow, guidelineStart,
          guidelineStartShadow, ministryoneClose, nextBtn, privacyText, resendCode,
          sccrmSignInLayout, title);
    }
    // getResourceName gives the id's full package:type/entry name; a missing resendCode reports a
    // name ending in id/resendCode.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing NullPointerException at bind time means a layout that lacks a required view fails
    // as soon as it is bound, not later when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds a typed reference to each view of the credentials sign-in layout, so callers need no
 * repeated id lookups or casts. An instance comes from inflate, which builds the view tree and
 * hands its root to bind, or from bind called directly on a tree that is already inflated. bind
 * resolves the required child ids one at a time in a fixed order. It stops at the first absent id
 * and throws, naming that id. Only when every lookup succeeds does it call the private
 * constructor, and the resulting object holds nothing but final view references.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

/**
 * Because the constructor is private, bind is the only way to get an instance, and every field is
 * set once and never changes.
 */
public final class ActivitySccrmSigninWithCredentialsBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; sccrmSignInLayout holds this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final TextView emailTitle;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineEndShadow;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineStartShadow;

  @NonNull
  public final AppCompatButton loginWithMinistryIdBtn;

  @NonNull
  public final ImageButton ministryoneBack;

  @NonNull
  public final ImageButton ministryoneClose;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final TextView orText;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final Button passwordResetButton;

  @NonNull
  public final TextView passwordTitle;

  /**
   * Not found by id: bind fills this with the root view itself, cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout sccrmSignInLayout;

  /**
   * Typed as FrameLayout rather than Button, so callers see it as a container view.
   */
  @NonNull
  public final FrameLayout signInWithUsernamePasswordBtn;

  @NonNull
  public final TextView title;

  /**
   * Called only by bind after every lookup has returned a view, so each argument is non-null; the
   * values are stored without further checks.
   */
  private ActivitySccrmSigninWithCredentialsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull EditText emailInput, @NonNull TextView emailTitle,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineEndShadow,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineStartShadow,
      @NonNull AppCompatButton loginWithMinistryIdBtn, @NonNull ImageButton ministryoneBack,
      @NonNull ImageButton ministryoneClose, @NonNull Button nextBtn, @NonNull TextView orText,
      @NonNull EditText passwordInput, @NonNull Button passwordResetButton,
      @NonNull TextView passwordTitle, @NonNull ConstraintLayout sccrmSignInLayout,
      @NonNull FrameLayout signInWithUsernamePasswordBtn, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.emailInput = emailInput;
    this.emailTitle = emailTitle;
    this.guidelineEnd = guidelineEnd;
    this.guidelineEndShadow = guidelineEndShadow;
    this.guidelineStart = guidelineStart;
    this.guidelineStartShadow = guidelineStartShadow;
    this.loginWithMinistryIdBtn = loginWithMinistryIdBtn;
    this.ministryoneBack = ministryoneBack;
    this.ministryoneClose = ministryoneClose;
    this.nextBtn = nextBtn;
    this.orText = orText;
    this.passwordInput = passwordInput;
    this.passwordResetButton = passwordResetButton;
    this.passwordTitle = passwordTitle;
    this.sccrmSignInLayout = sccrmSignInLayout;
    this.signInWithUsernamePasswordBtn = signInWithUsernamePasswordBtn;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivitySccrmSigninWithCredentialsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySccrmSigninWithCredentialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because LayoutInflater would otherwise return the parent, not the new
    // layout root that bind needs; passing parent still lets the root get LayoutParams matching
    // the parent's type.
    View root = inflater.inflate(R.layout.activity_sccrm_signin_with_credentials, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySccrmSigninWithCredentialsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the missing view's id, which
    // skips the return and reaches the throw below.
    missingId: {
      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.description;
      // findChildViewById searches the tree beneath rootView; null means no view there carries
      // this id. The generic result is cast to the declared type, so a view of another class
      // throws ClassCastException.
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.emailInput;
      EditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = mb.android.kits.ministryid.R.id.emailTitle;
      TextView emailTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailTitle == null) {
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

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.loginWithMinistryIdBtn;
      AppCompatButton loginWithMinistryIdBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginWithMinistryIdBtn == null) {
        break missingId;
      }

      id = mb.android.kits.ministryid.R.id.ministryone_back;
      ImageButton ministryoneBack = ViewBindings.findChildViewById(rootView, id);
      if (ministryoneBack == null) {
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

      id = R.id.orText;
      TextView orText = ViewBindings.findChildViewById(rootView, id);
      if (orText == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.passwordInput;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.passwordResetButton;
      Button passwordResetButton = ViewBindings.findChildViewById(rootView, id);
      if (passwordResetButton == null) {
        break missingId;
      }

      id = R.id.passwordTitle;
      TextView passwordTitle = ViewBindings.findChildViewById(rootView, id);
      if (passwordTitle == null) {
        break missingId;
      }

      // This cast runs after the fifteen lookups above but before the last two. For example, a
      // root that is a FrameLayout and a missing title end in ClassCastException here, not the
      // missing-view error.
      ConstraintLayout sccrmSignInLayout = (ConstraintLayout) rootView;

      id = R.id.signInWithUsernamePasswordBtn;
      FrameLayout signInWithUsernamePasswordBtn = ViewBindings.findChildViewById(rootView, id);
      if (signInWithUsernamePasswordBtn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups found a view. rootView is cast again for the root
      // argument, so getRoot and sccrmSignInLayout return the same object.
      return new ActivitySccrmSigninWithCredentialsBinding((ConstraintLayout) rootView, description,
          emailInput, emailTitle, guidelineEnd, guidelineEndShadow, guidelineStart,
          guidelineStartShadow, loginWithMinistryIdBtn, ministryoneBack, ministryoneClose, nextBtn,
          orText, passwordInput, passwordResetButton, passwordTitle, sccrmSignInLayout,
          signInWithUsernamePasswordBtn, title);
    }
    // getResourceName turns the int id into its full package:type/entry form for the message, so a
    // missing title view reports a name ending in id/title. It throws Resources.NotFoundException
    // if the id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks any required id therefore fails at bind time, before any caller touches
    // a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

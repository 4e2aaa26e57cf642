/*
 * Binds the views of the activity_sccrm_signin layout to typed final fields so callers can reach
 * them without their own lookups. Callers either inflate the layout through one of the inflate
 * overloads, which hand the new root to bind, or pass an already inflated root straight to bind.
 * bind looks up each of the twenty required children by ID in a fixed order and, once all are
 * found, passes them with the root to the private constructor. The first ID that finds nothing
 * stops the lookups and throws a NullPointerException naming that ID. The root of the layout must
 * be a ScrollView, since bind casts it to one.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

public final class ActivitySccrmSigninBinding implements ViewBinding {
  /**
   * Top of the inflated hierarchy; kept private and reached only through getRoot, while the child
   * views are public fields.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView churchName;

  @NonNull
  public final ImageButton churchSearch;

  @NonNull
  public final View dashs;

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
  public final ImageButton ministryoneClose;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final TextView orText;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final TextView phoneTitle;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final ConstraintLayout sccrmSignInLayout;

  @NonNull
  public final FrameLayout signInWithUsernamePasswordBtn;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null; each field is assigned once here and never changes.
   */
  private ActivitySccrmSigninBinding(@NonNull ScrollView rootView, @NonNull TextView churchName,
      @NonNull ImageButton churchSearch, @NonNull View dashs, @NonNull TextView description,
      @NonNull EditText emailInput, @NonNull TextView emailTitle, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineEndShadow, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineStartShadow, @NonNull AppCompatButton loginWithMinistryIdBtn,
      @NonNull ImageButton ministryoneClose, @NonNull Button nextBtn, @NonNull TextView orText,
      @NonNull EditText phoneInput, @NonNull TextView phoneTitle, @NonNull TextView privacyText,
      @NonNull ConstraintLayout sccrmSignInLayout,
      @NonNull FrameLayout signInWithUsernamePasswordBtn, @NonNull TextView title) {
    this.rootView = rootView;
    this.churchName = churchName;
    this.churchSearch = churchSearch;
    this.dashs = dashs;
    this.description = description;
    this.emailInput = emailInput;
    this.emailTitle = emailTitle;
    this.guidelineEnd = guidelineEnd;
    this.guidelineEndShadow = guidelineEndShadow;
    this.guidelineStart = guidelineStart;
    this.guidelineStartShadow = guidelineStartShadow;
    this.loginWithMinistryIdBtn = loginWithMinistryIdBtn;
    this.ministryoneClose = ministryoneClose;
    this.nextBtn = nextBtn;
    this.orText = orText;
    this.phoneInput = phoneInput;
    this.phoneTitle = phoneTitle;
    this.privacyText = privacyText;
    this.sccrmSignInLayout = sccrmSignInLayout;
    this.signInWithUsernamePasswordBtn = signInWithUsernamePasswordBtn;
    this.title = title;
  }

  /**
   * Returns the same ScrollView object bind was given, so it is the top of the hierarchy that the
   * public fields live in.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no parent to build layout parameters for the root, and
   * nothing is attached.
   */
  @NonNull
  public static ActivitySccrmSigninBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySccrmSigninBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters here
    // and attaching is done by addView below; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sccrm_signin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a missing child still throws after the
    // root has been added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose children carry these IDs, not only one from inflate. The IDs are
   * checked in field order, so when several are missing only the first is reported, e.g.
   * churchName rather than title.
   */
  @NonNull
  public static ActivitySccrmSigninBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its ID, which is reported below.
    int id;
    missingId: {
      id = R.id.churchName;
      // Each lookup returns null rather than throwing when no view has the ID; the generic result
      // is assigned to the declared type, so a view of another class under the same ID fails with
      // ClassCastException instead.
      TextView churchName = ViewBindings.findChildViewById(rootView, id);
      if (churchName == null) {
        break missingId;
      }

      id = R.id.churchSearch;
      ImageButton churchSearch = ViewBindings.findChildViewById(rootView, id);
      if (churchSearch == null) {
        break missingId;
      }

      id = R.id.dashs;
      View dashs = ViewBindings.findChildViewById(rootView, id);
      if (dashs == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.emailInput;
      EditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.emailTitle;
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

      id = R.id.loginWithMinistryIdBtn;
      AppCompatButton loginWithMinistryIdBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginWithMinistryIdBtn == null) {
        break missingId;
      }

      id = R.id.ministryone_close;
      ImageButton ministryoneClose = ViewBindings.findChildViewById(rootView, id);
      if (ministryoneClose == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.orText;
      TextView orText = ViewBindings.findChildViewById(rootView, id);
      if (orText == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.phoneTitle;
      TextView phoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (phoneTitle == null) {
        break missingId;
      }

      id = R.id.privacyText;
      TextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      id = R.id.sccrmSignInLayout;
      ConstraintLayout sccrmSignInLayout = ViewBindings.findChildViewById(rootView, id);
      if (sccrmSignInLayout == null) {
        break missingId;
      }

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

      // Reached only when all twenty lookups succeeded; the cast throws ClassCastException if the
      // root is not a ScrollView.
      return new ActivitySccrmSigninBinding((ScrollView) rootView, churchName, churchSearch, dashs,
          description, emailInput, emailTitle, guidelineEnd, guidelineEndShadow, guidelineStart,
          guidelineStartShadow, loginWithMinistryIdBtn, ministryoneClose, nextBtn, orText,
          phoneInput, phoneTitle, privacyText, sccrmSignInLayout, signInWithUsernamePasswordBtn,
          title);
    }
    // Runs only after a break, when id still holds the failing ID; getResourceName turns it into
    // the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

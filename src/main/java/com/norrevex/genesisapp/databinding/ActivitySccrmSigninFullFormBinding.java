/*
 * Binds the views of the full sign-in form layout to typed fields, so callers reach each input,
 * title, button and guideline without repeated lookups. Either inflate overload creates the layout
 * and hands its root to bind. bind looks up thirty-one child views by id in a fixed order and
 * throws, naming the view, at the first one that is absent. Only when every lookup succeeds does
 * bind call the private constructor, so a returned binding never holds a null field. The fields
 * are final, so a view removed or replaced after binding is not picked up.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

/**
 * Holds one final reference per required view plus the root; instances are created only through
 * bind.
 */
public final class ActivitySccrmSigninFullFormBinding implements ViewBinding {
  /**
   * The root passed to bind is cast to ConstraintLayout only after all child lookups pass, so a
   * root of another type fails with ClassCastException rather than with the missing-view error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText FirstNameInput;

  @NonNull
  public final TextView FirstNameTitle;

  @NonNull
  public final EditText LastNameInput;

  @NonNull
  public final TextView LastNameTitle;

  @NonNull
  public final TextView additionalInfo;

  @NonNull
  public final EditText addressInput;

  @NonNull
  public final TextView addressTitle;

  /**
   * Typed as AppCompatEditText, unlike the plain EditText inputs, so the view with this id must be
   * that class or a subclass; findChildViewById's generic result is cast at the assignment in
   * bind.
   */
  @NonNull
  public final AppCompatEditText birthInput;

  @NonNull
  public final TextView birthdayTitle;

  @NonNull
  public final EditText cityInput;

  @NonNull
  public final TextView cityTitle;

  @NonNull
  public final TextView description;

  /**
   * The same rule applies here: the layout must supply an AppCompatSpinner or a subclass for this
   * id.
   */
  @NonNull
  public final AppCompatSpinner genderSpinner;

  @NonNull
  public final TextView genderTitle;

  /**
   * The seven Guideline fields are looked up like any other view, so removing one from the layout
   * makes bind throw even if callers never read it.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineEndShadow;

  @NonNull
  public final Guideline guidelineEndbtn;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineStartShadow;

  @NonNull
  public final Guideline guidelineStartbtn;

  @NonNull
  public final Guideline guidelineSubmit;

  @NonNull
  public final ImageButton ministryoneBack;

  @NonNull
  public final ImageButton ministryoneClose;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final TextView privacyText;

  /**
   * Found as a descendant by id rather than taken from the root, so it is a ConstraintLayout
   * separate from rootView; the success binding instead uses its root for this field.
   */
  @NonNull
  public final ConstraintLayout sccrmSignInLayout;

  @NonNull
  public final EditText stateInput;

  @NonNull
  public final TextView stateTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final EditText zipInput;

  @NonNull
  public final TextView zipTitle;

  /**
   * Private and reached only from bind, after every lookup has returned non-null; arguments are
   * assigned by position, so their order must match the call in bind.
   */
  private ActivitySccrmSigninFullFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText FirstNameInput, @NonNull TextView FirstNameTitle,
      @NonNull EditText LastNameInput, @NonNull TextView LastNameTitle,
      @NonNull TextView additionalInfo, @NonNull EditText addressInput,
      @NonNull TextView addressTitle, @NonNull AppCompatEditText birthInput,
      @NonNull TextView birthdayTitle, @NonNull EditText cityInput, @NonNull TextView cityTitle,
      @NonNull TextView description, @NonNull AppCompatSpinner genderSpinner,
      @NonNull TextView genderTitle, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineEndShadow, @NonNull Guideline guidelineEndbtn,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineStartShadow,
      @NonNull Guideline guidelineStartbtn, @NonNull Guideline guidelineSubmit,
      @NonNull ImageButton ministryoneBack, @NonNull ImageButton ministryoneClose,
      @NonNull Button nextBtn, @NonNull TextView privacyText,
      @NonNull ConstraintLayout sccrmSignInLayout, @NonNull EditText stateInput,
      @NonNull TextView stateTitle, @NonNull TextView title, @NonNull EditText zipInput,
      @NonNull TextView zipTitle) {
    this.rootView = rootView;
    this.FirstNameInput = FirstNameInput;
    this.FirstNameTitle = FirstNameTitle;
    this.LastNameInput = LastNameInput;
    this.LastNameTitle = LastNameTitle;
    this.additionalInfo = additionalInfo;
    this.addressInput = addressInput;
    this.addressTitle = addressTitle;
    this.birthInput = birthInput;
    this.birthdayTitle = birthdayTitle;
    this.cityInput = cityInput;
    this.cityTitle = cityTitle;
    this.description = description;
    this.genderSpinner = genderSpinner;
    this.genderTitle = genderTitle;
    this.guidelineEnd = guidelineEnd;
    this.guidelineEndShadow = guidelineEndShadow;
    this.guidelineEndbtn = guidelineEndbtn;
    this.guidelineStart = guidelineStart;
    this.guidelineStartShadow = guidelineStartShadow;
    this.guidelineStartbtn = guidelineStartbtn;
    this.guidelineSubmit = guidelineSubmit;
    this.ministryoneBack = ministryoneBack;
    this.ministryoneClose = ministryoneClose;
    this.nextBtn = nextBtn;
    this.privacyText = privacyText;
    this.sccrmSignInLayout = sccrmSignInLayout;
    this.stateInput = stateInput;
    this.stateTitle = stateTitle;
    this.title = title;
    this.zipInput = zipInput;
    this.zipTitle = zipTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySccrmSigninFullFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so layout params on the XML root are not resolved against any container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySccrmSigninFullFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always sets attach to false, so the inflater can build layout params from
    // parent without adding the view; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_sccrm_signin_full_form, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it; the root is
    // added before bind runs, so if bind then throws, the root stays attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySccrmSigninFullFormBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // For example, if FirstNameInput and FirstNameTitle are found but LastNameInput is not, the
    // third break runs with id still holding LastNameInput's id, and the remaining twenty-eight
    // lookups are skipped.
    missingId: {
      // Ids come from three R classes: the app's own R, the long-named package's R and
      // mb.android.kits.ministryid.R. Each line uses the class it names, and a mismatch with the
      // id in the layout shows up as a missing-view exception.
      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.FirstNameInput;
      // findChildViewById returns null when no view with the id is found, which is what each check
      // after a lookup tests.
      EditText FirstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (FirstNameInput == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.FirstNameTitle;
      TextView FirstNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (FirstNameTitle == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.LastNameInput;
      EditText LastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (LastNameInput == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.LastNameTitle;
      TextView LastNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (LastNameTitle == null) {
        break missingId;
      }

      id = R.id.additionalInfo;
      TextView additionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfo == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.addressInput;
      EditText addressInput = ViewBindings.findChildViewById(rootView, id);
      if (addressInput == null) {
        break missingId;
      }

      id = R.id.addressTitle;
      TextView addressTitle = ViewBindings.findChildViewById(rootView, id);
      if (addressTitle == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.birthInput;
      AppCompatEditText birthInput = ViewBindings.findChildViewById(rootView, id);
      if (birthInput == null) {
        break missingId;
      }

      id = R.id.birthdayTitle;
      TextView birthdayTitle = ViewBindings.findChildViewById(rootView, id);
      if (birthdayTitle == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.cityInput;
      EditText cityInput = ViewBindings.findChildViewById(rootView, id);
      if (cityInput == null) {
        break missingId;
      }

      id = R.id.cityTitle;
      TextView cityTitle = ViewBindings.findChildViewById(rootView, id);
      if (cityTitle == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.genderSpinner;
      AppCompatSpinner genderSpinner = ViewBindings.findChildViewById(rootView, id);
      if (genderSpinner == null) {
        break missingId;
      }

      id = R.id.genderTitle;
      TextView genderTitle = ViewBindings.findChildViewById(rootView, id);
      if (genderTitle == null) {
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

      id = R.id.guidelineEndbtn;
      Guideline guidelineEndbtn = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEndbtn == null) {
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

      id = R.id.guidelineStartbtn;
      Guideline guidelineStartbtn = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStartbtn == null) {
        break missingId;
      }

      id = R.id.guidelineSubmit;
      Guideline guidelineSubmit = ViewBindings.findChildViewById(rootView, id);
      if (guidelineSubmit == null) {
        break missingId;
      }

      // This is one of two lookups that take their id from mb.android.kits.ministryid.R; the other
      // is sccrmSignInLayout below.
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

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.privacyText;
      TextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      id = mb.android.kits.ministryid.R.id.sccrmSignInLayout;
      ConstraintLayout sccrmSignInLayout = ViewBindings.findChildViewById(rootView, id);
      if (sccrmSignInLayout == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.stateInput;
      EditText stateInput = ViewBindings.findChildViewById(rootView, id);
      if (stateInput == null) {
        break missingId;
      }

      id = R.id.stateTitle;
      TextView stateTitle = ViewBindings.findChildViewById(rootView, id);
      if (stateTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.zipInput;
      EditText zipInput = ViewBindings.findChildViewById(rootView, id);
      if (zipInput == null) {
        break missingId;
      }

      id = R.id.zipTitle;
      TextView zipTitle = ViewBindings.findChildViewById(rootView, id);
      if (zipTitle == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, and many neighbours share a type
      // (EditText, TextView, Guideline), so swapping two of them would still compile but bind the
      // wrong view.
      return new ActivitySccrmSigninFullFormBinding((ConstraintLayout) rootView, FirstNameInput,
          FirstNameTitle, LastNameInput, LastNameTitle, additionalInfo, addressInput, addressTitle,
          birthInput, birthdayTitle, cityInput, cityTitle, description, genderSpinner, genderTitle,
          guidelineEnd, guidelineEndShadow, guidelineEndbtn, guidelineStart, guidelineStartShadow,
          guidelineStartbtn, guidelineSubmit, ministryoneBack, ministryoneClose, nextBtn,
          privacyText, sccrmSignInLayout, stateInput, stateTitle, title, zipInput, zipTitle);
    }
    // Resources.getResourceName turns the int left in id into a full package:type/entry name for
    // the message; it throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as NullPointerException, so a caller that wants to handle an incomplete
    // layout must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

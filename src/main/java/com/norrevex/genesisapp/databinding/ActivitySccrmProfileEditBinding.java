/*
 * Collects the views of the profile edit layout into one object of typed, final fields, so callers
 * reach each input, title, spinner, button and guideline without calling findViewById themselves.
 * The two inflate methods build the view tree from the layout resource and pass its root to bind.
 * bind looks up every child by ID in a fixed order and then either builds the object through the
 * private constructor or throws, naming the first ID it could not find. Every lookup happens
 * inside bind, so once an instance exists, reading a field costs nothing and cannot fail.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Only the static factories below can create an instance, because the constructor is private. An
 * instance therefore exists only after bind has found every view, which is why each field can be
 * marked NonNull. The object keeps strong references to the whole view tree, so a holder that
 * outlives the views also keeps them in memory.
 */
public final class ActivitySccrmProfileEditBinding implements ViewBinding {
  /**
   * The top-level view that was inflated or passed to bind, cast to ConstraintLayout there. It
   * stays private and is reached through getRoot, so it is never lookup-checked like the child
   * fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A FrameLayout rather than a button, so a click handler has to be set on the container itself.
   * The same holds for makeThisMyPrimaryAddress and removeSecondaryAddress.
   */
  @NonNull
  public final FrameLayout addSecondaryAddress;

  @NonNull
  public final EditText addressInput;

  @NonNull
  public final EditText addressInput2;

  @NonNull
  public final TextView addressTitle;

  @NonNull
  public final TextView addressTitle2;

  /**
   * Both spinners must be AppCompatSpinner instances in the layout. The typed lookup in bind casts
   * to this class, and a plain Spinner with this ID would throw ClassCastException there.
   */
  @NonNull
  public final AppCompatSpinner addressTypeSpinner;

  @NonNull
  public final AppCompatSpinner addressTypeSpinner2;

  @NonNull
  public final TextView addressTypeTitle;

  @NonNull
  public final TextView addressTypeTitle2;

  /**
   * Declared as AppCompatTextView, not Button, so the layout element must be that class or a
   * subclass. Any click behaviour is attached to a text view.
   */
  @NonNull
  public final AppCompatTextView cancelButton;

  @NonNull
  public final EditText cityInput;

  @NonNull
  public final EditText cityInput2;

  @NonNull
  public final TextView cityTitle;

  @NonNull
  public final TextView cityTitle2;

  @NonNull
  public final EditText countryInput;

  @NonNull
  public final EditText countryInput2;

  @NonNull
  public final TextView countryTitle;

  @NonNull
  public final TextView countryTitle2;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final TextView emailTitle;

  /**
   * The date fields use AppCompatEditText while the other inputs use EditText. Changing the
   * element class in the layout means changing the field, the constructor parameter and the local
   * in bind together.
   */
  @NonNull
  public final AppCompatEditText endDateInput;

  @NonNull
  public final AppCompatEditText endDateInput2;

  @NonNull
  public final TextView endDateTitle;

  @NonNull
  public final TextView endDateTitle2;

  @NonNull
  public final EditText firstNameInput;

  @NonNull
  public final TextView firstNameTitle;

  /**
   * Guidelines have no content but are still looked up and required. Removing one from the layout
   * makes bind throw even though nothing on screen reads it.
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
  public final EditText homePhoneInput;

  @NonNull
  public final TextView homePhoneTitle;

  @NonNull
  public final EditText lastNameInput;

  @NonNull
  public final TextView lastNameTitle;

  @NonNull
  public final FrameLayout makeThisMyPrimaryAddress;

  @NonNull
  public final EditText mobilePhoneInput;

  @NonNull
  public final TextView mobilePhoneTitle;

  /**
   * The only field typed as Button. Its lookup succeeds for any Button subclass, including the
   * AppCompat variant.
   */
  @NonNull
  public final Button nextBtn;

  @NonNull
  public final TextView personalAndContactInfo;

  @NonNull
  public final ImageView photoAdd;

  @NonNull
  public final EditText preferredNameInput;

  @NonNull
  public final TextView preferredNameTitle;

  @NonNull
  public final TextView primaryAddress;

  /**
   * CircleImageView comes from the hdodenhof circle image library, so the layout element must use
   * that class. whiteBackground has the same requirement.
   */
  @NonNull
  public final CircleImageView profileFab;

  @NonNull
  public final FrameLayout removeSecondaryAddress;

  /**
   * A second ConstraintLayout nested inside the root. It is distinct from rootView, and its ID is
   * taken from yet another R class in bind.
   */
  @NonNull
  public final ConstraintLayout sccrmSignInLayout;

  @NonNull
  public final TextView secondaryAddress;

  @NonNull
  public final AppCompatEditText startDateInput;

  @NonNull
  public final AppCompatEditText startDateInput2;

  @NonNull
  public final TextView startDateTitle;

  @NonNull
  public final TextView startDateTitle2;

  @NonNull
  public final EditText stateInput;

  @NonNull
  public final EditText stateInput2;

  @NonNull
  public final TextView stateTitle;

  @NonNull
  public final TextView stateTitle2;

  @NonNull
  public final TextView title;

  /**
   * The field name is the camel-case form of the resource ID white_background, the only snake-case
   * ID looked up in bind.
   */
  @NonNull
  public final CircleImageView whiteBackground;

  @NonNull
  public final EditText zipInput;

  @NonNull
  public final EditText zipInput2;

  @NonNull
  public final TextView zipTitle;

  @NonNull
  public final TextView zipTitle2;

  /**
   * Parameters are positional, and many share a type such as EditText or TextView. Swapping two
   * same-typed arguments here or at the call in bind still compiles but silently binds the wrong
   * view to a field.
   */
  private ActivitySccrmProfileEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout addSecondaryAddress, @NonNull EditText addressInput,
      @NonNull EditText addressInput2, @NonNull TextView addressTitle,
      @NonNull TextView addressTitle2, @NonNull AppCompatSpinner addressTypeSpinner,
      @NonNull AppCompatSpinner addressTypeSpinner2, @NonNull TextView addressTypeTitle,
      @NonNull TextView addressTypeTitle2, @NonNull AppCompatTextView cancelButton,
      @NonNull EditText cityInput, @NonNull EditText cityInput2, @NonNull TextView cityTitle,
      @NonNull TextView cityTitle2, @NonNull EditText countryInput, @NonNull EditText countryInput2,
      @NonNull TextView countryTitle, @NonNull TextView countryTitle2, @NonNull EditText emailInput,
      @NonNull TextView emailTitle, @NonNull AppCompatEditText endDateInput,
      @NonNull AppCompatEditText endDateInput2, @NonNull TextView endDateTitle,
      @NonNull TextView endDateTitle2, @NonNull EditText firstNameInput,
      @NonNull TextView firstNameTitle, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineEndShadow, @NonNull Guideline guidelineEndbtn,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineStartShadow,
      @NonNull Guideline guidelineStartbtn, @NonNull Guideline guidelineSubmit,
      @NonNull EditText homePhoneInput, @NonNull TextView homePhoneTitle,
      @NonNull EditText lastNameInput, @NonNull TextView lastNameTitle,
      @NonNull FrameLayout makeThisMyPrimaryAddress, @NonNull EditText mobilePhoneInput,
      @NonNull TextView mobilePhoneTitle, @NonNull Button nextBtn,
      @NonNull TextView personalAndContactInfo, @NonNull ImageView photoAdd,
      @NonNull EditText preferredNameInput, @NonNull TextView preferredNameTitle,
      @NonNull TextView primaryAddress, @NonNull CircleImageView profileFab,
      @NonNull FrameLayout removeSecondaryAddress, @NonNull ConstraintLayout sccrmSignInLayout,
      @NonNull TextView secondaryAddress, @NonNull AppCompatEditText startDateInput,
      @NonNull AppCompatEditText startDateInput2, @NonNull TextView startDateTitle,
      @NonNull TextView startDateTitle2, @NonNull EditText stateInput,
      @NonNull EditText stateInput2, @NonNull TextView stateTitle, @NonNull TextView stateTitle2,
      @NonNull TextView title, @NonNull CircleImageView whiteBackground, @NonNull EditText zipInput,
      @NonNull EditText zipInput2, @NonNull TextView zipTitle, @NonNull TextView zipTitle2) {
    // Each assignment only copies a parameter into its final field, so their order has no effect.
    // Only the parameter order must match the call site.
    this.rootView = rootView;
    this.addSecondaryAddress = addSecondaryAddress;
    this.addressInput = addressInput;
    this.addressInput2 = addressInput2;
    this.addressTitle = addressTitle;
    this.addressTitle2 = addressTitle2;
    this.addressTypeSpinner = addressTypeSpinner;
    this.addressTypeSpinner2 = addressTypeSpinner2;
    this.addressTypeTitle = addressTypeTitle;
    this.addressTypeTitle2 = addressTypeTitle2;
    this.cancelButton = cancelButton;
    this.cityInput = cityInput;
    this.cityInput2 = cityInput2;
    this.cityTitle = cityTitle;
    this.cityTitle2 = cityTitle2;
    this.countryInput = countryInput;
    this.countryInput2 = countryInput2;
    this.countryTitle = countryTitle;
    this.countryTitle2 = countryTitle2;
    this.emailInput = emailInput;
    this.emailTitle = emailTitle;
    this.endDateInput = endDateInput;
    this.endDateInput2 = endDateInput2;
    this.endDateTitle = endDateTitle;
    this.endDateTitle2 = endDateTitle2;
    this.firstNameInput = firstNameInput;
    this.firstNameTitle = firstNameTitle;
    this.guidelineEnd = guidelineEnd;
    this.guidelineEndShadow = guidelineEndShadow;
    this.guidelineEndbtn = guidelineEndbtn;
    this.guidelineStart = guidelineStart;
    this.guidelineStartShadow = guidelineStartShadow;
    this.guidelineStartbtn = guidelineStartbtn;
    this.guidelineSubmit = guidelineSubmit;
    this.homePhoneInput = homePhoneInput;
    this.homePhoneTitle = homePhoneTitle;
    this.lastNameInput = lastNameInput;
    this.lastNameTitle = lastNameTitle;
    this.makeThisMyPrimaryAddress = makeThisMyPrimaryAddress;
    this.mobilePhoneInput = mobilePhoneInput;
    this.mobilePhoneTitle = mobilePhoneTitle;
    this.nextBtn = nextBtn;
    this.personalAndContactInfo = personalAndContactInfo;
    this.photoAdd = photoAdd;
    this.preferredNameInput = preferredNameInput;
    this.preferredNameTitle = preferredNameTitle;
    this.primaryAddress = primaryAddress;
    this.profileFab = profileFab;
    this.removeSecondaryAddress = removeSecondaryAddress;
    this.sccrmSignInLayout = sccrmSignInLayout;
    this.secondaryAddress = secondaryAddress;
    this.startDateInput = startDateInput;
    this.startDateInput2 = startDateInput2;
    this.startDateTitle = startDateTitle;
    this.startDateTitle2 = startDateTitle2;
    this.stateInput = stateInput;
    this.stateInput2 = stateInput2;
    this.stateTitle = stateTitle;
    this.stateTitle2 = stateTitle2;
    this.title = title;
    this.whiteBackground = whiteBackground;
    this.zipInput = zipInput;
    this.zipInput2 = zipInput2;
    this.zipTitle = zipTitle;
    this.zipTitle2 = zipTitle2;
  }

  /**
   * Returns the same root instance on every call. It is what callers attach to a window or parent
   * after inflating.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. The root then gets no layout params from a
   * container, so any root-level layout_* attributes are not applied until the view is added
   * somewhere.
   */
  @NonNull
  public static ActivitySccrmProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent may be null only when attachToParent is false. With true and a null parent, the
   * addView call below throws NullPointerException.
   */
  @NonNull
  public static ActivitySccrmProfileEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when the caller wants attachment. A non-null
    // parent is still passed so the inflater can create layout params for the root from it. This
    // keeps root pointing at the inflated layout root, which is what bind needs, rather than at
    // the parent that attach-mode inflation would return.
    View root = inflater.inflate(R.layout.activity_sccrm_profile_edit, parent, false);
    if (attachToParent) {
      // Attaches after inflation, so the returned binding's root is the layout's own
      // ConstraintLayout. For example, inflating into a LinearLayout with true adds the
      // ConstraintLayout as the LinearLayout's last child.
      parent.addView(root);
    }
    // Any missing child from the layout surfaces here as the exception thrown by bind, after the
    // view may already have been added to the parent.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a ConstraintLayout, not only one just inflated here. The
   * tree must contain a child of the expected class for every field. A root of another class
   * passes every lookup and then fails at the cast at the end.
   */
  @NonNull
  public static ActivitySccrmProfileEditBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's ID for the error message.
    int id;
    // The labeled block lets each failed lookup jump past the constructor call straight to the
    // error path after the block. Only a full run through every check reaches the return.
    missingId: {
      // IDs here come from several R classes: this package's R, the
      // com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e R, and mb.android.kits.ministryid
      // R. Each must resolve to the ID actually used in the inflated layout, or the lookup returns
      // null and bind fails on that view.
      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.addSecondaryAddress;
      // findChildViewById searches the root's descendants, not the root itself. Its generic result
      // is cast to the declared local type, so a view with this ID but an unrelated class throws
      // ClassCastException rather than breaking to the error path.
      FrameLayout addSecondaryAddress = ViewBindings.findChildViewById(rootView, id);
      if (addSecondaryAddress == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.addressInput;
      EditText addressInput = ViewBindings.findChildViewById(rootView, id);
      if (addressInput == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.addressInput2;
      EditText addressInput2 = ViewBindings.findChildViewById(rootView, id);
      if (addressInput2 == null) {
        break missingId;
      }

      // This lookup uses this package's R, unlike the neighbouring input fields. If two R classes
      // give the same name different values, only the one named here is matched.
      id = R.id.addressTitle;
      TextView addressTitle = ViewBindings.findChildViewById(rootView, id);
      if (addressTitle == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.addressTitle2;
      TextView addressTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (addressTitle2 == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.addressTypeSpinner;
      AppCompatSpinner addressTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (addressTypeSpinner == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.addressTypeSpinner2;
      AppCompatSpinner addressTypeSpinner2 = ViewBindings.findChildViewById(rootView, id);
      if (addressTypeSpinner2 == null) {
        break missingId;
      }

      id = R.id.addressTypeTitle;
      TextView addressTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (addressTypeTitle == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.addressTypeTitle2;
      TextView addressTypeTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (addressTypeTitle2 == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.cancelButton;
      AppCompatTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.cityInput;
      EditText cityInput = ViewBindings.findChildViewById(rootView, id);
      if (cityInput == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.cityInput2;
      EditText cityInput2 = ViewBindings.findChildViewById(rootView, id);
      if (cityInput2 == null) {
        break missingId;
      }

      id = R.id.cityTitle;
      TextView cityTitle = ViewBindings.findChildViewById(rootView, id);
      if (cityTitle == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.cityTitle2;
      TextView cityTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (cityTitle2 == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.countryInput;
      EditText countryInput = ViewBindings.findChildViewById(rootView, id);
      if (countryInput == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.countryInput2;
      EditText countryInput2 = ViewBindings.findChildViewById(rootView, id);
      if (countryInput2 == null) {
        break missingId;
      }

      id = R.id.countryTitle;
      TextView countryTitle = ViewBindings.findChildViewById(rootView, id);
      if (countryTitle == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.countryTitle2;
      TextView countryTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (countryTitle2 == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.emailInput;
      EditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      // The email title ID is taken from mb.android.kits.ministryid R, a third R class alongside
      // the two used for the other fields.
      id = mb.android.kits.ministryid.R.id.emailTitle;
      TextView emailTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailTitle == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.endDateInput;
      AppCompatEditText endDateInput = ViewBindings.findChildViewById(rootView, id);
      if (endDateInput == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.endDateInput2;
      AppCompatEditText endDateInput2 = ViewBindings.findChildViewById(rootView, id);
      if (endDateInput2 == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.endDateTitle;
      TextView endDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (endDateTitle == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.endDateTitle2;
      TextView endDateTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (endDateTitle2 == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.firstNameInput;
      EditText firstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInput == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.firstNameTitle;
      TextView firstNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstNameTitle == null) {
        break missingId;
      }

      // The seven guideline lookups run back to back. Any one missing stops bind before the phone,
      // name and address views below are checked, so the error reports only the first gap.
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

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.homePhoneInput;
      EditText homePhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (homePhoneInput == null) {
        break missingId;
      }

      // homePhoneTitle uses this package's R while homePhoneInput just above uses the other one.
      // The two IDs in a pair can come from different R classes.
      id = R.id.homePhoneTitle;
      TextView homePhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (homePhoneTitle == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.lastNameInput;
      EditText lastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInput == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.lastNameTitle;
      TextView lastNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (lastNameTitle == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.makeThisMyPrimaryAddress;
      FrameLayout makeThisMyPrimaryAddress = ViewBindings.findChildViewById(rootView, id);
      if (makeThisMyPrimaryAddress == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.mobilePhoneInput;
      EditText mobilePhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (mobilePhoneInput == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.mobilePhoneTitle;
      TextView mobilePhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (mobilePhoneTitle == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.personalAndContactInfo;
      TextView personalAndContactInfo = ViewBindings.findChildViewById(rootView, id);
      if (personalAndContactInfo == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.photoAdd;
      ImageView photoAdd = ViewBindings.findChildViewById(rootView, id);
      if (photoAdd == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.preferredNameInput;
      EditText preferredNameInput = ViewBindings.findChildViewById(rootView, id);
      if (preferredNameInput == null) {
        break missingId;
      }

      id = R.id.preferredNameTitle;
      TextView preferredNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (preferredNameTitle == null) {
        break missingId;
      }

      // The order of checks follows the field names alphabetically, not the layout's visual order.
      // When several views are missing, the one whose name sorts first is reported.
      id = R.id.primaryAddress;
      TextView primaryAddress = ViewBindings.findChildViewById(rootView, id);
      if (primaryAddress == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.profileFab;
      CircleImageView profileFab = ViewBindings.findChildViewById(rootView, id);
      if (profileFab == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.removeSecondaryAddress;
      FrameLayout removeSecondaryAddress = ViewBindings.findChildViewById(rootView, id);
      if (removeSecondaryAddress == null) {
        break missingId;
      }

      // A ConstraintLayout that is a descendant of the root. Because the root itself is skipped by
      // the search, this ID must belong to a nested view, not to rootView.
      id = mb.android.kits.ministryid.R.id.sccrmSignInLayout;
      ConstraintLayout sccrmSignInLayout = ViewBindings.findChildViewById(rootView, id);
      if (sccrmSignInLayout == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.secondaryAddress;
      TextView secondaryAddress = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAddress == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.startDateInput;
      AppCompatEditText startDateInput = ViewBindings.findChildViewById(rootView, id);
      if (startDateInput == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.startDateInput2;
      AppCompatEditText startDateInput2 = ViewBindings.findChildViewById(rootView, id);
      if (startDateInput2 == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.startDateTitle;
      TextView startDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (startDateTitle == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.startDateTitle2;
      TextView startDateTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (startDateTitle2 == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.stateInput;
      EditText stateInput = ViewBindings.findChildViewById(rootView, id);
      if (stateInput == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.stateInput2;
      EditText stateInput2 = ViewBindings.findChildViewById(rootView, id);
      if (stateInput2 == null) {
        break missingId;
      }

      id = R.id.stateTitle;
      TextView stateTitle = ViewBindings.findChildViewById(rootView, id);
      if (stateTitle == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.stateTitle2;
      TextView stateTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (stateTitle2 == null) {
        break missingId;
      }

      // The generic ID name "title" can also occur in included or library layouts. The search
      // returns the first match among the root's descendants, and that match must be a TextView.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The only lookup using a snake-case resource ID, white_background, which maps to the
      // whiteBackground field.
      id = R.id.white_background;
      CircleImageView whiteBackground = ViewBindings.findChildViewById(rootView, id);
      if (whiteBackground == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.zipInput;
      EditText zipInput = ViewBindings.findChildViewById(rootView, id);
      if (zipInput == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.zipInput2;
      EditText zipInput2 = ViewBindings.findChildViewById(rootView, id);
      if (zipInput2 == null) {
        break missingId;
      }

      id = R.id.zipTitle;
      TextView zipTitle = ViewBindings.findChildViewById(rootView, id);
      if (zipTitle == null) {
        break missingId;
      }

      // The last check. Reaching the constructor call below means all the lookups returned
      // non-null views of their declared types.
      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.zipTitle2;
      TextView zipTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (zipTitle2 == null) {
        break missingId;
      }

      // The cast is what makes a non-ConstraintLayout root fail, with ClassCastException rather
      // than the missing-view error. The argument list must follow the constructor's parameter
      // order exactly.
      return new ActivitySccrmProfileEditBinding((ConstraintLayout) rootView, addSecondaryAddress,
          addressInput, addressInput2, addressTitle, addressTitle2, addressTypeSpinner,
          addressTypeSpinner2, addressTypeTitle, addressTypeTitle2, cancelButton, cityInput,
          cityInput2, cityTitle, cityTitle2, countryInput, countryInput2, countryTitle,
          countryTitle2, emailInput, emailTitle, endDateInput, endDateInput2, endDateTitle,
          endDateTitle2, firstNameInput, firstNameTitle, guidelineEnd, guidelineEndShadow,
          guidelineEndbtn, guidelineStart, guidelineStartShadow, guidelineStartbtn, guidelineSubmit,
          homePhoneInput, homePhoneTitle, lastNameInput, lastNameTitle, makeThisMyPrimaryAddress,
          mobilePhoneInput, mobilePhoneTitle, nextBtn, personalAndContactInfo, photoAdd,
          preferredNameInput, preferredNameTitle, primaryAddress, profileFab, removeSecondaryAddress,
          sccrmSignInLayout, secondaryAddress, startDateInput, startDateInput2, startDateTitle,
          startDateTitle2, stateInput, stateInput2, stateTitle, stateTitle2, title, whiteBackground,
          zipInput, zipInput2, zipTitle, zipTitle2);
    }
    // Reached only by a break, with id holding the first ID whose lookup returned null.
    // getResourceName turns it into the package:type/name form for the message. It throws
    // Resources.NotFoundException instead if the ID does not resolve in the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown to signal an absent required view. No partial binding is
    // returned, so callers either get every field set or no object at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to every view in the add-person check-in layout, so callers never look views
 * up by ID themselves. A caller either inflates the layout through one of the inflate overloads,
 * which both end in bind, or passes an already inflated root straight to bind. bind resolves each
 * required child by ID in a fixed order and builds the object only when all are found. The first
 * absent ID ends the search and is reported by resource name in a NullPointerException. Once
 * built, an instance holds only final references, fixed to the views that existed when bind ran.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Every field is final and set once by the private constructor, and only bind calls that
 * constructor, so an instance exists only for a root in which every required ID was found.
 */
public final class ActivitySccrmCheckinAddPersonBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed through getRoot; bind fills it by casting the
   * view it was given to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addBackground;

  @NonNull
  public final AppCompatTextView addPerson;

  @NonNull
  public final AppCompatTextView addPhotoTitle;

  @NonNull
  public final AppCompatTextView additionalInfo;

  @NonNull
  public final AppCompatEditText badgeNoteInput;

  @NonNull
  public final AppCompatTextView badgeNoteTitle;

  @NonNull
  public final AppCompatEditText birthInput;

  @NonNull
  public final AppCompatTextView birthTitle;

  @NonNull
  public final AppCompatTextView cancelButton;

  @NonNull
  public final AppCompatTextView checkInTitle;

  @NonNull
  public final AppCompatEditText emailInput;

  @NonNull
  public final AppCompatTextView emailTitle;

  @NonNull
  public final AppCompatEditText firstNameInput;

  @NonNull
  public final AppCompatTextView firstNameTitle;

  @NonNull
  public final AppCompatSpinner genderSpinner;

  /**
   * Declared as a plain View, so any widget class carrying this ID satisfies bind, and callers get
   * only View methods unless they cast.
   */
  @NonNull
  public final View genderSpinnerUnderline;

  @NonNull
  public final AppCompatTextView genderTitle;

  /**
   * Guidelines are looked up and required just like visible widgets, so deleting one from the
   * layout makes bind fail with a NullPointerException that names it.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineHeader;

  @NonNull
  public final Guideline guidelineInputEnd;

  @NonNull
  public final Guideline guidelineInputStart;

  @NonNull
  public final Guideline guidelineMiddleEnd;

  @NonNull
  public final Guideline guidelineMiddleStart;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final LinearLayoutCompat headerLinearLayout;

  @NonNull
  public final AppCompatEditText lastNameInput;

  @NonNull
  public final AppCompatTextView lastNameTitle;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final AppCompatEditText phoneInput;

  @NonNull
  public final AppCompatTextView phoneTitle;

  @NonNull
  public final ImageView photoAdd;

  /**
   * Typed as CircleImageView from the de.hdodenhof library; if the layout element with this ID is
   * another class, bind fails with a ClassCastException at the assignment rather than reporting a
   * missing view.
   */
  @NonNull
  public final CircleImageView profileFab;

  @NonNull
  public final AppCompatSpinner relationshipSpinner;

  @NonNull
  public final View relationshipSpinnerUnderline;

  @NonNull
  public final AppCompatTextView relationshipTitle;

  /**
   * Same object as rootView, not a child: bind stores the cast root here instead of searching for
   * it.
   */
  @NonNull
  public final RelativeLayout rootAddPerson;

  @NonNull
  public final ConstraintLayout sccrmAddPerson;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final View topDivider;

  /**
   * Only stores the references it receives and checks nothing, so the non-null promise on every
   * field depends on bind rejecting each null lookup before it calls this constructor.
   */
  private ActivitySccrmCheckinAddPersonBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView addBackground, @NonNull AppCompatTextView addPerson,
      @NonNull AppCompatTextView addPhotoTitle, @NonNull AppCompatTextView additionalInfo,
      @NonNull AppCompatEditText badgeNoteInput, @NonNull AppCompatTextView badgeNoteTitle,
      @NonNull AppCompatEditText birthInput, @NonNull AppCompatTextView birthTitle,
      @NonNull AppCompatTextView cancelButton, @NonNull AppCompatTextView checkInTitle,
      @NonNull AppCompatEditText emailInput, @NonNull AppCompatTextView emailTitle,
      @NonNull AppCompatEditText firstNameInput, @NonNull AppCompatTextView firstNameTitle,
      @NonNull AppCompatSpinner genderSpinner, @NonNull View genderSpinnerUnderline,
      @NonNull AppCompatTextView genderTitle, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineHeader, @NonNull Guideline guidelineInputEnd,
      @NonNull Guideline guidelineInputStart, @NonNull Guideline guidelineMiddleEnd,
      @NonNull Guideline guidelineMiddleStart, @NonNull Guideline guidelineStart,
      @NonNull LinearLayoutCompat headerLinearLayout, @NonNull AppCompatEditText lastNameInput,
      @NonNull AppCompatTextView lastNameTitle, @NonNull Button nextBtn,
      @NonNull AppCompatEditText phoneInput, @NonNull AppCompatTextView phoneTitle,
      @NonNull ImageView photoAdd, @NonNull CircleImageView profileFab,
      @NonNull AppCompatSpinner relationshipSpinner, @NonNull View relationshipSpinnerUnderline,
      @NonNull AppCompatTextView relationshipTitle, @NonNull RelativeLayout rootAddPerson,
      @NonNull ConstraintLayout sccrmAddPerson, @NonNull ScrollView scrollView,
      @NonNull View topDivider) {
    this.rootView = rootView;
    this.addBackground = addBackground;
    this.addPerson = addPerson;
    this.addPhotoTitle = addPhotoTitle;
    this.additionalInfo = additionalInfo;
    this.badgeNoteInput = badgeNoteInput;
    this.badgeNoteTitle = badgeNoteTitle;
    this.birthInput = birthInput;
    this.birthTitle = birthTitle;
    this.cancelButton = cancelButton;
    this.checkInTitle = checkInTitle;
    this.emailInput = emailInput;
    this.emailTitle = emailTitle;
    this.firstNameInput = firstNameInput;
    this.firstNameTitle = firstNameTitle;
    this.genderSpinner = genderSpinner;
    this.genderSpinnerUnderline = genderSpinnerUnderline;
    this.genderTitle = genderTitle;
    this.guidelineEnd = guidelineEnd;
    this.guidelineHeader = guidelineHeader;
    this.guidelineInputEnd = guidelineInputEnd;
    this.guidelineInputStart = guidelineInputStart;
    this.guidelineMiddleEnd = guidelineMiddleEnd;
    this.guidelineMiddleStart = guidelineMiddleStart;
    this.guidelineStart = guidelineStart;
    this.headerLinearLayout = headerLinearLayout;
    this.lastNameInput = lastNameInput;
    this.lastNameTitle = lastNameTitle;
    this.nextBtn = nextBtn;
    this.phoneInput = phoneInput;
    this.phoneTitle = phoneTitle;
    this.photoAdd = photoAdd;
    this.profileFab = profileFab;
    this.relationshipSpinner = relationshipSpinner;
    this.relationshipSpinnerUnderline = relationshipSpinnerUnderline;
    this.relationshipTitle = relationshipTitle;
    this.rootAddPerson = rootAddPerson;
    this.sccrmAddPerson = sccrmAddPerson;
    this.scrollView = scrollView;
    this.topDivider = topDivider;
  }

  /**
   * Returns the RelativeLayout stored at bind time; the narrower return type saves callers a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build LayoutParams against, so the root's
   * layout_ attributes are not applied until the caller adds the root somewhere.
   */
  @NonNull
  public static ActivitySccrmCheckinAddPersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySccrmCheckinAddPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can create matching LayoutParams from the root's XML
    // attributes. Attachment is always false here and done by addView below, because inflating
    // with attachment on returns the parent rather than the layout root, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_sccrm_checkin_add_person, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root from any source, not only inflate, as long as it is a RelativeLayout containing
   * every required ID. Each lookup goes through ViewBindings.findChildViewById, and the result is
   * cast to the field's type on assignment, so an ID on a view of the wrong class throws
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static ActivitySccrmCheckinAddPersonBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup. It is assigned before every lookup so that, after a
    // break, it still names the view that was missing.
    int id;
    // This labelled block is the single exit for every failure: a null lookup breaks out here,
    // skips the constructor and falls through to the throw below. Lookups run in field order, so
    // if addBackground and nextBtn were both absent, only addBackground would be reported.
    missingId: {
      id = R.id.addBackground;
      ImageView addBackground = ViewBindings.findChildViewById(rootView, id);
      if (addBackground == null) {
        break missingId;
      }

      id = R.id.addPerson;
      AppCompatTextView addPerson = ViewBindings.findChildViewById(rootView, id);
      if (addPerson == null) {
        break missingId;
      }

      id = R.id.addPhotoTitle;
      AppCompatTextView addPhotoTitle = ViewBindings.findChildViewById(rootView, id);
      if (addPhotoTitle == null) {
        break missingId;
      }

      id = R.id.additionalInfo;
      AppCompatTextView additionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfo == null) {
        break missingId;
      }

      id = R.id.badgeNoteInput;
      AppCompatEditText badgeNoteInput = ViewBindings.findChildViewById(rootView, id);
      if (badgeNoteInput == null) {
        break missingId;
      }

      id = R.id.badgeNoteTitle;
      AppCompatTextView badgeNoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (badgeNoteTitle == null) {
        break missingId;
      }

      // IDs in this method come from several generated R classes, and each line uses the integer
      // from the class named on it. Pointing a line at a different R class changes which ID the
      // layout must contain.
      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.birthInput;
      AppCompatEditText birthInput = ViewBindings.findChildViewById(rootView, id);
      if (birthInput == null) {
        break missingId;
      }

      id = R.id.birthTitle;
      AppCompatTextView birthTitle = ViewBindings.findChildViewById(rootView, id);
      if (birthTitle == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.cancelButton;
      AppCompatTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.checkInTitle;
      AppCompatTextView checkInTitle = ViewBindings.findChildViewById(rootView, id);
      if (checkInTitle == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.emailInput;
      AppCompatEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      // This ID comes from yet another R class than its neighbours, and the same rule applies.
      id = mb.android.kits.ministryid.R.id.emailTitle;
      AppCompatTextView emailTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailTitle == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.firstNameInput;
      AppCompatEditText firstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInput == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.firstNameTitle;
      AppCompatTextView firstNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstNameTitle == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.genderSpinner;
      AppCompatSpinner genderSpinner = ViewBindings.findChildViewById(rootView, id);
      if (genderSpinner == null) {
        break missingId;
      }

      id = R.id.genderSpinnerUnderline;
      View genderSpinnerUnderline = ViewBindings.findChildViewById(rootView, id);
      if (genderSpinnerUnderline == null) {
        break missingId;
      }

      id = R.id.genderTitle;
      AppCompatTextView genderTitle = ViewBindings.findChildViewById(rootView, id);
      if (genderTitle == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineHeader;
      Guideline guidelineHeader = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHeader == null) {
        break missingId;
      }

      id = R.id.guidelineInputEnd;
      Guideline guidelineInputEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineInputEnd == null) {
        break missingId;
      }

      id = R.id.guidelineInputStart;
      Guideline guidelineInputStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineInputStart == null) {
        break missingId;
      }

      id = R.id.guidelineMiddleEnd;
      Guideline guidelineMiddleEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMiddleEnd == null) {
        break missingId;
      }

      id = R.id.guidelineMiddleStart;
      Guideline guidelineMiddleStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMiddleStart == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.headerLinearLayout;
      LinearLayoutCompat headerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLinearLayout == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.lastNameInput;
      AppCompatEditText lastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInput == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.lastNameTitle;
      AppCompatTextView lastNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (lastNameTitle == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      AppCompatEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.phoneTitle;
      AppCompatTextView phoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (phoneTitle == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.photoAdd;
      ImageView photoAdd = ViewBindings.findChildViewById(rootView, id);
      if (photoAdd == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.profileFab;
      CircleImageView profileFab = ViewBindings.findChildViewById(rootView, id);
      if (profileFab == null) {
        break missingId;
      }

      id = R.id.relationshipSpinner;
      AppCompatSpinner relationshipSpinner = ViewBindings.findChildViewById(rootView, id);
      if (relationshipSpinner == null) {
        break missingId;
      }

      id = R.id.relationshipSpinnerUnderline;
      View relationshipSpinnerUnderline = ViewBindings.findChildViewById(rootView, id);
      if (relationshipSpinnerUnderline == null) {
        break missingId;
      }

      id = R.id.relationshipTitle;
      AppCompatTextView relationshipTitle = ViewBindings.findChildViewById(rootView, id);
      if (relationshipTitle == null) {
        break missingId;
      }

      // The root itself fills this field, through a cast that only runs after all earlier lookups
      // succeed; a root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout rootAddPerson = (RelativeLayout) rootView;

      id = R.id.sccrmAddPerson;
      ConstraintLayout sccrmAddPerson = ViewBindings.findChildViewById(rootView, id);
      if (sccrmAddPerson == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, which is why every field can be
      // marked @NonNull.
      return new ActivitySccrmCheckinAddPersonBinding((RelativeLayout) rootView, addBackground,
          addPerson, addPhotoTitle, additionalInfo, badgeNoteInput, badgeNoteTitle, birthInput,
          birthTitle, cancelButton, checkInTitle, emailInput, emailTitle, firstNameInput,
          firstNameTitle, genderSpinner, genderSpinnerUnderline, genderTitle, guidelineEnd,
          guidelineHeader, guidelineInputEnd, guidelineInputStart, guidelineMiddleEnd,
          guidelineMiddleStart, guidelineStart, headerLinearLayout, lastNameInput, lastNameTitle,
          nextBtn, phoneInput, phoneTitle, photoAdd, profileFab, relationshipSpinner,
          relationshipSpinnerUnderline, relationshipTitle, rootAddPerson, sccrmAddPerson,
          scrollView, topDivider);
    }
    // Turns the numeric ID left by the failed step into its resource name for the message;
    // getResourceName throws Resources.NotFoundException instead if the ID is not a known
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get a NullPointerException whichever required view was absent, with only the message
    // naming the view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

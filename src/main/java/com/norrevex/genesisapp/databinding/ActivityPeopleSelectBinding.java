/*
 * Holds typed references to the views of the activity_people_select layout, so callers reach each
 * view through a field instead of looking it up by id. An instance comes either from inflate,
 * which builds the view tree from the layout and hands its root to bind, or from bind called
 * directly on a tree that is already inflated. bind looks up every required child by id in a fixed
 * order. It stops at the first one that is absent and throws with that id's resource name;
 * otherwise it passes all the found views to the private constructor. The instance keeps only
 * final references, so it reflects the tree as it was when bound and does no later lookups.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * An instance exists only through bind, since the constructor is private. Every field is therefore
 * final and already null-checked once an object is returned.
 */
public final class ActivityPeopleSelectBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; layoutParent below holds the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addPersonText;

  @NonNull
  public final FrameLayout backButton;

  @NonNull
  public final ImageButton backIcon;

  @NonNull
  public final View bottomBorder;

  @NonNull
  public final FrameLayout buttonFrame;

  @NonNull
  public final FrameLayout closeButton;

  @NonNull
  public final ImageButton closeIcon;

  @NonNull
  public final Guideline guidelineEndShadow;

  @NonNull
  public final Guideline guidelineStartShadow;

  @NonNull
  public final ConstraintLayout header;

  /**
   * Not looked up by id: bind fills it with the root view cast to ConstraintLayout, so it is the
   * same object as rootView.
   */
  @NonNull
  public final ConstraintLayout layoutParent;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final LinearLayout peopleSelectedLayout;

  @NonNull
  public final TextView peopleSelectedText;

  @NonNull
  public final RecyclerView personList;

  @NonNull
  public final ConstraintLayout personSelectedLayout;

  @NonNull
  public final TextView screenTitle;

  @NonNull
  public final TextView stationDescription;

  @NonNull
  public final LinearLayout stationLayout;

  @NonNull
  public final CircleImageView stationLogo;

  @NonNull
  public final TextView stationName;

  @NonNull
  public final View topBorder;

  /**
   * Only stores the references; all the null checks happen in bind before this runs, which is what
   * lets every parameter be marked non-null.
   */
  private ActivityPeopleSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addPersonText, @NonNull FrameLayout backButton,
      @NonNull ImageButton backIcon, @NonNull View bottomBorder, @NonNull FrameLayout buttonFrame,
      @NonNull FrameLayout closeButton, @NonNull ImageButton closeIcon,
      @NonNull Guideline guidelineEndShadow, @NonNull Guideline guidelineStartShadow,
      @NonNull ConstraintLayout header, @NonNull ConstraintLayout layoutParent,
      @NonNull Button nextBtn, @NonNull LinearLayout peopleSelectedLayout,
      @NonNull TextView peopleSelectedText, @NonNull RecyclerView personList,
      @NonNull ConstraintLayout personSelectedLayout, @NonNull TextView screenTitle,
      @NonNull TextView stationDescription, @NonNull LinearLayout stationLayout,
      @NonNull CircleImageView stationLogo, @NonNull TextView stationName,
      @NonNull View topBorder) {
    this.rootView = rootView;
    this.addPersonText = addPersonText;
    this.backButton = backButton;
    this.backIcon = backIcon;
    this.bottomBorder = bottomBorder;
    this.buttonFrame = buttonFrame;
    this.closeButton = closeButton;
    this.closeIcon = closeIcon;
    this.guidelineEndShadow = guidelineEndShadow;
    this.guidelineStartShadow = guidelineStartShadow;
    this.header = header;
    this.layoutParent = layoutParent;
    this.nextBtn = nextBtn;
    this.peopleSelectedLayout = peopleSelectedLayout;
    this.peopleSelectedText = peopleSelectedText;
    this.personList = personList;
    this.personSelectedLayout = personSelectedLayout;
    this.screenTitle = screenTitle;
    this.stationDescription = stationDescription;
    this.stationLayout = stationLayout;
    this.stationLogo = stationLogo;
    this.stationName = stationName;
    this.topBorder = topBorder;
  }

  /**
   * Returns the same ConstraintLayout that bind received as its root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent: the inflated tree is left detached, so the caller has to attach or
   * display getRoot() itself.
   */
  @NonNull
  public static ActivityPeopleSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is given to LayoutInflater only so the root gets suitable layout parameters; attaching
   * is done separately with addView, so that bind always runs on the new root itself. When
   * attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ActivityPeopleSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which is the
    // view bind must receive.
    View root = inflater.inflate(R.layout.activity_people_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView must be a ConstraintLayout, since it is cast below, and it must contain
   * every id listed. For example, a tree with no addPersonText child fails at the very first
   * check, before any other lookup runs.
   */
  @NonNull
  public static ActivityPeopleSelectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The only normal exit is the return at the block's end, so leaving the block always means a
    // lookup failed. id still holds that lookup's id, because each assignment comes before its
    // lookup.
    missingId: {
      // Some ids come from a second R class rather than this module's R. The layout's views must
      // carry ids that match the class each lookup uses.
      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.addPersonText;
      // The generic result is cast to the declared type at this assignment. A view with the right
      // id but another class therefore fails with ClassCastException, not with the missing-view
      // exception.
      TextView addPersonText = ViewBindings.findChildViewById(rootView, id);
      if (addPersonText == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.backButton;
      FrameLayout backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.backIcon;
      ImageButton backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      // The order of the lookups decides which id is reported when more than one view is missing.
      id = R.id.bottomBorder;
      View bottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (bottomBorder == null) {
        break missingId;
      }

      id = R.id.buttonFrame;
      FrameLayout buttonFrame = ViewBindings.findChildViewById(rootView, id);
      if (buttonFrame == null) {
        break missingId;
      }

      id = R.id.closeButton;
      FrameLayout closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.closeIcon;
      ImageButton closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.guidelineEndShadow;
      Guideline guidelineEndShadow = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEndShadow == null) {
        break missingId;
      }

      id = R.id.guidelineStartShadow;
      Guideline guidelineStartShadow = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStartShadow == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // No lookup here: the root itself serves as layoutParent. This cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout, and it does so before
      // any of the later lookups run.
      ConstraintLayout layoutParent = (ConstraintLayout) rootView;

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.peopleSelectedLayout;
      LinearLayout peopleSelectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (peopleSelectedLayout == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.peopleSelectedText;
      TextView peopleSelectedText = ViewBindings.findChildViewById(rootView, id);
      if (peopleSelectedText == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.personList;
      RecyclerView personList = ViewBindings.findChildViewById(rootView, id);
      if (personList == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.personSelectedLayout;
      ConstraintLayout personSelectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (personSelectedLayout == null) {
        break missingId;
      }

      // The resource id here is screen_title while the field is screenTitle, so search the layout
      // for the id, not the field name.
      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.screen_title;
      TextView screenTitle = ViewBindings.findChildViewById(rootView, id);
      if (screenTitle == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.stationDescription;
      TextView stationDescription = ViewBindings.findChildViewById(rootView, id);
      if (stationDescription == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.stationLayout;
      LinearLayout stationLayout = ViewBindings.findChildViewById(rootView, id);
      if (stationLayout == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.stationLogo;
      CircleImageView stationLogo = ViewBindings.findChildViewById(rootView, id);
      if (stationLogo == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.stationName;
      TextView stationName = ViewBindings.findChildViewById(rootView, id);
      if (stationName == null) {
        break missingId;
      }

      id = R.id.topBorder;
      View topBorder = ViewBindings.findChildViewById(rootView, id);
      if (topBorder == null) {
        break missingId;
      }

      // The root has already passed the same cast for layoutParent, so this second cast cannot
      // fail.
      return new ActivityPeopleSelectBinding((ConstraintLayout) rootView, addPersonText,
          backButton, backIcon, bottomBorder, buttonFrame, closeButton, closeIcon,
          guidelineEndShadow, guidelineStartShadow, header, layoutParent, nextBtn,
          peopleSelectedLayout, peopleSelectedText, personList, personSelectedLayout, screenTitle,
          stationDescription, stationLayout, stationLogo, stationName, topBorder);
    }
    // getResourceName turns the numeric id into its full resource name for the message, so the
    // error names the view instead of printing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, rather than returning null, means a layout that no longer matches this binding
    // fails at bind time instead of at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

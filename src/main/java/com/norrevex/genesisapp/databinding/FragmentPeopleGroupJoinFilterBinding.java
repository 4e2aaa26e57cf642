/*
 * Gives typed access to the group-join filter form of R.layout.fragment_people_group_join_filter.
 * The form has a location EditText, day and time spinners, and reset, cancel and save controls
 * under a ConstraintLayout root. inflate builds the tree and hands the root to bind, which runs
 * eight child lookups in order and takes one more reference from the root itself. Any absent child
 * ends bind with an exception naming it; otherwise every field, including the root alias, is
 * filled.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

/**
 * Holds each id'd view of R.layout.fragment_people_group_join_filter. bind checks every one, so no
 * field is null once an instance exists; motionLayoutContainer is the root itself.
 */
public final class FragmentPeopleGroupJoinFilterBinding implements ViewBinding {
  /**
   * The ConstraintLayout at the top of the inflated tree, returned by getRoot;
   * motionLayoutContainer refers to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final ConstraintLayout home;

  @NonNull
  public final TextView joinsGroupsTitle;

  @NonNull
  public final EditText locationEditText;

  @NonNull
  public final Spinner meetingDaySpinner;

  @NonNull
  public final Spinner meetingTimeSpinner;

  /**
   * Set from the root in bind, so it has the same ConstraintLayout type as getRoot and is the same
   * object.
   */
  @NonNull
  public final ConstraintLayout motionLayoutContainer;

  @NonNull
  public final TextView resetButton;

  @NonNull
  public final Button save;

  private FragmentPeopleGroupJoinFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelButton, @NonNull ConstraintLayout home,
      @NonNull TextView joinsGroupsTitle, @NonNull EditText locationEditText,
      @NonNull Spinner meetingDaySpinner, @NonNull Spinner meetingTimeSpinner,
      @NonNull ConstraintLayout motionLayoutContainer, @NonNull TextView resetButton,
      @NonNull Button save) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.home = home;
    this.joinsGroupsTitle = joinsGroupsTitle;
    this.locationEditText = locationEditText;
    this.meetingDaySpinner = meetingDaySpinner;
    this.meetingTimeSpinner = meetingTimeSpinner;
    this.motionLayoutContainer = motionLayoutContainer;
    this.resetButton = resetButton;
    this.save = save;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for a null parent and no attaching; the root then gets no layout params from a
   * container.
   */
  @NonNull
  public static FragmentPeopleGroupJoinFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPeopleGroupJoinFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout's own root. With true it would return parent
    // instead, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_people_group_join_filter, parent, false);
    // parent is dereferenced only when this is true, so a null parent is allowed as long as the
    // flag is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPeopleGroupJoinFilterBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one leaves the block with its id.
    int id;
    // Each check assigns id before searching, so breaking out leaves id on the first view not
    // found. Views later in the order are never searched.
    missingId: {
      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.home;
      ConstraintLayout home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      id = R.id.joinsGroupsTitle;
      TextView joinsGroupsTitle = ViewBindings.findChildViewById(rootView, id);
      if (joinsGroupsTitle == null) {
        break missingId;
      }

      id = R.id.locationEditText;
      EditText locationEditText = ViewBindings.findChildViewById(rootView, id);
      if (locationEditText == null) {
        break missingId;
      }

      id = R.id.meetingDaySpinner;
      Spinner meetingDaySpinner = ViewBindings.findChildViewById(rootView, id);
      if (meetingDaySpinner == null) {
        break missingId;
      }

      id = R.id.meetingTimeSpinner;
      Spinner meetingTimeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (meetingTimeSpinner == null) {
        break missingId;
      }

      // findChildViewById searches beneath rootView, not rootView itself, so the root-level field
      // is taken by casting.
      ConstraintLayout motionLayoutContainer = (ConstraintLayout) rootView;

      // The root cast just above runs before this check, so a root of another type throws
      // ClassCastException even if resetButton or save is missing too.
      id = R.id.resetButton;
      TextView resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      return new FragmentPeopleGroupJoinFilterBinding((ConstraintLayout) rootView, cancelButton,
          home, joinsGroupsTitle, locationEditText, meetingDaySpinner, meetingTimeSpinner,
          motionLayoutContainer, resetButton, save);
    }
    // Only a break reaches here. For example, a layout without meetingTimeSpinner passes the first
    // five checks, and the message gives that spinner's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

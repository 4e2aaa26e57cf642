/*
 * Gives typed access to the group-join screen of R.layout.fragment_people_group_join, whose root
 * is a MotionLayout holding a search view, a map, a group count and a RecyclerView. inflate builds
 * the tree and passes its root to bind. bind checks ten children in a fixed order, takes the
 * eleventh reference from the root itself, and throws naming the first absent id. rootView and
 * motionLayoutContainer end up pointing at one object, so getRoot and that field are
 * interchangeable.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.norrevex.genesisapp.R;

/**
 * Holds each id'd view of R.layout.fragment_people_group_join. bind checks every one, so no field
 * is null once an instance exists; motionLayoutContainer is the root itself.
 */
public final class FragmentPeopleGroupJoinBinding implements ViewBinding {
  /**
   * Same object as motionLayoutContainer; kept private and returned by getRoot as the ViewBinding
   * root.
   */
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView filters;

  @NonNull
  public final LinearLayout groupsCountLayout;

  @NonNull
  public final TextView groupsCountText;

  @NonNull
  public final SearchView groupsSearchView;

  @NonNull
  public final ConstraintLayout home;

  @NonNull
  public final TextView joinsGroupsTitle;

  /**
   * Holds the MapView reference only. The binding forwards no lifecycle calls to it, which the
   * Maps SDK expects from the hosting code.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final MotionLayout motionLayoutContainer;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView toggleMapVisibility;

  /**
   * Takes rootView and motionLayoutContainer as separate parameters, although bind always passes
   * the same cast root for both.
   */
  private FragmentPeopleGroupJoinBinding(@NonNull MotionLayout rootView,
      @NonNull TextView cancelButton, @NonNull TextView filters,
      @NonNull LinearLayout groupsCountLayout, @NonNull TextView groupsCountText,
      @NonNull SearchView groupsSearchView, @NonNull ConstraintLayout home,
      @NonNull TextView joinsGroupsTitle, @NonNull MapView mapView,
      @NonNull MotionLayout motionLayoutContainer, @NonNull RecyclerView recyclerview,
      @NonNull TextView toggleMapVisibility) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.filters = filters;
    this.groupsCountLayout = groupsCountLayout;
    this.groupsCountText = groupsCountText;
    this.groupsSearchView = groupsSearchView;
    this.home = home;
    this.joinsGroupsTitle = joinsGroupsTitle;
    this.mapView = mapView;
    this.motionLayoutContainer = motionLayoutContainer;
    this.recyclerview = recyclerview;
    this.toggleMapVisibility = toggleMapVisibility;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPeopleGroupJoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPeopleGroupJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot true would return parent rather than the layout's root.
    // Attaching is therefore done separately, so bind always gets the inflated MotionLayout.
    View root = inflater.inflate(R.layout.fragment_people_group_join, parent, false);
    // Needs a non-null parent when true; the one-argument overload above always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPeopleGroupJoinBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one leaves the block with its id.
    int id;
    // Lookups run in field order, each setting id before it searches. The first null breaks out
    // with id still naming that view.
    missingId: {
      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.filters;
      TextView filters = ViewBindings.findChildViewById(rootView, id);
      if (filters == null) {
        break missingId;
      }

      id = R.id.groupsCountLayout;
      LinearLayout groupsCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (groupsCountLayout == null) {
        break missingId;
      }

      id = R.id.groupsCountText;
      TextView groupsCountText = ViewBindings.findChildViewById(rootView, id);
      if (groupsCountText == null) {
        break missingId;
      }

      id = R.id.groupsSearchView;
      SearchView groupsSearchView = ViewBindings.findChildViewById(rootView, id);
      if (groupsSearchView == null) {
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

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // findChildViewById searches beneath rootView, not rootView itself, so the root-level field
      // is taken by casting.
      MotionLayout motionLayoutContainer = (MotionLayout) rootView;

      // The root cast above happens before this lookup, so a root that is not a MotionLayout fails
      // with ClassCastException even when recyclerview or toggleMapVisibility is also absent.
      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.toggleMapVisibility;
      TextView toggleMapVisibility = ViewBindings.findChildViewById(rootView, id);
      if (toggleMapVisibility == null) {
        break missingId;
      }

      // The first argument and motionLayoutContainer are the same rootView cast to MotionLayout,
      // so getRoot() == motionLayoutContainer holds for every instance.
      return new FragmentPeopleGroupJoinBinding((MotionLayout) rootView, cancelButton, filters,
          groupsCountLayout, groupsCountText, groupsSearchView, home, joinsGroupsTitle, mapView,
          motionLayoutContainer, recyclerview, toggleMapVisibility);
    }
    // Reached only through a break, and getResourceName gives the name of the missing id. For
    // example, when filters is absent, the cancelButton check has passed and the message names
    // filters.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the search screen's layout, including its SearchView, progress bar and
 * result list. inflate builds the tree from R.layout.calendar_search_fragment and passes the root
 * to bind, which checks the seven required children in declaration order. The first child not
 * found stops the checks and becomes the subject of the thrown exception; otherwise bind hands
 * every reference to the private constructor. getRoot returns the LinearLayout the layout is built
 * on.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

/**
 * Holds each id'd view of R.layout.calendar_search_fragment. bind checks every one, so no field is
 * null once an instance exists.
 */
public final class CalendarSearchFragmentBinding implements ViewBinding {
  /**
   * The inflated root; it is exposed only through getRoot, while the children are public fields.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView calendarCountText;

  @NonNull
  public final TextView calendarEmptyText;

  @NonNull
  public final ProgressBar calendarSearchProgressBar;

  @NonNull
  public final SearchView calendarSearchView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final RecyclerView list;

  private CalendarSearchFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView calendarCountText, @NonNull TextView calendarEmptyText,
      @NonNull ProgressBar calendarSearchProgressBar, @NonNull SearchView calendarSearchView,
      @NonNull TextView cancel, @NonNull LinearLayout emptyView, @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.calendarCountText = calendarCountText;
    this.calendarEmptyText = calendarEmptyText;
    this.calendarSearchProgressBar = calendarSearchProgressBar;
    this.calendarSearchView = calendarSearchView;
    this.cancel = cancel;
    this.emptyView = emptyView;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as passing a null parent and false; with no parent, layout params set on the root in XML
   * are not applied.
   */
  @NonNull
  public static CalendarSearchFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarSearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always happens detached (false). parent only supplies layout params, and
    // attaching, if asked for, happens below via addView.
    View root = inflater.inflate(R.layout.calendar_search_fragment, parent, false);
    // A true flag with a null parent fails here with NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarSearchFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one leaves the block with its id.
    int id;
    // Each lookup sets id first, so a break leaves id at the view that was missing. The order of
    // checks decides which one is reported when several are absent.
    missingId: {
      id = R.id.calendarCountText;
      TextView calendarCountText = ViewBindings.findChildViewById(rootView, id);
      if (calendarCountText == null) {
        break missingId;
      }

      id = R.id.calendarEmptyText;
      TextView calendarEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (calendarEmptyText == null) {
        break missingId;
      }

      id = R.id.calendarSearchProgressBar;
      ProgressBar calendarSearchProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (calendarSearchProgressBar == null) {
        break missingId;
      }

      id = R.id.calendarSearchView;
      SearchView calendarSearchView = ViewBindings.findChildViewById(rootView, id);
      if (calendarSearchView == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // Reached only when none of the seven lookups broke out. A root that is not a LinearLayout
      // throws ClassCastException at this cast.
      return new CalendarSearchFragmentBinding((LinearLayout) rootView, calendarCountText,
          calendarEmptyText, calendarSearchProgressBar, calendarSearchView, cancel, emptyView,
          list);
    }
    // Turns the numeric id into its resource name for the message; for example, a missing cancel
    // view reports that view's name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

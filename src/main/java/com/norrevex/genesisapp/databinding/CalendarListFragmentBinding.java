/*
 * Gives typed access to the views of the calendar list layout. Either inflate overload builds the
 * tree and passes its root to bind. bind looks up each required child by id and returns an
 * instance only when all six are found. The private constructor is reached only from bind, so
 * every instance comes from a checked lookup, and getRoot hands back the LinearLayout at the top
 * of the tree.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.calendar.view.MonthPickerView;

/**
 * Holds each id'd view of R.layout.calendar_list_fragment. bind checks every one, so no field is
 * null once an instance exists.
 */
public final class CalendarListFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView calendarEmptySubtext;

  @NonNull
  public final TextView calendarEmptyText;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final MonthPickerView monthPicker;

  @NonNull
  public final TextView search;

  private CalendarListFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView calendarEmptySubtext, @NonNull TextView calendarEmptyText,
      @NonNull LinearLayout emptyView, @NonNull RecyclerView list,
      @NonNull MonthPickerView monthPicker, @NonNull TextView search) {
    this.rootView = rootView;
    this.calendarEmptySubtext = calendarEmptySubtext;
    this.calendarEmptyText = calendarEmptyText;
    this.emptyView = emptyView;
    this.list = list;
    this.monthPicker = monthPicker;
    this.search = search;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, so layout params set on the root in XML are
   * not resolved against any container.
   */
  @NonNull
  public static CalendarListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params can be built for it. Attaching is left
    // to the next step, so bind runs on the same tree either way.
    View root = inflater.inflate(R.layout.calendar_list_fragment, parent, false);
    // With attachToParent true, parent must not be null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarListFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.calendarEmptySubtext;
      TextView calendarEmptySubtext = ViewBindings.findChildViewById(rootView, id);
      if (calendarEmptySubtext == null) {
        break missingId;
      }

      id = R.id.calendarEmptyText;
      TextView calendarEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (calendarEmptyText == null) {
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

      id = R.id.monthPicker;
      MonthPickerView monthPicker = ViewBindings.findChildViewById(rootView, id);
      if (monthPicker == null) {
        break missingId;
      }

      id = R.id.search;
      TextView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout. Any other root type ends in
      // ClassCastException here rather than in the missing-id exception.
      return new CalendarListFragmentBinding((LinearLayout) rootView, calendarEmptySubtext,
          calendarEmptyText, emptyView, list, monthPicker, search);
    }
    // id holds the id of the first lookup that failed. For example, if list is absent, the checks
    // for the two text views and emptyView passed, and the message names list's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

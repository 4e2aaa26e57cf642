/*
 * Gives typed access to the views of the activity_messages layout, whose root is a
 * SwipeRefreshLayout. The inflate overloads create the tree and pass it to bind. bind finds six
 * child views by id, reuses the root as swiperefresh, and either returns a full instance or
 * throws, naming the first id it could not find.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norrevex.genesisapp.R;

public final class ActivityMessagesBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final FrameLayout backButton;

  @NonNull
  public final ImageButton closeIcon;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView screenTitle;

  @NonNull
  public final SwipeRefreshLayout swiperefresh;

  @NonNull
  public final TabLayout tabsMain;

  @NonNull
  public final ViewPager viewpagerMain;

  /**
   * Only stores views that bind has already checked for null.
   */
  private ActivityMessagesBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull FrameLayout backButton, @NonNull ImageButton closeIcon,
      @NonNull ConstraintLayout header, @NonNull TextView screenTitle,
      @NonNull SwipeRefreshLayout swiperefresh, @NonNull TabLayout tabsMain,
      @NonNull ViewPager viewpagerMain) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.closeIcon = closeIcon;
    this.header = header;
    this.screenTitle = screenTitle;
    this.swiperefresh = swiperefresh;
    this.tabsMain = tabsMain;
    this.viewpagerMain = viewpagerMain;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; when attachToParent is true, parent must be non-null for the addView
    // below.
    View root = inflater.inflate(R.layout.activity_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessagesBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and its id is reported.
    int id;
    missingId: {
      // Every id in this method comes from the R class of another package; only the layout id
      // comes from this app's R.
      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.backButton;
      FrameLayout backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.closeIcon;
      ImageButton closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      // The field name screenTitle maps to the underscored id screen_title; tabs_main and
      // viewpager_main follow the same pattern.
      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.screen_title;
      TextView screenTitle = ViewBindings.findChildViewById(rootView, id);
      if (screenTitle == null) {
        break missingId;
      }

      // Not found by id: the root itself is cast. It throws ClassCastException if the root is not
      // a SwipeRefreshLayout, but only after the four lookups above succeed.
      SwipeRefreshLayout swiperefresh = (SwipeRefreshLayout) rootView;

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.tabs_main;
      TabLayout tabsMain = ViewBindings.findChildViewById(rootView, id);
      if (tabsMain == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.viewpager_main;
      ViewPager viewpagerMain = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerMain == null) {
        break missingId;
      }

      return new ActivityMessagesBinding((SwipeRefreshLayout) rootView, backButton, closeIcon,
          header, screenTitle, swiperefresh, tabsMain, viewpagerMain);
    }
    // id still holds the value set before the failing lookup. For example, a missing tabs_main is
    // named here, and viewpager_main is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

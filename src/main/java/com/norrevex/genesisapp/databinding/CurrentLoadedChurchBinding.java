/*
 * Gives typed access to three child views of one layout whose root is a LinearLayout. Inflating
 * leads to bind, which looks up churchName and churchSearch in the app's R and privacyText in
 * com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R. The constructor runs only once all
 * three are found. Otherwise bind throws a NullPointerException naming the first id it could not
 * find.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

public final class CurrentLoadedChurchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView churchName;

  @NonNull
  public final ImageButton churchSearch;

  @NonNull
  public final TextView privacyText;

  private CurrentLoadedChurchBinding(@NonNull LinearLayout rootView, @NonNull TextView churchName,
      @NonNull ImageButton churchSearch, @NonNull TextView privacyText) {
    this.rootView = rootView;
    this.churchName = churchName;
    this.churchSearch = churchSearch;
    this.privacyText = privacyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CurrentLoadedChurchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CurrentLoadedChurchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind gets the layout root. When attachToParent is true the
    // root is added by hand, and parent must then be non-null.
    View root = inflater.inflate(R.layout.current_loaded_church, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurrentLoadedChurchBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one leaves the block with its id.
    int id;
    missingId: {
      // Each check breaks out as soon as a view is missing, so the reported id is always the first
      // missing one in this order.
      id = R.id.churchName;
      TextView churchName = ViewBindings.findChildViewById(rootView, id);
      if (churchName == null) {
        break missingId;
      }

      id = R.id.churchSearch;
      ImageButton churchSearch = ViewBindings.findChildViewById(rootView, id);
      if (churchSearch == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.privacyText;
      TextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      // The root cast happens only after every lookup has passed. A root of another type then
      // throws ClassCastException instead of the missing-view exception.
      return new CurrentLoadedChurchBinding((LinearLayout) rootView, churchName, churchSearch,
          privacyText);
    }
    // Formats the failed id as package:id/name. For example, a missing churchSearch gives a
    // message ending in id/churchSearch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

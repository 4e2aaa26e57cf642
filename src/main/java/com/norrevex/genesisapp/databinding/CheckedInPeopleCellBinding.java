/*
 * Holds typed references to the three child views of one layout whose root is a LinearLayout.
 * inflate passes the inflated root to bind, and bind finds each child by id before the private
 * constructor stores them. The avatar is a CircleImageView from the de.hdodenhof library, and
 * personName's id comes from com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R rather
 * than the app's R.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class CheckedInPeopleCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView badgeInfo;

  @NonNull
  public final CircleImageView personIcon;

  @NonNull
  public final TextView personName;

  private CheckedInPeopleCellBinding(@NonNull LinearLayout rootView, @NonNull TextView badgeInfo,
      @NonNull CircleImageView personIcon, @NonNull TextView personName) {
    this.rootView = rootView;
    this.badgeInfo = badgeInfo;
    this.personIcon = personIcon;
    this.personName = personName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckedInPeopleCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckedInPeopleCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the inflater returns the layout root instead of the parent. A
    // true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.checked_in_people_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckedInPeopleCellBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one leaves the block with its id.
    int id;
    missingId: {
      // The first id that is not found ends the block. That id is then left in id for the error
      // message.
      id = R.id.badge_info;
      TextView badgeInfo = ViewBindings.findChildViewById(rootView, id);
      if (badgeInfo == null) {
        break missingId;
      }

      id = R.id.personIcon;
      CircleImageView personIcon = ViewBindings.findChildViewById(rootView, id);
      if (personIcon == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.personName;
      TextView personName = ViewBindings.findChildViewById(rootView, id);
      if (personName == null) {
        break missingId;
      }

      // The root is cast only here, after all three lookups, so a root that is not a LinearLayout
      // throws ClassCastException rather than the missing-view exception.
      return new CheckedInPeopleCellBinding((LinearLayout) rootView, badgeInfo, personIcon,
          personName);
    }
    // Converts the failed id into its package:id/name string. A missing personName gives a message
    // ending in id/personName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

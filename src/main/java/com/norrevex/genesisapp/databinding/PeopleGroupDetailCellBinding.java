/*
 * Gives typed access to the views of the people_group_detail_cell layout, whose root is a
 * RelativeLayout. inflate inflates the layout and passes its root to bind. bind looks up each
 * required child by ID and stops at the first missing one with a NullPointerException that names
 * it. The root is held both as the private rootView and as the public parent field.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class PeopleGroupDetailCellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView chevronImageView;

  @NonNull
  public final ImageView chevronImageViewDark;

  /**
   * Not looked up by ID. bind casts the root to it, so this and rootView are the same
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final CircleImageView personIcon;

  @NonNull
  public final TextView personName;

  @NonNull
  public final TextView personRole;

  private PeopleGroupDetailCellBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView chevronImageView, @NonNull ImageView chevronImageViewDark,
      @NonNull RelativeLayout parent, @NonNull CircleImageView personIcon,
      @NonNull TextView personName, @NonNull TextView personRole) {
    this.rootView = rootView;
    this.chevronImageView = chevronImageView;
    this.chevronImageViewDark = chevronImageViewDark;
    this.parent = parent;
    this.personIcon = personIcon;
    this.personName = personName;
    this.personRole = personRole;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PeopleGroupDetailCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PeopleGroupDetailCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout's own root comes back for bind to cast. The parent,
    // if given, only shapes its LayoutParams, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.people_group_detail_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PeopleGroupDetailCellBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view; returns once every view is found.
    int id;
    missingId: {
      id = R.id.chevron_image_view;
      ImageView chevronImageView = ViewBindings.findChildViewById(rootView, id);
      if (chevronImageView == null) {
        break missingId;
      }

      id = R.id.chevron_image_view_dark;
      ImageView chevronImageViewDark = ViewBindings.findChildViewById(rootView, id);
      if (chevronImageViewDark == null) {
        break missingId;
      }

      // This cast sits between lookups. A root that is not a RelativeLayout throws
      // ClassCastException only after both chevron views are found, and before personIcon is
      // searched.
      RelativeLayout parent = (RelativeLayout) rootView;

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

      id = R.id.personRole;
      TextView personRole = ViewBindings.findChildViewById(rootView, id);
      if (personRole == null) {
        break missingId;
      }

      return new PeopleGroupDetailCellBinding((RelativeLayout) rootView, chevronImageView,
          chevronImageViewDark, parent, personIcon, personName, personRole);
    }
    // getResourceName converts the ID left by the break, such as personRole's, into its full name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

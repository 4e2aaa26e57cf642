/*
 * Binds one layout whose root is a RelativeLayout to typed fields for two chevron images, a
 * CircleImageView and a name text view. inflate hands the inflated root to bind, which finds the
 * children by id and then calls the private constructor. The field named parent is the root
 * itself, taken by cast. personName's id comes from
 * com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R, and the others come from the app's
 * R.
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

public final class DirectoryPeopleCellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView chevronImageView;

  @NonNull
  public final ImageView chevronImageViewDark;

  /**
   * Same object as rootView: bind fills both from the one cast of the root.
   */
  @NonNull
  public final RelativeLayout parent;

  @NonNull
  public final CircleImageView personIcon;

  @NonNull
  public final TextView personName;

  /**
   * Only bind creates instances, and it does so after every lookup has returned non-null.
   */
  private DirectoryPeopleCellBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView chevronImageView, @NonNull ImageView chevronImageViewDark,
      @NonNull RelativeLayout parent, @NonNull CircleImageView personIcon,
      @NonNull TextView personName) {
    this.rootView = rootView;
    this.chevronImageView = chevronImageView;
    this.chevronImageViewDark = chevronImageViewDark;
    this.parent = parent;
    this.personIcon = personIcon;
    this.personName = personName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DirectoryPeopleCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Because these methods are static, parent here is always the ViewGroup argument and never the
   * instance field of the same name.
   */
  @NonNull
  public static DirectoryPeopleCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so bind receives the layout root. With attachToParent true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.directory_people_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DirectoryPeopleCellBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one leaves the block with its id.
    int id;
    missingId: {
      // Both chevron views are required. A layout that has only one of them fails here, and the
      // first missing id in this order is the one reported.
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

      // The root is cast rather than looked up, because findChildViewById does not match the root
      // itself. A non-RelativeLayout root throws ClassCastException after the two chevron lookups
      // succeed.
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

      return new DirectoryPeopleCellBinding((RelativeLayout) rootView, chevronImageView,
          chevronImageViewDark, parent, personIcon, personName);
    }
    // Turns the id that failed into a package:id/name string. A missing personIcon gives a message
    // ending in id/personIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

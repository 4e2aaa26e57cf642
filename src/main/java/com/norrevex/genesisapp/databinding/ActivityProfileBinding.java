/*
 * Gives typed references to the views of the activity_profile layout, built through inflate or
 * bind in the same way as ActivityPeopleSelectBinding. bind checks each required child in a fixed
 * order and throws naming the first id that is missing. One child is not kept as a plain view: the
 * subtree under currentLoadedChurch is wrapped in its own CurrentLoadedChurchBinding, so callers
 * reach its inner views through that nested object.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.norrevex.genesisapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * A nested binding rather than a view, created by CurrentLoadedChurchBinding.bind on the child
   * found under this id.
   */
  @NonNull
  public final CurrentLoadedChurchBinding currentLoadedChurch;

  @NonNull
  public final Toolbar customToolbar;

  @NonNull
  public final MaterialButton editPaymentMethods;

  @NonNull
  public final MaterialButton editProfileImageButton;

  @NonNull
  public final TextView headerName;

  @NonNull
  public final TextView headerTextView;

  @NonNull
  public final CircleImageView profileFab;

  /**
   * Filled with the root view cast to ConstraintLayout, so it is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout profileLayout;

  @NonNull
  public final MaterialButton profileLogout;

  private ActivityProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CurrentLoadedChurchBinding currentLoadedChurch,
      @NonNull Toolbar customToolbar, @NonNull MaterialButton editPaymentMethods,
      @NonNull MaterialButton editProfileImageButton, @NonNull TextView headerName,
      @NonNull TextView headerTextView, @NonNull CircleImageView profileFab,
      @NonNull ConstraintLayout profileLayout, @NonNull MaterialButton profileLogout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.currentLoadedChurch = currentLoadedChurch;
    this.customToolbar = customToolbar;
    this.editPaymentMethods = editPaymentMethods;
    this.editProfileImageButton = editProfileImageButton;
    this.headerName = headerName;
    this.headerTextView = headerTextView;
    this.profileFab = profileFab;
    this.profileLayout = profileLayout;
    this.profileLogout = profileLogout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the tree stays detached until the caller attaches getRoot().
   */
  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root, which bind needs, rather than
    // parent.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.currentLoadedChurch;
      // Looked up as a plain View because the field holds the nested binding built from it, not
      // the view itself.
      View currentLoadedChurch = ViewBindings.findChildViewById(rootView, id);
      if (currentLoadedChurch == null) {
        break missingId;
      }
      // Reached only after the null check, so the nested bind never receives null. Any exception
      // it throws leaves this method unchanged, not through the missingId exit below.
      CurrentLoadedChurchBinding binding_currentLoadedChurch = CurrentLoadedChurchBinding.bind(currentLoadedChurch);

      id = R.id.customToolbar;
      Toolbar customToolbar = ViewBindings.findChildViewById(rootView, id);
      if (customToolbar == null) {
        break missingId;
      }

      id = R.id.editPaymentMethods;
      MaterialButton editPaymentMethods = ViewBindings.findChildViewById(rootView, id);
      if (editPaymentMethods == null) {
        break missingId;
      }

      id = R.id.editProfileImageButton;
      MaterialButton editProfileImageButton = ViewBindings.findChildViewById(rootView, id);
      if (editProfileImageButton == null) {
        break missingId;
      }

      id = R.id.headerName;
      TextView headerName = ViewBindings.findChildViewById(rootView, id);
      if (headerName == null) {
        break missingId;
      }

      id = R.id.headerTextView;
      TextView headerTextView = ViewBindings.findChildViewById(rootView, id);
      if (headerTextView == null) {
        break missingId;
      }

      // This id comes from a second R class, so the layout's view must carry that class's id.
      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.profileFab;
      CircleImageView profileFab = ViewBindings.findChildViewById(rootView, id);
      if (profileFab == null) {
        break missingId;
      }

      // No lookup here: this cast throws ClassCastException if the layout's root is not a
      // ConstraintLayout, before the remaining lookups run.
      ConstraintLayout profileLayout = (ConstraintLayout) rootView;

      id = R.id.profileLogout;
      MaterialButton profileLogout = ViewBindings.findChildViewById(rootView, id);
      if (profileLogout == null) {
        break missingId;
      }

      // The root has already passed the same cast for profileLayout, so casting it again cannot
      // fail.
      return new ActivityProfileBinding((ConstraintLayout) rootView, appBarLayout,
          binding_currentLoadedChurch, customToolbar, editPaymentMethods, editProfileImageButton,
          headerName, headerTextView, profileFab, profileLayout, profileLogout);
    }
    // Reached only through a break, so id holds the failed lookup's id; getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

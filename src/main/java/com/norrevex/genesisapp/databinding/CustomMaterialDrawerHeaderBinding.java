/*
 * Binds one layout rooted in a ConstraintLayout to typed fields for its icons, text views and a
 * CircleImageView. An inflate overload produces the root, and bind looks up each child by id in a
 * fixed order. bind then calls the private constructor, which only stores references. The header
 * field is the root itself, obtained by cast, so it and getRoot return the same view. Only
 * churchImage reads its id from com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R, and
 * all other ids come from the app's R.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class CustomMaterialDrawerHeaderBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind sets it to the same object as header.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkinIcon;

  @NonNull
  public final TextView checkinTextView;

  @NonNull
  public final CircleImageView churchImage;

  /**
   * Not a child but the root view itself, cast in bind.
   */
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView messagesIcon;

  @NonNull
  public final TextView messagesTextView;

  @NonNull
  public final TextView signInTextView;

  @NonNull
  public final TextView uiPlaceholder;

  @NonNull
  public final TextView welcomeTextView;

  /**
   * Only bind calls this, after confirming every view is present, so no argument is null.
   */
  private CustomMaterialDrawerHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkinIcon, @NonNull TextView checkinTextView,
      @NonNull CircleImageView churchImage, @NonNull ConstraintLayout header,
      @NonNull ImageView messagesIcon, @NonNull TextView messagesTextView,
      @NonNull TextView signInTextView, @NonNull TextView uiPlaceholder,
      @NonNull TextView welcomeTextView) {
    this.rootView = rootView;
    this.checkinIcon = checkinIcon;
    this.checkinTextView = checkinTextView;
    this.churchImage = churchImage;
    this.header = header;
    this.messagesIcon = messagesIcon;
    this.messagesTextView = messagesTextView;
    this.signInTextView = signInTextView;
    this.uiPlaceholder = uiPlaceholder;
    this.welcomeTextView = welcomeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomMaterialDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params come from a container, and the root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomMaterialDrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the layout root. Manual attachment follows, and a
    // true attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.custom_material_drawer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomMaterialDrawerHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one leaves the block with its id.
    int id;
    missingId: {
      // Checks run in declaration order. The first null ends the block, leaving its id for the
      // error and skipping the remaining lookups.
      id = R.id.checkinIcon;
      ImageView checkinIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkinIcon == null) {
        break missingId;
      }

      id = R.id.checkinTextView;
      TextView checkinTextView = ViewBindings.findChildViewById(rootView, id);
      if (checkinTextView == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.churchImage;
      CircleImageView churchImage = ViewBindings.findChildViewById(rootView, id);
      if (churchImage == null) {
        break missingId;
      }

      // findChildViewById skips the root, so the root is cast instead. This cast runs after three
      // lookups, so a non-ConstraintLayout root throws ClassCastException only if those three
      // views exist.
      ConstraintLayout header = (ConstraintLayout) rootView;

      id = R.id.messagesIcon;
      ImageView messagesIcon = ViewBindings.findChildViewById(rootView, id);
      if (messagesIcon == null) {
        break missingId;
      }

      id = R.id.messagesTextView;
      TextView messagesTextView = ViewBindings.findChildViewById(rootView, id);
      if (messagesTextView == null) {
        break missingId;
      }

      id = R.id.signInTextView;
      TextView signInTextView = ViewBindings.findChildViewById(rootView, id);
      if (signInTextView == null) {
        break missingId;
      }

      id = R.id.uiPlaceholder;
      TextView uiPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (uiPlaceholder == null) {
        break missingId;
      }

      id = R.id.welcomeTextView;
      TextView welcomeTextView = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTextView == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and header, so both fields refer to one view.
      return new CustomMaterialDrawerHeaderBinding((ConstraintLayout) rootView, checkinIcon,
          checkinTextView, churchImage, header, messagesIcon, messagesTextView, signInTextView,
          uiPlaceholder, welcomeTextView);
    }
    // id holds the failed lookup, and getResourceName renders it as package:id/name. A missing
    // uiPlaceholder gives a message ending in id/uiPlaceholder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

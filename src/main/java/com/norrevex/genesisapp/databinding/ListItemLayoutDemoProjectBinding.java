/*
 * Holds typed references to the views of one demo-project list item, whose root is a
 * ConstraintLayout. inflate creates the view tree and passes it to bind. bind looks up eight
 * required children by id in a fixed order and builds the binding only when every one is found;
 * otherwise it throws, naming the first id that is missing. All references are final and set once
 * by the private constructor.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ListItemLayoutDemoProjectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView churchImage;

  @NonNull
  public final TextView churchName;

  /**
   * A ConstraintLayout Group, which controls the visibility of the views it references and draws
   * nothing of its own.
   */
  @NonNull
  public final Group groupChurch;

  /**
   * Typed as a CardView, so bind fails with ClassCastException if the view found under this id is
   * some other type.
   */
  @NonNull
  public final CardView groupProject;

  @NonNull
  public final FrameLayout projectBorder;

  @NonNull
  public final TextView projectDate;

  @NonNull
  public final TextView projectName;

  @NonNull
  public final ImageView statusCircle;

  private ListItemLayoutDemoProjectBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView churchImage, @NonNull TextView churchName,
      @NonNull Group groupChurch, @NonNull CardView groupProject,
      @NonNull FrameLayout projectBorder, @NonNull TextView projectDate,
      @NonNull TextView projectName, @NonNull ImageView statusCircle) {
    this.rootView = rootView;
    this.churchImage = churchImage;
    this.churchName = churchName;
    this.groupChurch = groupChurch;
    this.groupProject = groupProject;
    this.projectBorder = projectBorder;
    this.projectDate = projectDate;
    this.projectName = projectName;
    this.statusCircle = statusCircle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLayoutDemoProjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLayoutDemoProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Even when a parent is given, the layout is not attached during inflation: parent only
    // provides layout params, and the returned view is always the inflated root. attachToParent
    // set to true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.list_item_layout_demo_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLayoutDemoProjectBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup, so after a break it holds the id of the view that was
    // not found.
    missingId: {
      // This id comes from a different R class, while the other seven lookups use the imported R.
      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.churchImage;
      CircleImageView churchImage = ViewBindings.findChildViewById(rootView, id);
      if (churchImage == null) {
        break missingId;
      }

      id = R.id.churchName;
      TextView churchName = ViewBindings.findChildViewById(rootView, id);
      if (churchName == null) {
        break missingId;
      }

      id = R.id.groupChurch;
      Group groupChurch = ViewBindings.findChildViewById(rootView, id);
      if (groupChurch == null) {
        break missingId;
      }

      id = R.id.groupProject;
      CardView groupProject = ViewBindings.findChildViewById(rootView, id);
      if (groupProject == null) {
        break missingId;
      }

      id = R.id.projectBorder;
      FrameLayout projectBorder = ViewBindings.findChildViewById(rootView, id);
      if (projectBorder == null) {
        break missingId;
      }

      id = R.id.projectDate;
      TextView projectDate = ViewBindings.findChildViewById(rootView, id);
      if (projectDate == null) {
        break missingId;
      }

      id = R.id.projectName;
      TextView projectName = ViewBindings.findChildViewById(rootView, id);
      if (projectName == null) {
        break missingId;
      }

      id = R.id.statusCircle;
      ImageView statusCircle = ViewBindings.findChildViewById(rootView, id);
      if (statusCircle == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException here even after every child was found.
      return new ListItemLayoutDemoProjectBinding((ConstraintLayout) rootView, churchImage,
          churchName, groupChurch, groupProject, projectBorder, projectDate, projectName,
          statusCircle);
    }
    // Throwing instead of returning null means callers never get a partly filled binding, and
    // getResourceName puts the failing id's full name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the views of the list_item_layout_org layout, whose root is a RelativeLayout. Both inflate
 * methods build the view tree and call bind. bind finds six children by id and reuses the root
 * itself for listItemLayout. It either returns a fully filled binding or throws for the first view
 * that is absent.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ListItemLayoutOrgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView churchAddress;

  @NonNull
  public final TextView churchDescription;

  @NonNull
  public final CircleImageView churchImage;

  @NonNull
  public final TextView churchMore;

  @NonNull
  public final TextView churchName;

  @NonNull
  public final LinearLayout itemBannerWrapper;

  /**
   * The same object as the private root: bind fills it by casting rootView, not by looking up an
   * id.
   */
  @NonNull
  public final RelativeLayout listItemLayout;

  private ListItemLayoutOrgBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView churchAddress, @NonNull TextView churchDescription,
      @NonNull CircleImageView churchImage, @NonNull TextView churchMore,
      @NonNull TextView churchName, @NonNull LinearLayout itemBannerWrapper,
      @NonNull RelativeLayout listItemLayout) {
    this.rootView = rootView;
    this.churchAddress = churchAddress;
    this.churchDescription = churchDescription;
    this.churchImage = churchImage;
    this.churchMore = churchMore;
    this.churchName = churchName;
    this.itemBannerWrapper = itemBannerWrapper;
    this.listItemLayout = listItemLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemLayoutOrgBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemLayoutOrgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so parent serves only for layout params; attaching happens
    // afterwards through addView, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.list_item_layout_org, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemLayoutOrgBinding bind(@NonNull View rootView) {
    int id;
    // Because each lookup sets id first, breaking out of this block leaves id naming the missing
    // child, and later children are not checked.
    missingId: {
      id = R.id.churchAddress;
      TextView churchAddress = ViewBindings.findChildViewById(rootView, id);
      if (churchAddress == null) {
        break missingId;
      }

      id = R.id.churchDescription;
      TextView churchDescription = ViewBindings.findChildViewById(rootView, id);
      if (churchDescription == null) {
        break missingId;
      }

      // Only churchImage is read from a different R class; the other five ids come from the
      // imported R.
      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.churchImage;
      CircleImageView churchImage = ViewBindings.findChildViewById(rootView, id);
      if (churchImage == null) {
        break missingId;
      }

      id = R.id.churchMore;
      TextView churchMore = ViewBindings.findChildViewById(rootView, id);
      if (churchMore == null) {
        break missingId;
      }

      id = R.id.churchName;
      TextView churchName = ViewBindings.findChildViewById(rootView, id);
      if (churchName == null) {
        break missingId;
      }

      id = R.id.itemBannerWrapper;
      LinearLayout itemBannerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (itemBannerWrapper == null) {
        break missingId;
      }

      // A cast rather than a search, so a root that is not a RelativeLayout throws
      // ClassCastException here, not the missing-view exception.
      RelativeLayout listItemLayout = (RelativeLayout) rootView;

      return new ListItemLayoutOrgBinding((RelativeLayout) rootView, churchAddress,
          churchDescription, churchImage, churchMore, churchName, itemBannerWrapper,
          listItemLayout);
    }
    // getResourceName turns the stored id into its full package:type/name string, so the exception
    // names the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the check-in stations layout, whose root is a ConstraintLayout, to typed fields for the
 * title, church name, station details, list and decorations. inflate creates the tree and hands
 * its root to bind. bind resolves each child in a fixed order and constructs the binding only if
 * all are present; otherwise it throws, naming the first missing id. The root is returned both by
 * getRoot and as layoutParent. Ids come from the app's R class and another package's R class.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityCheckInStationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView checkInTitle;

  @NonNull
  public final TextView churchName;

  /**
   * Typed as a plain View, so any kind of view with this id satisfies the lookup; topBorder works
   * the same way.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final Guideline guidelineEndShadow;

  @NonNull
  public final Guideline guidelineStartShadow;

  @NonNull
  public final ConstraintLayout layoutParent;

  @NonNull
  public final ImageButton ministryoneClose;

  @NonNull
  public final TextView stationDescription;

  @NonNull
  public final LinearLayout stationLayout;

  @NonNull
  public final RecyclerView stationList;

  /**
   * A CircleImageView from the circleimageview library. If the layout puts another view class
   * under this id, assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CircleImageView stationLogo;

  @NonNull
  public final View topBorder;

  /**
   * Reached only from bind after every lookup succeeds, so all fields are non-null and fixed for
   * the binding's lifetime.
   */
  private ActivityCheckInStationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView checkInTitle, @NonNull TextView churchName, @NonNull View divider,
      @NonNull Guideline guidelineEndShadow, @NonNull Guideline guidelineStartShadow,
      @NonNull ConstraintLayout layoutParent, @NonNull ImageButton ministryoneClose,
      @NonNull TextView stationDescription, @NonNull LinearLayout stationLayout,
      @NonNull RecyclerView stationList, @NonNull CircleImageView stationLogo,
      @NonNull View topBorder) {
    this.rootView = rootView;
    this.checkInTitle = checkInTitle;
    this.churchName = churchName;
    this.divider = divider;
    this.guidelineEndShadow = guidelineEndShadow;
    this.guidelineStartShadow = guidelineStartShadow;
    this.layoutParent = layoutParent;
    this.ministryoneClose = ministryoneClose;
    this.stationDescription = stationDescription;
    this.stationLayout = stationLayout;
    this.stationList = stationList;
    this.stationLogo = stationLogo;
    this.topBorder = topBorder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckInStationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckInStationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next lines so the root can take the parent's layout parameters
    // first. attachToParent with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_check_in_stations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckInStationsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each check breaks to the error path with id left at the failed id. For example, a missing
    // divider stops the sequence after churchName, and the message names divider's resource.
    missingId: {
      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.checkInTitle;
      TextView checkInTitle = ViewBindings.findChildViewById(rootView, id);
      if (checkInTitle == null) {
        break missingId;
      }

      id = R.id.churchName;
      TextView churchName = ViewBindings.findChildViewById(rootView, id);
      if (churchName == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.guidelineEndShadow;
      Guideline guidelineEndShadow = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEndShadow == null) {
        break missingId;
      }

      id = R.id.guidelineStartShadow;
      Guideline guidelineStartShadow = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStartShadow == null) {
        break missingId;
      }

      // findChildViewById does not match the root itself, so the root is cast instead. A root that
      // is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout layoutParent = (ConstraintLayout) rootView;

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.ministryone_close;
      ImageButton ministryoneClose = ViewBindings.findChildViewById(rootView, id);
      if (ministryoneClose == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.stationDescription;
      TextView stationDescription = ViewBindings.findChildViewById(rootView, id);
      if (stationDescription == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.stationLayout;
      LinearLayout stationLayout = ViewBindings.findChildViewById(rootView, id);
      if (stationLayout == null) {
        break missingId;
      }

      // The list, church name, divider, guidelines and top border use the app's own R class; the
      // other ids come from a second package.
      id = R.id.stationList;
      RecyclerView stationList = ViewBindings.findChildViewById(rootView, id);
      if (stationList == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.stationLogo;
      CircleImageView stationLogo = ViewBindings.findChildViewById(rootView, id);
      if (stationLogo == null) {
        break missingId;
      }

      id = R.id.topBorder;
      View topBorder = ViewBindings.findChildViewById(rootView, id);
      if (topBorder == null) {
        break missingId;
      }

      return new ActivityCheckInStationsBinding((ConstraintLayout) rootView, checkInTitle,
          churchName, divider, guidelineEndShadow, guidelineStartShadow, layoutParent,
          ministryoneClose, stationDescription, stationLayout, stationList, stationLogo, topBorder);
    }
    // Formats the error with the full name of the missing id; the remaining lookups after it never
    // run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the check-in complete screen's layout, whose root is a ScrollView, to typed fields for the
 * badge texts, the checked-in list, the buttons and the guidelines. inflate creates the view tree
 * and passes its root to bind. bind finds each child in a fixed order and constructs the binding
 * only when all are present. The root is exposed twice, as getRoot and as parentLayout. Ids are
 * drawn from three R classes, so a renamed id in any of them makes bind fail at run time.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

public final class ActivityCheckInCompleteBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView badgeLabel;

  @NonNull
  public final TextView badgeNumber;

  @NonNull
  public final Button checkInMorePeople;

  /**
   * The binding sets no adapter or layout manager on this list. The caller must supply both before
   * any rows appear.
   */
  @NonNull
  public final RecyclerView checkedInPeopleList;

  @NonNull
  public final ImageView checkinCheckIcon;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineEndRecycler;

  @NonNull
  public final Guideline guidelineEndShadow;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineStartRecycler;

  @NonNull
  public final Guideline guidelineStartShadow;

  @NonNull
  public final ImageButton ministryoneClose;

  @NonNull
  public final ScrollView parentLayout;

  @NonNull
  public final ConstraintLayout sccrmSignInLayout;

  @NonNull
  public final TextView titleLayout;

  /**
   * Private, so instances come only from bind once every required view is found; no field is ever
   * null or reassigned.
   */
  private ActivityCheckInCompleteBinding(@NonNull ScrollView rootView,
      @NonNull TextView badgeLabel, @NonNull TextView badgeNumber,
      @NonNull Button checkInMorePeople, @NonNull RecyclerView checkedInPeopleList,
      @NonNull ImageView checkinCheckIcon, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineEndRecycler, @NonNull Guideline guidelineEndShadow,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineStartRecycler,
      @NonNull Guideline guidelineStartShadow, @NonNull ImageButton ministryoneClose,
      @NonNull ScrollView parentLayout, @NonNull ConstraintLayout sccrmSignInLayout,
      @NonNull TextView titleLayout) {
    this.rootView = rootView;
    this.badgeLabel = badgeLabel;
    this.badgeNumber = badgeNumber;
    this.checkInMorePeople = checkInMorePeople;
    this.checkedInPeopleList = checkedInPeopleList;
    this.checkinCheckIcon = checkinCheckIcon;
    this.guidelineEnd = guidelineEnd;
    this.guidelineEndRecycler = guidelineEndRecycler;
    this.guidelineEndShadow = guidelineEndShadow;
    this.guidelineStart = guidelineStart;
    this.guidelineStartRecycler = guidelineStartRecycler;
    this.guidelineStartShadow = guidelineStartShadow;
    this.ministryoneClose = ministryoneClose;
    this.parentLayout = parentLayout;
    this.sccrmSignInLayout = sccrmSignInLayout;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckInCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckInCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forcing false here keeps the inflater from attaching, while a non-null parent still shapes
    // the layout parameters. If attachToParent is true, parent must be non-null or the addView
    // call throws.
    View root = inflater.inflate(R.layout.activity_check_in_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckInCompleteBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // A break from any check jumps past the constructor call. id then holds the last id tried. For
    // example, if badgeLabel is found but badgeNumber is not, id holds badgeNumber's id and the
    // thrown message names it.
    missingId: {
      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.badgeLabel;
      // Returns null rather than throwing when the id is absent. A view of the wrong class under
      // this id throws ClassCastException on assignment.
      TextView badgeLabel = ViewBindings.findChildViewById(rootView, id);
      if (badgeLabel == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.badgeNumber;
      TextView badgeNumber = ViewBindings.findChildViewById(rootView, id);
      if (badgeNumber == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.checkInMorePeople;
      Button checkInMorePeople = ViewBindings.findChildViewById(rootView, id);
      if (checkInMorePeople == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.checkedInPeopleList;
      RecyclerView checkedInPeopleList = ViewBindings.findChildViewById(rootView, id);
      if (checkedInPeopleList == null) {
        break missingId;
      }

      // The icon and all six guideline ids come from the app's own R class; the ids above and
      // below come from other packages.
      id = R.id.checkinCheckIcon;
      ImageView checkinCheckIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkinCheckIcon == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineEndRecycler;
      Guideline guidelineEndRecycler = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEndRecycler == null) {
        break missingId;
      }

      id = R.id.guidelineEndShadow;
      Guideline guidelineEndShadow = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEndShadow == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.guidelineStartRecycler;
      Guideline guidelineStartRecycler = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStartRecycler == null) {
        break missingId;
      }

      id = R.id.guidelineStartShadow;
      Guideline guidelineStartShadow = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStartShadow == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.ministryone_close;
      ImageButton ministryoneClose = ViewBindings.findChildViewById(rootView, id);
      if (ministryoneClose == null) {
        break missingId;
      }

      // Only children are searched, so the root is taken by cast. Because the cast sits
      // mid-sequence, a root that is not a ScrollView throws ClassCastException here before the
      // remaining lookups run.
      ScrollView parentLayout = (ScrollView) rootView;

      // This id alone resolves through the ministryid kit's R class, so that kit's resources must
      // define it.
      id = mb.android.kits.ministryid.R.id.sccrmSignInLayout;
      ConstraintLayout sccrmSignInLayout = ViewBindings.findChildViewById(rootView, id);
      if (sccrmSignInLayout == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.title_layout;
      TextView titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      return new ActivityCheckInCompleteBinding((ScrollView) rootView, badgeLabel, badgeNumber,
          checkInMorePeople, checkedInPeopleList, checkinCheckIcon, guidelineEnd,
          guidelineEndRecycler, guidelineEndShadow, guidelineStart, guidelineStartRecycler,
          guidelineStartShadow, ministryoneClose, parentLayout, sccrmSignInLayout, titleLayout);
    }
    // Builds the message from the full resource name of the first id that was not found, checked
    // in the order above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

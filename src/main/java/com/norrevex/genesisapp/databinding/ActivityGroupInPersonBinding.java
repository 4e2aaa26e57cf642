/*
 * Gives typed access to the views of the activity_group_in_person layout, so screens need no
 * per-view lookups. A caller either inflates the layout through one of the inflate overloads,
 * which hand the new tree to bind, or passes an already inflated tree to bind directly. bind
 * resolves fifteen child views by id and reuses the root itself as layoutParent. It then either
 * returns an instance with every field filled or throws, naming the first id it could not find.
 * All fields are final, so a binding always reflects the one tree it was built from.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

/**
 * Instances come only from bind, because the constructor is private; a binding that exists
 * therefore has every field non-null.
 */
public final class ActivityGroupInPersonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView backButtonIcon;

  @NonNull
  public final EditText badgeInput;

  @NonNull
  public final TextView badgeTitle;

  @NonNull
  public final RecyclerView groupList;

  @NonNull
  public final TextView groupSelectedText;

  /**
   * This guideline and the next take their ids from this app's R class, while the other looked-up
   * views use the R class of another package.
   */
  @NonNull
  public final Guideline guidelineEndShadow;

  @NonNull
  public final Guideline guidelineStartShadow;

  /**
   * Not found by id: bind fills it with the root view cast to ConstraintLayout, so it is the same
   * object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout layoutParent;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final LinearLayout peopleSelectedLayout;

  @NonNull
  public final ImageView personLogo;

  @NonNull
  public final CircleImageView personLogoTextVersion;

  @NonNull
  public final TextView personName;

  @NonNull
  public final TextView stationDescription;

  @NonNull
  public final LinearLayout stationLayout;

  @NonNull
  public final TextView titleLayout;

  /**
   * Only stores views that bind has already checked for null; it does no checking of its own.
   */
  private ActivityGroupInPersonBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView backButtonIcon, @NonNull EditText badgeInput,
      @NonNull TextView badgeTitle, @NonNull RecyclerView groupList,
      @NonNull TextView groupSelectedText, @NonNull Guideline guidelineEndShadow,
      @NonNull Guideline guidelineStartShadow, @NonNull ConstraintLayout layoutParent,
      @NonNull Button nextBtn, @NonNull LinearLayout peopleSelectedLayout,
      @NonNull ImageView personLogo, @NonNull CircleImageView personLogoTextVersion,
      @NonNull TextView personName, @NonNull TextView stationDescription,
      @NonNull LinearLayout stationLayout, @NonNull TextView titleLayout) {
    this.rootView = rootView;
    this.backButtonIcon = backButtonIcon;
    this.badgeInput = badgeInput;
    this.badgeTitle = badgeTitle;
    this.groupList = groupList;
    this.groupSelectedText = groupSelectedText;
    this.guidelineEndShadow = guidelineEndShadow;
    this.guidelineStartShadow = guidelineStartShadow;
    this.layoutParent = layoutParent;
    this.nextBtn = nextBtn;
    this.peopleSelectedLayout = peopleSelectedLayout;
    this.personLogo = personLogo;
    this.personLogoTextVersion = personLogoTextVersion;
    this.personName = personName;
    this.stationDescription = stationDescription;
    this.stationLayout = stationLayout;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching. With no parent, the inflater
   * cannot build layout params for the root from its layout attributes.
   */
  @NonNull
  public static ActivityGroupInPersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupInPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached. Passing parent still lets the inflater create layout params that
    // suit it, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_group_in_person, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupInPersonBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and its id is reported.
    int id;
    missingId: {
      // The id is stored before each lookup so that, on a break, it names the view that was just
      // searched for.
      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.backButtonIcon;
      // findChildViewById searches the children of rootView, not rootView itself, and gives null
      // when nothing with this id is there.
      TextView backButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (backButtonIcon == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.badgeInput;
      EditText badgeInput = ViewBindings.findChildViewById(rootView, id);
      if (badgeInput == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.badgeTitle;
      TextView badgeTitle = ViewBindings.findChildViewById(rootView, id);
      if (badgeTitle == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.groupList;
      RecyclerView groupList = ViewBindings.findChildViewById(rootView, id);
      if (groupList == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.groupSelectedText;
      TextView groupSelectedText = ViewBindings.findChildViewById(rootView, id);
      if (groupSelectedText == null) {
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

      // The root is reused here instead of searched for. If rootView is not a ConstraintLayout,
      // this cast throws ClassCastException, but only after the seven lookups above have
      // succeeded.
      ConstraintLayout layoutParent = (ConstraintLayout) rootView;

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.peopleSelectedLayout;
      LinearLayout peopleSelectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (peopleSelectedLayout == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.personLogo;
      ImageView personLogo = ViewBindings.findChildViewById(rootView, id);
      if (personLogo == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.personLogoTextVersion;
      CircleImageView personLogoTextVersion = ViewBindings.findChildViewById(rootView, id);
      if (personLogoTextVersion == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.personName;
      TextView personName = ViewBindings.findChildViewById(rootView, id);
      if (personName == null) {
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

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.titleLayout;
      TextView titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The root is cast again here, giving the
      // same object as layoutParent.
      return new ActivityGroupInPersonBinding((ConstraintLayout) rootView, backButtonIcon,
          badgeInput, badgeTitle, groupList, groupSelectedText, guidelineEndShadow,
          guidelineStartShadow, layoutParent, nextBtn, peopleSelectedLayout, personLogo,
          personLogoTextVersion, personName, stationDescription, stationLayout, titleLayout);
    }
    // id still holds the value set just before the failing lookup. For example, if personName is
    // absent, the message names personName's resource, and stationDescription, stationLayout and
    // titleLayout are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

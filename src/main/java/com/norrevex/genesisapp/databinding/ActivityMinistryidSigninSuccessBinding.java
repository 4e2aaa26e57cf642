/*
 * Gives typed access to the views of the activity_ministryid_signin_success layout, whose root is
 * a ConstraintLayout. The inflate overloads create the tree and pass it to bind. bind finds four
 * child views by id, reuses the root as sccrmSignInLayout, and either returns a full instance or
 * throws, naming the first missing id.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

public final class ActivityMinistryidSigninSuccessBinding implements ViewBinding {
  /**
   * The same object as sccrmSignInLayout, because bind passes the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageButton ministryoneClose;

  @NonNull
  public final ConstraintLayout sccrmSignInLayout;

  @NonNull
  public final TextView title;

  /**
   * Only stores views that bind has already checked for null.
   */
  private ActivityMinistryidSigninSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ImageButton ministryoneClose, @NonNull ConstraintLayout sccrmSignInLayout,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.ministryoneClose = ministryoneClose;
    this.sccrmSignInLayout = sccrmSignInLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMinistryidSigninSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMinistryidSigninSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; when attachToParent is true, parent must be non-null for the addView
    // below.
    View root = inflater.inflate(R.layout.activity_ministryid_signin_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMinistryidSigninSuccessBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and its id is reported.
    int id;
    missingId: {
      // Here the guideline and title ids come from this app's R class, and only ministryone_close
      // comes from the R class of another package.
      id = R.id.guidelineEnd;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.ministryone_close;
      ImageButton ministryoneClose = ViewBindings.findChildViewById(rootView, id);
      if (ministryoneClose == null) {
        break missingId;
      }

      // Not found by id: the root itself is cast. It throws ClassCastException if the root is not
      // a ConstraintLayout, but only after the three lookups above succeed.
      ConstraintLayout sccrmSignInLayout = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivityMinistryidSigninSuccessBinding((ConstraintLayout) rootView, guidelineEnd,
          guidelineStart, ministryoneClose, sccrmSignInLayout, title);
    }
    // id still holds the value set before the failing lookup. For example, a missing
    // guidelineStart is named here, and ministryone_close and title are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

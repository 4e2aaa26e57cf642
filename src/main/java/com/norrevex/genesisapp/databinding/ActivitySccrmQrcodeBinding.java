/*
 * Gives typed access to the views of the QR-code layout, whose root is a ConstraintLayout. Both
 * inflate overloads end in bind, which looks up each required ID in order and builds the binding
 * only if all are present. Otherwise the first missing ID is reported by name in a
 * NullPointerException. The root serves both as the result of getRoot and as the layoutParent
 * field.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

public final class ActivitySccrmQrcodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView editSelections;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  /**
   * Same object as rootView; bind stores the cast root here instead of searching for a child.
   */
  @NonNull
  public final ConstraintLayout layoutParent;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final ImageView qrCodeImage;

  @NonNull
  public final TextView qrdescription;

  @NonNull
  public final TextView qrtitle;

  private ActivitySccrmQrcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView editSelections, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ConstraintLayout layoutParent,
      @NonNull Button nextBtn, @NonNull ImageView qrCodeImage, @NonNull TextView qrdescription,
      @NonNull TextView qrtitle) {
    this.rootView = rootView;
    this.editSelections = editSelections;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.layoutParent = layoutParent;
    this.nextBtn = nextBtn;
    this.qrCodeImage = qrCodeImage;
    this.qrdescription = qrdescription;
    this.qrtitle = qrtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySccrmQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySccrmQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for LayoutParams, and attachment is done by hand below, so root is
    // always the inflated layout and never the parent.
    View root = inflater.inflate(R.layout.activity_sccrm_qrcode, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySccrmQrcodeBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup jumps past the constructor while id still holds the ID that failed, which
    // the code after this block turns into the message.
    missingId: {
      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.editSelections;
      TextView editSelections = ViewBindings.findChildViewById(rootView, id);
      if (editSelections == null) {
        break missingId;
      }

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

      // The cast runs before the remaining lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException before nextBtn and the views after it are checked.
      ConstraintLayout layoutParent = (ConstraintLayout) rootView;

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.qrCodeImage;
      ImageView qrCodeImage = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeImage == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.qrdescription;
      TextView qrdescription = ViewBindings.findChildViewById(rootView, id);
      if (qrdescription == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.qrtitle;
      TextView qrtitle = ViewBindings.findChildViewById(rootView, id);
      if (qrtitle == null) {
        break missingId;
      }

      return new ActivitySccrmQrcodeBinding((ConstraintLayout) rootView, editSelections, guidelineEnd,
          guidelineStart, layoutParent, nextBtn, qrCodeImage, qrdescription, qrtitle);
    }
    // getResourceName throws Resources.NotFoundException if the leftover ID is not a known
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

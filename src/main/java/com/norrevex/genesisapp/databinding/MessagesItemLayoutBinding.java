/*
 * Gives typed access to the views of one message row whose root is a ConstraintLayout. The inflate
 * methods create the row and call bind. bind finds five children by id, stores the root itself as
 * messageItem, and builds the binding only when nothing is missing; otherwise it throws with the
 * name of the first absent view.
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

public final class MessagesItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView messageIcon;

  /**
   * Holds the same view as getRoot, because bind assigns it by casting rootView.
   */
  @NonNull
  public final ConstraintLayout messageItem;

  @NonNull
  public final ImageView notificationDot;

  @NonNull
  public final TextView textView;

  private MessagesItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateText, @NonNull TextView description, @NonNull ImageView messageIcon,
      @NonNull ConstraintLayout messageItem, @NonNull ImageView notificationDot,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.description = description;
    this.messageIcon = messageIcon;
    this.messageItem = messageItem;
    this.notificationDot = notificationDot;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagesItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagesItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so parent only supplies layout params. With attachToParent
    // set to true, the row is added by addView, which throws if parent is null.
    View root = inflater.inflate(R.layout.messages_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagesItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it pointing at the view that was not
    // found.
    missingId: {
      // All lookups except notificationDot use ids from a different R class than the imported one.
      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.messageIcon;
      ImageView messageIcon = ViewBindings.findChildViewById(rootView, id);
      if (messageIcon == null) {
        break missingId;
      }

      // No lookup happens here: a root that is not a ConstraintLayout causes a ClassCastException
      // instead of the missing-view error.
      ConstraintLayout messageItem = (ConstraintLayout) rootView;

      id = R.id.notificationDot;
      ImageView notificationDot = ViewBindings.findChildViewById(rootView, id);
      if (notificationDot == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new MessagesItemLayoutBinding((ConstraintLayout) rootView, dateText, description,
          messageIcon, messageItem, notificationDot, textView);
    }
    // Reached only after a break; the resolved resource name lets the exception identify exactly
    // which required view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

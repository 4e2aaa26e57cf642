/*
 * Gives typed access to the views of the activity_message_detail layout, whose root is a
 * ConstraintLayout. Either inflate overload creates the tree and passes it to bind, or a caller
 * binds an existing tree. bind finds ten child views by id in a fixed order and builds the
 * instance only if all of them exist. Otherwise it throws, naming the first missing id.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

public final class ActivityMessageDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout backButton;

  @NonNull
  public final ImageButton backButtonIcon;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView markAsRead;

  @NonNull
  public final TextView messageDescription;

  @NonNull
  public final ImageView messageIcon;

  @NonNull
  public final TextView messageSubject;

  @NonNull
  public final NestedScrollView scrollableContent;

  @NonNull
  public final TextView textView;

  /**
   * Only stores views that bind has already checked for null.
   */
  private ActivityMessageDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout backButton, @NonNull ImageButton backButtonIcon,
      @NonNull TextView dateText, @NonNull ConstraintLayout header, @NonNull TextView markAsRead,
      @NonNull TextView messageDescription, @NonNull ImageView messageIcon,
      @NonNull TextView messageSubject, @NonNull NestedScrollView scrollableContent,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.backButtonIcon = backButtonIcon;
    this.dateText = dateText;
    this.header = header;
    this.markAsRead = markAsRead;
    this.messageDescription = messageDescription;
    this.messageIcon = messageIcon;
    this.messageSubject = messageSubject;
    this.scrollableContent = scrollableContent;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching is requested, so the manual addView below is the only
    // place the tree joins parent.
    View root = inflater.inflate(R.layout.activity_message_detail, parent, false);
    // Needs a non-null parent whenever attachToParent is true; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageDetailBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block
    // and its id is reported.
    int id;
    missingId: {
      // The id is set before each lookup, so after a break it identifies the view that was not
      // found.
      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.backButton;
      FrameLayout backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.backButtonIcon;
      ImageButton backButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (backButtonIcon == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.markAsRead;
      TextView markAsRead = ViewBindings.findChildViewById(rootView, id);
      if (markAsRead == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.messageDescription;
      TextView messageDescription = ViewBindings.findChildViewById(rootView, id);
      if (messageDescription == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.messageIcon;
      ImageView messageIcon = ViewBindings.findChildViewById(rootView, id);
      if (messageIcon == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.messageSubject;
      TextView messageSubject = ViewBindings.findChildViewById(rootView, id);
      if (messageSubject == null) {
        break missingId;
      }

      // Unlike the other nine ids, this one comes from this app's R class.
      id = R.id.scrollableContent;
      NestedScrollView scrollableContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollableContent == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast only here, after all ten lookups. A root that is not a ConstraintLayout
      // passes every check above and then fails with ClassCastException.
      return new ActivityMessageDetailBinding((ConstraintLayout) rootView, backButton,
          backButtonIcon, dateText, header, markAsRead, messageDescription, messageIcon,
          messageSubject, scrollableContent, textView);
    }
    // For example, if markAsRead is absent, the message names its resource, and messageDescription
    // through textView are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

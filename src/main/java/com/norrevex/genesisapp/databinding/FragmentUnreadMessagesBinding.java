/*
 * Binds the views of the unread-messages layout to typed fields so callers can use them without
 * repeated lookups. Callers get an instance in one of two ways: an inflate method builds the view
 * tree and hands it to bind, or bind is called directly on a tree they already have. bind checks
 * every required view in a fixed order and builds the object only when all are present; otherwise
 * it throws, naming the first view that is missing. The root and nine view references are final
 * and set once by the private constructor, and getRoot returns that same root for the caller to
 * place on screen.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

public final class FragmentUnreadMessagesBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; the public contentContainer field holds this
   * same LinearLayout object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView allCaughtUp;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ImageView emptyMessageIcon;

  @NonNull
  public final TextView markAllAsRead;

  @NonNull
  public final LinearLayout messagesNoMessages;

  @NonNull
  public final RecyclerView messagesRecyclerview;

  @NonNull
  public final LinearLayout messagesSubHeader;

  @NonNull
  public final TextView noNewMessages;

  @NonNull
  public final TextView numberOfMessages;

  private FragmentUnreadMessagesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView allCaughtUp, @NonNull LinearLayout contentContainer,
      @NonNull ImageView emptyMessageIcon, @NonNull TextView markAllAsRead,
      @NonNull LinearLayout messagesNoMessages, @NonNull RecyclerView messagesRecyclerview,
      @NonNull LinearLayout messagesSubHeader, @NonNull TextView noNewMessages,
      @NonNull TextView numberOfMessages) {
    this.rootView = rootView;
    this.allCaughtUp = allCaughtUp;
    this.contentContainer = contentContainer;
    this.emptyMessageIcon = emptyMessageIcon;
    this.markAllAsRead = markAllAsRead;
    this.messagesNoMessages = messagesNoMessages;
    this.messagesRecyclerview = messagesRecyclerview;
    this.messagesSubHeader = messagesSubHeader;
    this.noNewMessages = noNewMessages;
    this.numberOfMessages = numberOfMessages;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnreadMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root gets no layout params from a parent and is not
    // inside any view group when returned.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnreadMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params and the call
    // returns the inflated layout rather than the parent. Attaching is done by hand below, which
    // means attachToParent set to true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_unread_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnreadMessagesBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break out of this labeled block leaves id set
    // to the first required view that was not found, and later views go unchecked. Most ids here
    // come from a different R class than the imported one.
    missingId: {
      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.allCaughtUp;
      // findChildViewById searches the children of rootView and their subtrees, not rootView
      // itself, and returns null when no view carries the id.
      TextView allCaughtUp = ViewBindings.findChildViewById(rootView, id);
      if (allCaughtUp == null) {
        break missingId;
      }

      // contentContainer is the root cast rather than a child lookup, so it and getRoot return the
      // same view. A root that is not a LinearLayout fails here with ClassCastException instead of
      // the missing-view error.
      LinearLayout contentContainer = (LinearLayout) rootView;

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.emptyMessageIcon;
      ImageView emptyMessageIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyMessageIcon == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.markAllAsRead;
      TextView markAllAsRead = ViewBindings.findChildViewById(rootView, id);
      if (markAllAsRead == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.messagesNoMessages;
      LinearLayout messagesNoMessages = ViewBindings.findChildViewById(rootView, id);
      if (messagesNoMessages == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.messages_recyclerview;
      RecyclerView messagesRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (messagesRecyclerview == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.messagesSubHeader;
      LinearLayout messagesSubHeader = ViewBindings.findChildViewById(rootView, id);
      if (messagesSubHeader == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.noNewMessages;
      TextView noNewMessages = ViewBindings.findChildViewById(rootView, id);
      if (noNewMessages == null) {
        break missingId;
      }

      id = com.norrevex.ministryone4f52159db8ac4017bbcb55632ec9aa2e.R.id.numberOfMessages;
      TextView numberOfMessages = ViewBindings.findChildViewById(rootView, id);
      if (numberOfMessages == null) {
        break missingId;
      }

      return new FragmentUnreadMessagesBinding((LinearLayout) rootView, allCaughtUp,
          contentContainer, emptyMessageIcon, markAllAsRead, messagesNoMessages,
          messagesRecyclerview, messagesSubHeader, noNewMessages, numberOfMessages);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form so the exception can name the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

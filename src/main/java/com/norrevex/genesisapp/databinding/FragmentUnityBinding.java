/*
 * Gives typed access to R.layout.fragment_unity: a WebView, a ProgressBar and a login footer with
 * a church name, a search ImageButton and privacy text, under a FrameLayout root. inflate builds
 * the tree and passes its root to bind. bind checks the six children in order and either builds
 * the binding through the private constructor or throws naming the first absent id.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

/**
 * Holds the id'd views of R.layout.fragment_unity. All are checked by bind, so none is null.
 */
public final class FragmentUnityBinding implements ViewBinding {
  /**
   * The FrameLayout root, exposed only through getRoot; bind casts the given view to this type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout unityLoginFooter;

  @NonNull
  public final TextView unityLoginChurchName;

  @NonNull
  public final ImageButton unityLoginChurchSearch;

  @NonNull
  public final TextView unityLoginPrivacyText;

  @NonNull
  public final ProgressBar unityProgressBar;

  /**
   * Only the reference is held; the binding applies no WebView settings or clients.
   */
  @NonNull
  public final WebView unityWebview;

  private FragmentUnityBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout unityLoginFooter, @NonNull TextView unityLoginChurchName,
      @NonNull ImageButton unityLoginChurchSearch, @NonNull TextView unityLoginPrivacyText,
      @NonNull ProgressBar unityProgressBar, @NonNull WebView unityWebview) {
    this.rootView = rootView;
    this.unityLoginFooter = unityLoginFooter;
    this.unityLoginChurchName = unityLoginChurchName;
    this.unityLoginChurchSearch = unityLoginChurchSearch;
    this.unityLoginPrivacyText = unityLoginPrivacyText;
    this.unityProgressBar = unityProgressBar;
    this.unityWebview = unityWebview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Null parent and false: the root is inflated detached and without container layout params.
   */
  @NonNull
  public static FragmentUnityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's root. true would make inflate return
    // parent, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_unity, parent, false);
    // parent must be non-null when this is true, as addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnityBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one leaves the block with its id.
    int id;
    // The footer is looked up first, so a layout missing both the footer and the WebView reports
    // the footer.
    missingId: {
      id = R.id.unityLoginFooter;
      LinearLayout unityLoginFooter = ViewBindings.findChildViewById(rootView, id);
      if (unityLoginFooter == null) {
        break missingId;
      }

      id = R.id.unityLoginChurchName;
      TextView unityLoginChurchName = ViewBindings.findChildViewById(rootView, id);
      if (unityLoginChurchName == null) {
        break missingId;
      }

      id = R.id.unityLoginChurchSearch;
      ImageButton unityLoginChurchSearch = ViewBindings.findChildViewById(rootView, id);
      if (unityLoginChurchSearch == null) {
        break missingId;
      }

      id = R.id.unityLoginPrivacyText;
      TextView unityLoginPrivacyText = ViewBindings.findChildViewById(rootView, id);
      if (unityLoginPrivacyText == null) {
        break missingId;
      }

      id = R.id.unityProgressBar;
      ProgressBar unityProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (unityProgressBar == null) {
        break missingId;
      }

      id = R.id.unityWebview;
      WebView unityWebview = ViewBindings.findChildViewById(rootView, id);
      if (unityWebview == null) {
        break missingId;
      }

      // Only reached after all six lookups returned views. A root that is not a FrameLayout throws
      // ClassCastException here instead of the missing-view exception.
      return new FragmentUnityBinding((FrameLayout) rootView, unityLoginFooter,
          unityLoginChurchName, unityLoginChurchSearch, unityLoginPrivacyText, unityProgressBar,
          unityWebview);
    }
    // id still holds the first lookup that failed. Its resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the package:type/entry form, so a missing WebView yields a message
    // ending in id/unityWebview.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

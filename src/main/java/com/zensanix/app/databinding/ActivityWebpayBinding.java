/*
 * Gives typed access to the views of the activity_webpay layout: a WebView, a ProgressBar, a
 * MaterialToolbar, and a LinearLayout panel with a retry MaterialButton, all under a
 * ConstraintLayout root. inflate builds the tree from the layout and hands it to bind. bind
 * resolves the five children in alphabetical order of their field names and returns a binding only
 * if each one exists. If any child is missing, bind throws a NullPointerException naming the first
 * id that failed, and later missing ids go unreported.
 */
package com.zensanix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zensanix.app.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

/**
 * The public fields are final and set only by the private constructor, so each binding stays tied
 * to one inflated view tree. Inflating again yields a new binding with new views.
 */
public final class ActivityWebpayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout noInternetPanel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton retryButton;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final WebView webview;

  private ActivityWebpayBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout noInternetPanel, @NonNull ProgressBar progressBar,
      @NonNull MaterialButton retryButton, @NonNull MaterialToolbar toolbar,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.noInternetPanel = noInternetPanel;
    this.progressBar = progressBar;
    this.retryButton = retryButton;
    this.toolbar = toolbar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebpayBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is attached
    // nowhere. The caller must place it, for example as content or by adding it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebpayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_webpay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups only search beneath rootView, so a view with a matching id elsewhere in the window
   * counts as missing.
   */
  @NonNull
  public static ActivityWebpayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The checks run in this fixed order. If both toolbar and webview were absent, only toolbar
      // would appear in the message, because the block is left at the first failure.
      id = R.id.noInternetPanel;
      LinearLayout noInternetPanel = ViewBindings.findChildViewById(rootView, id);
      if (noInternetPanel == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.retryButton;
      MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Every argument is non-null here, because each null result broke out of the block above.
      return new ActivityWebpayBinding((ConstraintLayout) rootView, noInternetPanel, progressBar,
          retryButton, toolbar, webview);
    }
    // This line is reached only through a break, so id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

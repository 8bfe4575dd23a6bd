/*
 * Holds the views of a scrollable accounts screen: a LinearLayout container for account rows, an
 * add button, a back button, a progress indicator, and title and subtitle texts. inflate creates
 * the view tree, bind resolves the six children by id in alphabetical order, and the private
 * constructor stores them. As a result, a returned instance has every field set. A missing child
 * aborts with a NullPointerException that names its id.
 */
package com.zensanix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zensanix.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Binding for R.layout.fragment_financial_accounts, shared by the bank account and UPI ID screens.
 * Rows are added to accountContainer by the caller.
 */
public final class FragmentFinancialAccountsBinding implements ViewBinding {
  /**
   * Root of the tree. The cast in bind requires a NestedScrollView, and getRoot returns it with
   * that type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout accountContainer;

  @NonNull
  public final MaterialButton addAccount;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Called only from bind once each lookup has returned non-null. subtitle and title are both
   * TextViews, so swapping them here would still compile but bind the wrong views.
   */
  private FragmentFinancialAccountsBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout accountContainer, @NonNull MaterialButton addAccount,
      @NonNull ImageButton backButton, @NonNull CircularProgressIndicator progress,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.accountContainer = accountContainer;
    this.addAccount = addAccount;
    this.backButton = backButton;
    this.progress = progress;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFinancialAccountsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFinancialAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the parent still supplies layout params.
    // Parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_financial_accounts, parent, false);
    // Adding after inflation keeps root pointing at this layout's own root. Inflating with attach
    // set to true would return the parent instead, and bind would then search the wrong tree.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFinancialAccountsBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    // Leaving this labeled block by break skips the return. Control reaches the throw with id set
    // to the last identifier tried.
    missingId: {
      id = R.id.accountContainer;
      LinearLayout accountContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountContainer == null) {
        break missingId;
      }

      id = R.id.addAccount;
      MaterialButton addAccount = ViewBindings.findChildViewById(rootView, id);
      if (addAccount == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a NestedScrollView.
      return new FragmentFinancialAccountsBinding((NestedScrollView) rootView, accountContainer,
          addAccount, backButton, progress, subtitle, title);
    }
    // Example: if progress is absent, then accountContainer, addAccount and backButton were found
    // and id is R.id.progress. The thrown message ends in a name of the form package:id/progress,
    // and subtitle and title are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

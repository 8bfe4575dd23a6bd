/*
 * Wraps an inflated account-detail view tree in one object, with a typed, final field for each
 * required child. Callers either inflate, which creates the tree and then binds it, or call bind
 * on a tree they already hold. bind looks up every id, and only when all are found does it call
 * the private constructor, which stores each reference once. No field changes after construction,
 * and no lookup happens after bind returns.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zensanix.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Binding for R.layout.fragment_account_detail: the account summary, its installment list and the
 * pay button, all non-null once bind returns.
 */
public final class FragmentAccountDetailBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot, whose return type narrows the interface's
   * View to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountStatus;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView emptyInstallments;

  /**
   * Only the RecyclerView itself is held here; nothing in this class gives it an adapter or items.
   */
  @NonNull
  public final RecyclerView installmentList;

  @NonNull
  public final MaterialButton payButton;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final TextView reference;

  @NonNull
  public final TextView settledAmount;

  @NonNull
  public final TextView totalAmount;

  /**
   * Argument order must match the call in bind. Most parameters are TextViews, so a swap compiles
   * but binds the wrong view.
   */
  private FragmentAccountDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountStatus, @NonNull ImageButton backButton,
      @NonNull TextView emptyInstallments, @NonNull RecyclerView installmentList,
      @NonNull MaterialButton payButton, @NonNull CircularProgressIndicator progress,
      @NonNull TextView reference, @NonNull TextView settledAmount, @NonNull TextView totalAmount) {
    this.rootView = rootView;
    this.accountStatus = accountStatus;
    this.backButton = backButton;
    this.emptyInstallments = emptyInstallments;
    this.installmentList = installmentList;
    this.payButton = payButton;
    this.progress = progress;
    this.reference = reference;
    this.settledAmount = settledAmount;
    this.totalAmount = totalAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the layout's root element are not applied, so
    // the returned root has no layout params until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the parent still supplies layout params.
    // Parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_account_detail, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so if bind then throws, the parent keeps the view
      // attached and no binding is returned.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountDetailBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    // Each failed check breaks to the statement just after this block, where id still holds the id
    // whose lookup returned null.
    missingId: {
      id = R.id.accountStatus;
      // The result type is inferred from the assignment, so a view with this id but a different
      // class throws ClassCastException here, not the NullPointerException below.
      TextView accountStatus = ViewBindings.findChildViewById(rootView, id);
      if (accountStatus == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.emptyInstallments;
      TextView emptyInstallments = ViewBindings.findChildViewById(rootView, id);
      if (emptyInstallments == null) {
        break missingId;
      }

      id = R.id.installmentList;
      RecyclerView installmentList = ViewBindings.findChildViewById(rootView, id);
      if (installmentList == null) {
        break missingId;
      }

      id = R.id.payButton;
      MaterialButton payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.reference;
      TextView reference = ViewBindings.findChildViewById(rootView, id);
      if (reference == null) {
        break missingId;
      }

      id = R.id.settledAmount;
      TextView settledAmount = ViewBindings.findChildViewById(rootView, id);
      if (settledAmount == null) {
        break missingId;
      }

      id = R.id.totalAmount;
      TextView totalAmount = ViewBindings.findChildViewById(rootView, id);
      if (totalAmount == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout.
      return new FragmentAccountDetailBinding((LinearLayout) rootView, accountStatus, backButton,
          emptyInstallments, installmentList, payButton, progress, reference, settledAmount,
          totalAmount);
    }
    // If both the pay button and the total amount are absent, payButton is checked first, so the
    // message names it as package:id/payButton and totalAmount is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

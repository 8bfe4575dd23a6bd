/*
 * Holds references to the fifteen child views of the dashboard layout, seven buttons, seven text
 * views and a loading overlay, under a FrameLayout root. inflate creates that tree and calls bind;
 * bind finds each child by id in a fixed order and passes all of them to the private constructor,
 * or throws on the first one absent. A binding is immutable after construction, so a caller either
 * gets every reference or no object at all.
 */
package com.zensanix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zensanix.app.R;
import com.google.android.material.button.MaterialButton;

/**
 * Holds direct references to the views of R.layout.fragment_dashboard, so callers do not repeat
 * lookups. Every field is final and is set once by the private constructor.
 */
public final class FragmentDashboardBinding implements ViewBinding {
  /**
   * The root is also a FrameLayout, the same type as loadingOverlay; getRoot returns this one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton borrowButton;

  @NonNull
  public final TextView borrowSummary;

  @NonNull
  public final TextView dueAmount;

  @NonNull
  public final TextView dueHelper;

  @NonNull
  public final MaterialButton lendButton;

  @NonNull
  public final TextView lendSummary;

  /**
   * Held apart from rootView even though both are FrameLayouts; the binding only stores it and
   * changes nothing about it.
   */
  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final MaterialButton notificationsButton;

  @NonNull
  public final MaterialButton payButton;

  @NonNull
  public final MaterialButton payNowButton;

  @NonNull
  public final MaterialButton profileButton;

  @NonNull
  public final TextView totalPosition;

  @NonNull
  public final MaterialButton transactionsButton;

  @NonNull
  public final TextView updatedAt;

  /**
   * Last parameter and last lookup; a missing userName is reported only when all fourteen earlier
   * children were found.
   */
  @NonNull
  public final TextView userName;

  /**
   * Argument order must match the call in bind. Many parameters share a type (MaterialButton,
   * TextView), so swapping two of them still compiles but binds the wrong view.
   */
  private FragmentDashboardBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton borrowButton, @NonNull TextView borrowSummary,
      @NonNull TextView dueAmount, @NonNull TextView dueHelper, @NonNull MaterialButton lendButton,
      @NonNull TextView lendSummary, @NonNull FrameLayout loadingOverlay,
      @NonNull MaterialButton notificationsButton, @NonNull MaterialButton payButton,
      @NonNull MaterialButton payNowButton, @NonNull MaterialButton profileButton,
      @NonNull TextView totalPosition, @NonNull MaterialButton transactionsButton,
      @NonNull TextView updatedAt, @NonNull TextView userName) {
    this.rootView = rootView;
    this.borrowButton = borrowButton;
    this.borrowSummary = borrowSummary;
    this.dueAmount = dueAmount;
    this.dueHelper = dueHelper;
    this.lendButton = lendButton;
    this.lendSummary = lendSummary;
    this.loadingOverlay = loadingOverlay;
    this.notificationsButton = notificationsButton;
    this.payButton = payButton;
    this.payNowButton = payNowButton;
    this.profileButton = profileButton;
    this.totalPosition = totalPosition;
    this.transactionsButton = transactionsButton;
    this.updatedAt = updatedAt;
    this.userName = userName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means layout_ attributes on the layout's root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the parent still supplies layout params.
    // Parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      // Added before bind, so if a lookup fails the view remains a child of parent with no binding
      // returned.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root itself is not looked up. It must be a FrameLayout, or the cast at the return throws
   * ClassCastException after every lookup has succeeded.
   */
  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    // A break jumps to just after this block; id then holds the id of the child that was not
    // found.
    missingId: {
      id = R.id.borrowButton;
      // The generic lookup's type comes from this declaration, so a view with this id that is not
      // a MaterialButton throws ClassCastException here.
      MaterialButton borrowButton = ViewBindings.findChildViewById(rootView, id);
      if (borrowButton == null) {
        break missingId;
      }

      id = R.id.borrowSummary;
      TextView borrowSummary = ViewBindings.findChildViewById(rootView, id);
      if (borrowSummary == null) {
        break missingId;
      }

      id = R.id.dueAmount;
      TextView dueAmount = ViewBindings.findChildViewById(rootView, id);
      if (dueAmount == null) {
        break missingId;
      }

      id = R.id.dueHelper;
      TextView dueHelper = ViewBindings.findChildViewById(rootView, id);
      if (dueHelper == null) {
        break missingId;
      }

      id = R.id.lendButton;
      MaterialButton lendButton = ViewBindings.findChildViewById(rootView, id);
      if (lendButton == null) {
        break missingId;
      }

      id = R.id.lendSummary;
      TextView lendSummary = ViewBindings.findChildViewById(rootView, id);
      if (lendSummary == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      // The lookup searches below the root only, so it can never return the root FrameLayout in
      // place of the overlay.
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.notificationsButton;
      MaterialButton notificationsButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationsButton == null) {
        break missingId;
      }

      id = R.id.payButton;
      // If payButton and userName are both absent, this check fails first, so the error names
      // payButton and userName is never looked up.
      MaterialButton payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.payNowButton;
      MaterialButton payNowButton = ViewBindings.findChildViewById(rootView, id);
      if (payNowButton == null) {
        break missingId;
      }

      id = R.id.profileButton;
      MaterialButton profileButton = ViewBindings.findChildViewById(rootView, id);
      if (profileButton == null) {
        break missingId;
      }

      id = R.id.totalPosition;
      TextView totalPosition = ViewBindings.findChildViewById(rootView, id);
      if (totalPosition == null) {
        break missingId;
      }

      id = R.id.transactionsButton;
      MaterialButton transactionsButton = ViewBindings.findChildViewById(rootView, id);
      if (transactionsButton == null) {
        break missingId;
      }

      id = R.id.updatedAt;
      TextView updatedAt = ViewBindings.findChildViewById(rootView, id);
      if (updatedAt == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // These fifteen children must follow the constructor's parameter order; with seven
      // MaterialButtons and seven TextViews, a misplaced name compiles and wires the wrong view.
      return new FragmentDashboardBinding((FrameLayout) rootView, borrowButton, borrowSummary,
          dueAmount, dueHelper, lendButton, lendSummary, loadingOverlay, notificationsButton,
          payButton, payNowButton, profileButton, totalPosition, transactionsButton, updatedAt,
          userName);
    }
    // The message carries the resource name rather than the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception leaves bind, and inflate too when called through it; no partial binding is
    // kept.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

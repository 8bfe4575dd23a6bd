/*
 * Maps the item_borrow_plan layout to typed fields for a card whose root is a MaterialCardView.
 * Inflating goes through bind, which finds eight child views by id, reuses the root as planCard,
 * and then calls the private constructor. A missing child stops the process with an exception that
 * names its id. The root therefore appears in the binding twice: as the result of getRoot and as
 * planCard.
 */
package com.zensanix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zensanix.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ItemBorrowPlanBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton applyButton;

  @NonNull
  public final TextView daily;

  @NonNull
  public final TextView duration;

  /**
   * The same object as rootView. It is set from a cast of the root, not from an id lookup.
   */
  @NonNull
  public final MaterialCardView planCard;

  @NonNull
  public final TextView planName;

  @NonNull
  public final TextView principal;

  @NonNull
  public final TextView referenceText;

  @NonNull
  public final TextView statusBadge;

  @NonNull
  public final TextView total;

  /**
   * Only bind calls this, passing the root as both rootView and planCard.
   */
  private ItemBorrowPlanBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton applyButton, @NonNull TextView daily, @NonNull TextView duration,
      @NonNull MaterialCardView planCard, @NonNull TextView planName, @NonNull TextView principal,
      @NonNull TextView referenceText, @NonNull TextView statusBadge, @NonNull TextView total) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.daily = daily;
    this.duration = duration;
    this.planCard = planCard;
    this.planName = planName;
    this.principal = principal;
    this.referenceText = referenceText;
    this.statusBadge = statusBadge;
    this.total = total;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBorrowPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBorrowPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned View is the card root; a non-null parent only
    // supplies its layout params.
    View root = inflater.inflate(R.layout.item_borrow_plan, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBorrowPlanBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    // A break jumps past the return to the throw below, with id still holding the lookup that
    // failed.
    missingId: {
      id = R.id.applyButton;
      MaterialButton applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.daily;
      TextView daily = ViewBindings.findChildViewById(rootView, id);
      if (daily == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      // Sits between the id lookups but does not touch id. A root that is not a MaterialCardView
      // throws ClassCastException at this cast, after the first three lookups have already run.
      MaterialCardView planCard = (MaterialCardView) rootView;

      id = R.id.planName;
      TextView planName = ViewBindings.findChildViewById(rootView, id);
      if (planName == null) {
        break missingId;
      }

      id = R.id.principal;
      TextView principal = ViewBindings.findChildViewById(rootView, id);
      if (principal == null) {
        break missingId;
      }

      id = R.id.referenceText;
      TextView referenceText = ViewBindings.findChildViewById(rootView, id);
      if (referenceText == null) {
        break missingId;
      }

      id = R.id.statusBadge;
      TextView statusBadge = ViewBindings.findChildViewById(rootView, id);
      if (statusBadge == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      return new ItemBorrowPlanBinding((MaterialCardView) rootView, applyButton, daily, duration,
          planCard, planName, principal, referenceText, statusBadge, total);
    }
    // Names the missing view. If statusBadge is absent, for example, id was R.id.statusBadge at
    // the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

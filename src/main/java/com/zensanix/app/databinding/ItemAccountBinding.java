/*
 * Binds the views of the item_account layout, whose root is a MaterialCardView, to typed fields.
 * inflate builds the tree and passes its root to bind. bind treats the root itself as accountCard
 * and finds the other eight views among its descendants, building the binding only when all of
 * them are present. The first absent view makes bind throw with that view's resource name.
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

public final class ItemAccountBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * This is the same object as rootView, exposed as a public field. It comes from casting the
   * root, not from an id lookup.
   */
  @NonNull
  public final MaterialCardView accountCard;

  @NonNull
  public final TextView daily;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView planTitle;

  @NonNull
  public final TextView principal;

  @NonNull
  public final TextView reference;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView total;

  @NonNull
  public final MaterialButton viewButton;

  /**
   * Receives the root twice, once as rootView and once as accountCard.
   */
  private ItemAccountBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView accountCard, @NonNull TextView daily, @NonNull TextView duration,
      @NonNull TextView planTitle, @NonNull TextView principal, @NonNull TextView reference,
      @NonNull TextView status, @NonNull TextView total, @NonNull MaterialButton viewButton) {
    this.rootView = rootView;
    this.accountCard = accountCard;
    this.daily = daily;
    this.duration = duration;
    this.planTitle = planTitle;
    this.principal = principal;
    this.reference = reference;
    this.status = status;
    this.total = total;
    this.viewButton = viewButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned View is the card root; a non-null parent only
    // supplies its layout params.
    View root = inflater.inflate(R.layout.item_account, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // Taken from the root before any lookup and with no null check, so it can never be the
      // reported missing view. A root that is not a MaterialCardView fails here with
      // ClassCastException before any id is checked.
      MaterialCardView accountCard = (MaterialCardView) rootView;

      // If daily is absent, id is R.id.daily at the break, so the message names daily.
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

      id = R.id.planTitle;
      TextView planTitle = ViewBindings.findChildViewById(rootView, id);
      if (planTitle == null) {
        break missingId;
      }

      id = R.id.principal;
      TextView principal = ViewBindings.findChildViewById(rootView, id);
      if (principal == null) {
        break missingId;
      }

      id = R.id.reference;
      TextView reference = ViewBindings.findChildViewById(rootView, id);
      if (reference == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      id = R.id.viewButton;
      MaterialButton viewButton = ViewBindings.findChildViewById(rootView, id);
      if (viewButton == null) {
        break missingId;
      }

      return new ItemAccountBinding((MaterialCardView) rootView, accountCard, daily, duration,
          planTitle, principal, reference, status, total, viewButton);
    }
    // getResourceName gives a name of the form package:type/entry for the id that caused the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the five text views of the item_bank_account layout, which sit under a
 * MaterialCardView root. Either inflate overload inflates the layout and calls bind. bind finds
 * each view by id beneath the root and constructs the binding only if none is missing; otherwise
 * it throws with the missing view's name.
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
import com.google.android.material.card.MaterialCardView;

public final class ItemBankAccountBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView accountHolder;

  @NonNull
  public final TextView accountNumber;

  @NonNull
  public final TextView bankName;

  @NonNull
  public final TextView ifscCode;

  @NonNull
  public final TextView status;

  /**
   * Called only from bind with views it has already found, so every field is set.
   */
  private ItemBankAccountBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView accountHolder, @NonNull TextView accountNumber, @NonNull TextView bankName,
      @NonNull TextView ifscCode, @NonNull TextView status) {
    this.rootView = rootView;
    this.accountHolder = accountHolder;
    this.accountNumber = accountNumber;
    this.bankName = bankName;
    this.ifscCode = ifscCode;
    this.status = status;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBankAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBankAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the card root is returned; parent, when given, only supplies its
    // layout params.
    View root = inflater.inflate(R.layout.item_bank_account, parent, false);
    // Needs a non-null parent when true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBankAccountBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    // Lookups run in field order. If accountHolder and accountNumber are found but bankName is
    // absent, id is R.id.bankName when the block is left.
    missingId: {
      id = R.id.accountHolder;
      TextView accountHolder = ViewBindings.findChildViewById(rootView, id);
      if (accountHolder == null) {
        break missingId;
      }

      id = R.id.accountNumber;
      TextView accountNumber = ViewBindings.findChildViewById(rootView, id);
      if (accountNumber == null) {
        break missingId;
      }

      id = R.id.bankName;
      TextView bankName = ViewBindings.findChildViewById(rootView, id);
      if (bankName == null) {
        break missingId;
      }

      id = R.id.ifscCode;
      TextView ifscCode = ViewBindings.findChildViewById(rootView, id);
      if (ifscCode == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a MaterialCardView.
      return new ItemBankAccountBinding((MaterialCardView) rootView, accountHolder, accountNumber,
          bankName, ifscCode, status);
    }
    // The resource name of the missing id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

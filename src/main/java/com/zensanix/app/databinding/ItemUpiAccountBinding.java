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

/**
 * Binding for R.layout.item_upi_account: three TextViews under a MaterialCardView root, all non-
 * null once bind returns.
 */
public final class ItemUpiAccountBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView upiId;

  @NonNull
  public final TextView upiName;

  /**
   * All three view parameters are TextViews, so the compiler cannot catch a swapped argument. The
   * order must match the call in bind.
   */
  private ItemUpiAccountBinding(@NonNull MaterialCardView rootView, @NonNull TextView status,
      @NonNull TextView upiId, @NonNull TextView upiName) {
    this.rootView = rootView;
    this.status = status;
    this.upiId = upiId;
    this.upiName = upiName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUpiAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUpiAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent must be non-null when attachToParent is true, since the view is attached by hand
    // below.
    View root = inflater.inflate(R.layout.item_upi_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUpiAccountBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.upiId;
      TextView upiId = ViewBindings.findChildViewById(rootView, id);
      if (upiId == null) {
        break missingId;
      }

      id = R.id.upiName;
      TextView upiName = ViewBindings.findChildViewById(rootView, id);
      if (upiName == null) {
        break missingId;
      }

      // The root is cast only after every lookup passes. A root of another type throws
      // ClassCastException, not the missing-view exception.
      return new ItemUpiAccountBinding((MaterialCardView) rootView, status, upiId, upiName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

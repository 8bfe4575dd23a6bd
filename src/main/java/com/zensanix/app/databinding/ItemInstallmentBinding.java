/*
 * Gives typed access to the four text views and the image view of the item_installment layout,
 * which is rooted at a MaterialCardView. Both inflate overloads inflate that layout and pass its
 * root to bind. bind finds each child by id and builds the binding only when all five exist;
 * otherwise it throws with the missing view's resource name.
 */
package com.zensanix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zensanix.app.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemInstallmentBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView installmentAmount;

  @NonNull
  public final TextView installmentDate;

  @NonNull
  public final TextView installmentNumber;

  @NonNull
  public final TextView installmentStatus;

  /**
   * Required like the text views, so a layout without it makes bind throw rather than leaving this
   * field null.
   */
  @NonNull
  public final ImageView paidTick;

  /**
   * Only bind calls this, after all five lookups have returned non-null views.
   */
  private ItemInstallmentBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView installmentAmount, @NonNull TextView installmentDate,
      @NonNull TextView installmentNumber, @NonNull TextView installmentStatus,
      @NonNull ImageView paidTick) {
    this.rootView = rootView;
    this.installmentAmount = installmentAmount;
    this.installmentDate = installmentDate;
    this.installmentNumber = installmentNumber;
    this.installmentStatus = installmentStatus;
    this.paidTick = paidTick;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInstallmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInstallmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the card root is returned; a non-null parent only supplies its
    // layout params.
    View root = inflater.inflate(R.layout.item_installment, parent, false);
    // Needs a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInstallmentBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    // A break leaves id at the failed lookup. For example, if the first three views are found but
    // installmentStatus is not, id is R.id.installmentStatus.
    missingId: {
      id = R.id.installmentAmount;
      TextView installmentAmount = ViewBindings.findChildViewById(rootView, id);
      if (installmentAmount == null) {
        break missingId;
      }

      id = R.id.installmentDate;
      TextView installmentDate = ViewBindings.findChildViewById(rootView, id);
      if (installmentDate == null) {
        break missingId;
      }

      id = R.id.installmentNumber;
      TextView installmentNumber = ViewBindings.findChildViewById(rootView, id);
      if (installmentNumber == null) {
        break missingId;
      }

      id = R.id.installmentStatus;
      TextView installmentStatus = ViewBindings.findChildViewById(rootView, id);
      if (installmentStatus == null) {
        break missingId;
      }

      id = R.id.paidTick;
      ImageView paidTick = ViewBindings.findChildViewById(rootView, id);
      if (paidTick == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a MaterialCardView.
      return new ItemInstallmentBinding((MaterialCardView) rootView, installmentAmount,
          installmentDate, installmentNumber, installmentStatus, paidTick);
    }
    // Converts the missing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

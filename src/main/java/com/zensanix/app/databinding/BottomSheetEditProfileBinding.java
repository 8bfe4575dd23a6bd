/*
 * Wraps the inflated edit-profile bottom sheet so callers reach its three text inputs, the name
 * input layout and the save button through final fields instead of repeated lookups. Either
 * inflate overload inflates the layout and passes the root to bind. bind finds each child by id
 * and only then calls the private constructor, so an instance exists only when every child was
 * found. The root LinearLayout is kept privately and exposed through getRoot.
 */
package com.zensanix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zensanix.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds R.layout.bottom_sheet_edit_profile. The name, email and address fields, the name layout and
 * the save button must all be present.
 */
public final class BottomSheetEditProfileBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the given view to LinearLayout, so any other root type
   * fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText addressInput;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final MaterialButton saveButton;

  /**
   * Called only from bind after every lookup succeeded, so all fields are non-null. The three
   * TextInputEditText arguments share a type, so their order must match the call in bind.
   */
  private BottomSheetEditProfileBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText addressInput, @NonNull TextInputEditText emailInput,
      @NonNull TextInputEditText nameInput, @NonNull TextInputLayout nameLayout,
      @NonNull MaterialButton saveButton) {
    this.rootView = rootView;
    this.addressInput = addressInput;
    this.emailInput = emailInput;
    this.nameInput = nameInput;
    this.nameLayout = nameLayout;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so the returned root is this sheet's view. A given parent
    // only supplies layout params; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetEditProfileBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    // A break from this labeled block skips the return and falls through to the throw below, with
    // id still holding the identifier of the view that was not found.
    missingId: {
      id = R.id.addressInput;
      TextInputEditText addressInput = ViewBindings.findChildViewById(rootView, id);
      if (addressInput == null) {
        break missingId;
      }

      id = R.id.emailInput;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.nameInput;
      TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.saveButton;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      return new BottomSheetEditProfileBinding((LinearLayout) rootView, addressInput, emailInput,
          nameInput, nameLayout, saveButton);
    }
    // For example, if nameLayout is absent, id is R.id.nameLayout here, and getResourceName yields
    // a name of the form package:id/nameLayout for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

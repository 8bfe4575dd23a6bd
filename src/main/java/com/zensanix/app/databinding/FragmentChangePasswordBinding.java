/*
 * Gives a password-change screen typed, final references to its three password fields and its save
 * button. inflate builds the view tree and passes it to bind, which finds each child by id and
 * hands the results to the private constructor. When any child is absent, bind throws and no
 * binding object exists.
 */
package com.zensanix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zensanix.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Binds R.layout.fragment_change_password: the current, new and confirmation password fields and
 * the save button.
 */
public final class FragmentChangePasswordBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView, so getRoot returns that type instead of a plain View.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextInputEditText confirmPasswordInput;

  @NonNull
  public final TextInputEditText currentPasswordInput;

  @NonNull
  public final TextInputEditText newPasswordInput;

  @NonNull
  public final MaterialButton saveButton;

  /**
   * The three password fields share one type and arrive as confirm, current, new; reordering these
   * arguments or the call in bind would silently put, say, the new password field in
   * currentPasswordInput.
   */
  private FragmentChangePasswordBinding(@NonNull NestedScrollView rootView,
      @NonNull TextInputEditText confirmPasswordInput,
      @NonNull TextInputEditText currentPasswordInput, @NonNull TextInputEditText newPasswordInput,
      @NonNull MaterialButton saveButton) {
    this.rootView = rootView;
    this.confirmPasswordInput = confirmPasswordInput;
    this.currentPasswordInput = currentPasswordInput;
    this.newPasswordInput = newPasswordInput;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the layout's root-level layout_ attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the parent still supplies layout params.
    // Parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    if (attachToParent) {
      // Happens before bind, so a throwing bind still leaves the view inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePasswordBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    // Every break lands just after this block with id naming the first child not found.
    missingId: {
      id = R.id.confirmPasswordInput;
      // A view with this id that is not a TextInputEditText makes this assignment throw
      // ClassCastException.
      TextInputEditText confirmPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordInput == null) {
        break missingId;
      }

      id = R.id.currentPasswordInput;
      TextInputEditText currentPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (currentPasswordInput == null) {
        break missingId;
      }

      id = R.id.newPasswordInput;
      TextInputEditText newPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordInput == null) {
        break missingId;
      }

      id = R.id.saveButton;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a NestedScrollView.
      return new FragmentChangePasswordBinding((NestedScrollView) rootView, confirmPasswordInput,
          currentPasswordInput, newPasswordInput, saveButton);
    }
    // The id comes from R, so it resolves to a name such as package:id/saveButton for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

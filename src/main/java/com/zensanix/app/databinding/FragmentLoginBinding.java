/*
 * Wraps the login screen's view tree and keeps typed references to its nine child views: two text
 * fields with their layouts, three buttons, a text view and a checkbox. inflate creates the tree
 * from the layout resource, optionally adds it to a parent, and hands it to bind; bind can also be
 * called on its own for a tree inflated elsewhere. bind either returns a fully populated binding
 * or throws, and the fields are final, so the object holds nothing beyond these view references.
 */
package com.zensanix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zensanix.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds R.layout.fragment_login: the mobile and password fields with their layouts, the three sign-
 * in buttons, the forgot-password link and the remember-login checkbox.
 */
public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Root of the tree; it is cast from the View passed to bind and handed back by getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final TextView forgotPassword;

  @NonNull
  public final TextInputEditText mobileInput;

  @NonNull
  public final TextInputLayout mobileLayout;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final MaterialButton passwordLoginButton;

  /**
   * Typed MaterialCheckBox, so the view under this id must be that class or a subclass, or the
   * lookup in bind throws ClassCastException.
   */
  @NonNull
  public final MaterialCheckBox rememberLogin;

  @NonNull
  public final MaterialButton useOtpButton;

  /**
   * Argument order must match the call in bind. Several parameters share a type, so a swap compiles
   * but binds the wrong view.
   */
  private FragmentLoginBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton continueButton, @NonNull TextView forgotPassword,
      @NonNull TextInputEditText mobileInput, @NonNull TextInputLayout mobileLayout,
      @NonNull TextInputEditText passwordInput, @NonNull TextInputLayout passwordLayout,
      @NonNull MaterialButton passwordLoginButton, @NonNull MaterialCheckBox rememberLogin,
      @NonNull MaterialButton useOtpButton) {
    // Called only from bind after every lookup has passed its null check, so each field set here
    // is non-null for as long as the binding exists.
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.forgotPassword = forgotPassword;
    this.mobileInput = mobileInput;
    this.mobileLayout = mobileLayout;
    this.passwordInput = passwordInput;
    this.passwordLayout = passwordLayout;
    this.passwordLoginButton = passwordLoginButton;
    this.rememberLogin = rememberLogin;
    this.useOtpButton = useOtpButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with no parent and attachToParent false, so the
    // parent.addView branch never runs on this path.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the parent still supplies layout params.
    // Parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    // Each step assigns id before its lookup, so a break leaves id naming the view that was not
    // found, and the views already found are discarded with the block's locals.
    missingId: {
      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.forgotPassword;
      // forgotPassword is typed TextView, so any TextView subclass under this id is accepted; the
      // generic lookup casts only to the type of this local.
      TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.mobileInput;
      TextInputEditText mobileInput = ViewBindings.findChildViewById(rootView, id);
      if (mobileInput == null) {
        break missingId;
      }

      id = R.id.mobileLayout;
      TextInputLayout mobileLayout = ViewBindings.findChildViewById(rootView, id);
      if (mobileLayout == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.passwordLayout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.passwordLoginButton;
      MaterialButton passwordLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (passwordLoginButton == null) {
        break missingId;
      }

      id = R.id.rememberLogin;
      MaterialCheckBox rememberLogin = ViewBindings.findChildViewById(rootView, id);
      if (rememberLogin == null) {
        break missingId;
      }

      id = R.id.useOtpButton;
      MaterialButton useOtpButton = ViewBindings.findChildViewById(rootView, id);
      if (useOtpButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a NestedScrollView.
      return new FragmentLoginBinding((NestedScrollView) rootView, continueButton, forgotPassword,
          mobileInput, mobileLayout, passwordInput, passwordLayout, passwordLoginButton,
          rememberLogin, useOtpButton);
    }
    // For example, if passwordLayout is absent, id holds R.id.passwordLayout at the break, so the
    // exception text ends with id/passwordLayout.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of inflate or bind always get either a
    // complete binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

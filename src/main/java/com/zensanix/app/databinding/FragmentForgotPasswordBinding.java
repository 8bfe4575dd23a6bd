/*
 * Inflates or adopts the forgot-password screen's view tree and keeps typed references to its
 * eleven child views. A caller either uses inflate, which inflates the layout, optionally adds it
 * to a parent and then delegates to bind, or calls bind directly on a tree inflated elsewhere.
 * bind looks up every child by resource id and either returns a binding whose fields are all
 * non-null or throws, so a returned instance never holds a partial set of views. The instance
 * keeps no other state; every field is final and set only by the private constructor.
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
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds R.layout.fragment_forgot_password: the mobile, OTP and new-password fields with their
 * layouts, and the send, verify and reset buttons.
 */
public final class FragmentForgotPasswordBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it as a NestedScrollView rather
   * than the plain View that the ViewBinding interface declares.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Input and Layout fields are separate views found under separate ids, so typed text is read
   * from the TextInputEditText and not from the matching TextInputLayout.
   */
  @NonNull
  public final TextInputEditText confirmPasswordInput;

  @NonNull
  public final TextInputLayout confirmPasswordLayout;

  @NonNull
  public final TextInputEditText mobileInput;

  @NonNull
  public final TextInputLayout mobileLayout;

  @NonNull
  public final TextInputEditText otpInput;

  @NonNull
  public final TextInputLayout otpLayout;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final MaterialButton resetButton;

  @NonNull
  public final MaterialButton sendOtpButton;

  @NonNull
  public final MaterialButton verifyOtpButton;

  /**
   * Argument order must match the call in bind. Many parameters share a type, so swapping two of
   * them still compiles but binds the wrong view.
   */
  private FragmentForgotPasswordBinding(@NonNull NestedScrollView rootView,
      @NonNull TextInputEditText confirmPasswordInput,
      @NonNull TextInputLayout confirmPasswordLayout, @NonNull TextInputEditText mobileInput,
      @NonNull TextInputLayout mobileLayout, @NonNull TextInputEditText otpInput,
      @NonNull TextInputLayout otpLayout, @NonNull TextInputEditText passwordInput,
      @NonNull TextInputLayout passwordLayout, @NonNull MaterialButton resetButton,
      @NonNull MaterialButton sendOtpButton, @NonNull MaterialButton verifyOtpButton) {
    // The constructor is reachable only from bind, which passes each view after its null check, so
    // every field is non-null for the life of the binding.
    this.rootView = rootView;
    this.confirmPasswordInput = confirmPasswordInput;
    this.confirmPasswordLayout = confirmPasswordLayout;
    this.mobileInput = mobileInput;
    this.mobileLayout = mobileLayout;
    this.otpInput = otpInput;
    this.otpLayout = otpLayout;
    this.passwordInput = passwordInput;
    this.passwordLayout = passwordLayout;
    this.resetButton = resetButton;
    this.sendOtpButton = sendOtpButton;
    this.verifyOtpButton = verifyOtpButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build layout params from, so the layout_
    // attributes on the layout's root element are dropped rather than applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the parent still supplies layout params.
    // Parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
    if (attachToParent) {
      // The view is added only after inflation, carrying the layout params the inflater generated
      // from parent on the line above.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    // The labelled block gives every lookup one shared error path: any break jumps past the return
    // to the throw below, with id still holding the id that failed.
    missingId: {
      id = R.id.confirmPasswordInput;
      // findChildViewById is generic and takes its type from this local, so a view that has this
      // id but is not a TextInputEditText throws ClassCastException here instead of yielding null.
      TextInputEditText confirmPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordInput == null) {
        break missingId;
      }

      id = R.id.confirmPasswordLayout;
      TextInputLayout confirmPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordLayout == null) {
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

      id = R.id.otpInput;
      TextInputEditText otpInput = ViewBindings.findChildViewById(rootView, id);
      if (otpInput == null) {
        break missingId;
      }

      id = R.id.otpLayout;
      TextInputLayout otpLayout = ViewBindings.findChildViewById(rootView, id);
      if (otpLayout == null) {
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

      id = R.id.resetButton;
      MaterialButton resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.sendOtpButton;
      MaterialButton sendOtpButton = ViewBindings.findChildViewById(rootView, id);
      if (sendOtpButton == null) {
        break missingId;
      }

      id = R.id.verifyOtpButton;
      MaterialButton verifyOtpButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyOtpButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a NestedScrollView.
      return new FragmentForgotPasswordBinding((NestedScrollView) rootView, confirmPasswordInput,
          confirmPasswordLayout, mobileInput, mobileLayout, otpInput, otpLayout, passwordInput,
          passwordLayout, resetButton, sendOtpButton, verifyOtpButton);
    }
    // getResourceName gives the package:type/entry form; for example, if the OTP field is absent,
    // id was last set to R.id.otpInput before the break, so the name ends in id/otpInput.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is the error callers get when the layout lacks a required view; no
    // binding is returned in that case.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

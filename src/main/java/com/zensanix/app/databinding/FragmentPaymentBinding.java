/*
 * Inflates or adopts the payment screen's view tree and holds typed references to its sixteen
 * child views. inflate builds the tree from the layout resource, optionally adds it to a parent,
 * then delegates to bind. bind finds every child by id in a fixed order and constructs the binding
 * only when all sixteen are present; otherwise it throws, naming the first absent id. The binding
 * stores nothing besides these final references, and toggling or filling the sections is left to
 * whoever holds it.
 */
package com.zensanix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zensanix.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Holds direct references to the views of R.layout.fragment_payment: the method heading, the manual
 * payment step with its QR code, and the confirmation form. Every field is set once by the private
 * constructor.
 */
public final class FragmentPaymentBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot with the narrower NestedScrollView type instead of the View
   * the interface declares.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * amount, paymentDate and transactionId are bound only as edit texts; this binding exposes no
   * TextInputLayout for any of them.
   */
  @NonNull
  public final TextInputEditText amount;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final MaterialButton continueToConfirmation;

  @NonNull
  public final MaterialButton copyPaymentDetails;

  @NonNull
  public final TextView manualAccountDetails;

  /**
   * manualFields, manualPaymentStep and paymentForm are typed LinearLayout, so each of those ids
   * must belong to a LinearLayout or a subclass, or the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout manualFields;

  @NonNull
  public final LinearLayout manualPaymentStep;

  @NonNull
  public final TextView methodSubtitle;

  @NonNull
  public final TextView methodTitle;

  @NonNull
  public final TextInputEditText paymentDate;

  @NonNull
  public final LinearLayout paymentForm;

  @NonNull
  public final CircularProgressIndicator progress;

  /**
   * qrCode is only a reference to the ImageView; nothing in this class sets an image on it.
   */
  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final TextView qrHint;

  @NonNull
  public final MaterialButton submit;

  @NonNull
  public final TextInputEditText transactionId;

  /**
   * Argument order must match the call in bind. Many parameters share a type, so swapping two of
   * them still compiles but binds the wrong view.
   */
  private FragmentPaymentBinding(@NonNull NestedScrollView rootView,
      @NonNull TextInputEditText amount, @NonNull ImageButton backButton,
      @NonNull MaterialButton continueToConfirmation, @NonNull MaterialButton copyPaymentDetails,
      @NonNull TextView manualAccountDetails, @NonNull LinearLayout manualFields,
      @NonNull LinearLayout manualPaymentStep, @NonNull TextView methodSubtitle,
      @NonNull TextView methodTitle, @NonNull TextInputEditText paymentDate,
      @NonNull LinearLayout paymentForm, @NonNull CircularProgressIndicator progress,
      @NonNull ImageView qrCode, @NonNull TextView qrHint, @NonNull MaterialButton submit,
      @NonNull TextInputEditText transactionId) {
    // Every assignment receives a view that bind has already checked for null, so no field here
    // can be null once construction finishes.
    this.rootView = rootView;
    this.amount = amount;
    this.backButton = backButton;
    this.continueToConfirmation = continueToConfirmation;
    this.copyPaymentDetails = copyPaymentDetails;
    this.manualAccountDetails = manualAccountDetails;
    this.manualFields = manualFields;
    this.manualPaymentStep = manualPaymentStep;
    this.methodSubtitle = methodSubtitle;
    this.methodTitle = methodTitle;
    this.paymentDate = paymentDate;
    this.paymentForm = paymentForm;
    this.progress = progress;
    this.qrCode = qrCode;
    this.qrHint = qrHint;
    this.submit = submit;
    this.transactionId = transactionId;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the root's layout_ attributes are
    // dropped and the addView branch is skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the parent still supplies layout params.
    // Parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_payment, parent, false);
    if (attachToParent) {
      // The view is added only after inflation, using the layout params that were built from
      // parent during inflate.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root itself is not looked up. It must be a NestedScrollView, or the cast at the return
   * throws ClassCastException after every lookup has succeeded.
   */
  @NonNull
  public static FragmentPaymentBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    // Any break leaves this block for the throw below, skipping the constructor, so a partly found
    // set of views is never returned.
    missingId: {
      id = R.id.amount;
      // findChildViewById is generic and casts to the type of this local, so a view with this id
      // but of another class throws ClassCastException here rather than reading as missing.
      TextInputEditText amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.continueToConfirmation;
      MaterialButton continueToConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (continueToConfirmation == null) {
        break missingId;
      }

      id = R.id.copyPaymentDetails;
      MaterialButton copyPaymentDetails = ViewBindings.findChildViewById(rootView, id);
      if (copyPaymentDetails == null) {
        break missingId;
      }

      id = R.id.manualAccountDetails;
      TextView manualAccountDetails = ViewBindings.findChildViewById(rootView, id);
      if (manualAccountDetails == null) {
        break missingId;
      }

      id = R.id.manualFields;
      LinearLayout manualFields = ViewBindings.findChildViewById(rootView, id);
      if (manualFields == null) {
        break missingId;
      }

      id = R.id.manualPaymentStep;
      LinearLayout manualPaymentStep = ViewBindings.findChildViewById(rootView, id);
      if (manualPaymentStep == null) {
        break missingId;
      }

      id = R.id.methodSubtitle;
      TextView methodSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (methodSubtitle == null) {
        break missingId;
      }

      id = R.id.methodTitle;
      TextView methodTitle = ViewBindings.findChildViewById(rootView, id);
      if (methodTitle == null) {
        break missingId;
      }

      id = R.id.paymentDate;
      TextInputEditText paymentDate = ViewBindings.findChildViewById(rootView, id);
      if (paymentDate == null) {
        break missingId;
      }

      id = R.id.paymentForm;
      LinearLayout paymentForm = ViewBindings.findChildViewById(rootView, id);
      if (paymentForm == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.qrCode;
      ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.qrHint;
      TextView qrHint = ViewBindings.findChildViewById(rootView, id);
      if (qrHint == null) {
        break missingId;
      }

      id = R.id.submit;
      MaterialButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.transactionId;
      TextInputEditText transactionId = ViewBindings.findChildViewById(rootView, id);
      if (transactionId == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, which is also the alphabetical
      // order of the lookups above, so a new view is added at the same position in both lists.
      return new FragmentPaymentBinding((NestedScrollView) rootView, amount, backButton,
          continueToConfirmation, copyPaymentDetails, manualAccountDetails, manualFields,
          manualPaymentStep, methodSubtitle, methodTitle, paymentDate, paymentForm, progress,
          qrCode, qrHint, submit, transactionId);
    }
    // The message carries the resource name rather than the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if qrHint is absent, the thirteen earlier lookups succeed, id is R.id.qrHint at the
    // break, and the message ends with id/qrHint.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

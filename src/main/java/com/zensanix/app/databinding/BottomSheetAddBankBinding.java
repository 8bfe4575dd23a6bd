/*
 * Binds the bottom_sheet_add_bank layout: four text entries, each made of a TextInputEditText
 * inside its own TextInputLayout (account, bank, holder and ifsc), plus a save button, a title and
 * a subtitle, under a NestedScrollView root. inflate creates the tree and delegates to bind. bind
 * looks up all eleven children in alphabetical order of field name. It returns a binding only when
 * every lookup succeeds; otherwise it throws a NullPointerException with the resource name of the
 * first missing view.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances exist only through bind, because the constructor is private. So any instance holds all
 * eleven views, and none of them is null.
 */
public final class BottomSheetAddBankBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The edit text and its TextInputLayout, accountLayout, are separate views with separate ids.
   * Both must exist in the layout for bind to succeed, and the same holds for the bank, holder and
   * ifsc pairs.
   */
  @NonNull
  public final TextInputEditText accountInput;

  @NonNull
  public final TextInputLayout accountLayout;

  @NonNull
  public final TextInputEditText bankInput;

  @NonNull
  public final TextInputLayout bankLayout;

  @NonNull
  public final TextInputEditText holderInput;

  @NonNull
  public final TextInputLayout holderLayout;

  @NonNull
  public final TextInputEditText ifscInput;

  @NonNull
  public final TextInputLayout ifscLayout;

  @NonNull
  public final MaterialButton saveBankButton;

  @NonNull
  public final TextView sheetSubtitle;

  @NonNull
  public final TextView sheetTitle;

  /**
   * Takes the eleven children in the same order as the lookups in bind. The constructor does no
   * checking itself and relies on bind to pass only views that were found.
   */
  private BottomSheetAddBankBinding(@NonNull NestedScrollView rootView,
      @NonNull TextInputEditText accountInput, @NonNull TextInputLayout accountLayout,
      @NonNull TextInputEditText bankInput, @NonNull TextInputLayout bankLayout,
      @NonNull TextInputEditText holderInput, @NonNull TextInputLayout holderLayout,
      @NonNull TextInputEditText ifscInput, @NonNull TextInputLayout ifscLayout,
      @NonNull MaterialButton saveBankButton, @NonNull TextView sheetSubtitle,
      @NonNull TextView sheetTitle) {
    this.rootView = rootView;
    this.accountInput = accountInput;
    this.accountLayout = accountLayout;
    this.bankInput = bankInput;
    this.bankLayout = bankLayout;
    this.holderInput = holderInput;
    this.holderLayout = holderLayout;
    this.ifscInput = ifscInput;
    this.ifscLayout = ifscLayout;
    this.saveBankButton = saveBankButton;
    this.sheetSubtitle = sheetSubtitle;
    this.sheetTitle = sheetTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetAddBankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetAddBankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the inflater uses parent, if given, only to create layout params. Attaching happens
    // separately below, and only when asked.
    View root = inflater.inflate(R.layout.bottom_sheet_add_bank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetAddBankBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each step sets id before its search. On a break, id therefore still identifies the view
      // that failed, for example R.id.accountInput if the very first lookup returns null.
      id = R.id.accountInput;
      TextInputEditText accountInput = ViewBindings.findChildViewById(rootView, id);
      if (accountInput == null) {
        break missingId;
      }

      id = R.id.accountLayout;
      TextInputLayout accountLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountLayout == null) {
        break missingId;
      }

      id = R.id.bankInput;
      TextInputEditText bankInput = ViewBindings.findChildViewById(rootView, id);
      if (bankInput == null) {
        break missingId;
      }

      id = R.id.bankLayout;
      TextInputLayout bankLayout = ViewBindings.findChildViewById(rootView, id);
      if (bankLayout == null) {
        break missingId;
      }

      id = R.id.holderInput;
      TextInputEditText holderInput = ViewBindings.findChildViewById(rootView, id);
      if (holderInput == null) {
        break missingId;
      }

      id = R.id.holderLayout;
      TextInputLayout holderLayout = ViewBindings.findChildViewById(rootView, id);
      if (holderLayout == null) {
        break missingId;
      }

      id = R.id.ifscInput;
      TextInputEditText ifscInput = ViewBindings.findChildViewById(rootView, id);
      if (ifscInput == null) {
        break missingId;
      }

      id = R.id.ifscLayout;
      TextInputLayout ifscLayout = ViewBindings.findChildViewById(rootView, id);
      if (ifscLayout == null) {
        break missingId;
      }

      id = R.id.saveBankButton;
      MaterialButton saveBankButton = ViewBindings.findChildViewById(rootView, id);
      if (saveBankButton == null) {
        break missingId;
      }

      // The title and subtitle are checked last. A layout that lacks only sheetTitle still fails,
      // after all ten earlier views were found.
      id = R.id.sheetSubtitle;
      TextView sheetSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (sheetSubtitle == null) {
        break missingId;
      }

      id = R.id.sheetTitle;
      TextView sheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (sheetTitle == null) {
        break missingId;
      }

      // The cast requires a NestedScrollView root. Any other root type throws ClassCastException,
      // even when all eleven children were found.
      return new BottomSheetAddBankBinding((NestedScrollView) rootView, accountInput, accountLayout,
          bankInput, bankLayout, holderInput, holderLayout, ifscInput, ifscLayout, saveBankButton,
          sheetSubtitle, sheetTitle);
    }
    // getResourceName returns the full package:type/entry form, for example
    // com.zensanix.app:id/bankInput. It throws Resources.NotFoundException for an id that is not
    // defined in resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the full resource name from the line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

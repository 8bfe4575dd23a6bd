/*
 * Binds the bottom_sheet_add_upi layout: two text entries, each a TextInputEditText with its own
 * TextInputLayout (id and name), plus a save button, a title and a subtitle, under a LinearLayout
 * root. inflate turns the layout into views and passes the root to bind. bind finds the seven
 * children in alphabetical order of field name. If any child is absent, bind stops at the first
 * gap and throws a NullPointerException naming that id.
 */
package com.zensanix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zensanix.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * All fields are final and non-null on any instance, because the only path to the private
 * constructor runs through the checks in bind.
 */
public final class BottomSheetAddUpiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton saveUpiButton;

  @NonNull
  public final TextView sheetSubtitle;

  @NonNull
  public final TextView sheetTitle;

  /**
   * This field is paired with upiIdLayout, and upiNameInput is paired with upiNameLayout. Each
   * edit text and its layout is looked up separately, so a layout keeping one half of a pair but
   * not the other still fails.
   */
  @NonNull
  public final TextInputEditText upiIdInput;

  @NonNull
  public final TextInputLayout upiIdLayout;

  @NonNull
  public final TextInputEditText upiNameInput;

  @NonNull
  public final TextInputLayout upiNameLayout;

  /**
   * The parameter order follows the field order, and the field order follows the lookups in bind.
   */
  private BottomSheetAddUpiBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton saveUpiButton, @NonNull TextView sheetSubtitle,
      @NonNull TextView sheetTitle, @NonNull TextInputEditText upiIdInput,
      @NonNull TextInputLayout upiIdLayout, @NonNull TextInputEditText upiNameInput,
      @NonNull TextInputLayout upiNameLayout) {
    this.rootView = rootView;
    this.saveUpiButton = saveUpiButton;
    this.sheetSubtitle = sheetSubtitle;
    this.sheetTitle = sheetTitle;
    this.upiIdInput = upiIdInput;
    this.upiIdLayout = upiIdLayout;
    this.upiNameInput = upiNameInput;
    this.upiNameLayout = upiNameLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetAddUpiBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is left unattached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetAddUpiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view the layout's own root. The optional addView
    // below then attaches it.
    View root = inflater.inflate(R.layout.bottom_sheet_add_upi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetAddUpiBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookups start with the button and end with the name pair. For example, if sheetTitle
      // and upiNameLayout are both absent, bind stops at sheetTitle, the third check, and never
      // searches for upiNameLayout.
      id = R.id.saveUpiButton;
      MaterialButton saveUpiButton = ViewBindings.findChildViewById(rootView, id);
      if (saveUpiButton == null) {
        break missingId;
      }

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

      id = R.id.upiIdInput;
      TextInputEditText upiIdInput = ViewBindings.findChildViewById(rootView, id);
      if (upiIdInput == null) {
        break missingId;
      }

      id = R.id.upiIdLayout;
      TextInputLayout upiIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (upiIdLayout == null) {
        break missingId;
      }

      id = R.id.upiNameInput;
      TextInputEditText upiNameInput = ViewBindings.findChildViewById(rootView, id);
      if (upiNameInput == null) {
        break missingId;
      }

      id = R.id.upiNameLayout;
      TextInputLayout upiNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (upiNameLayout == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout. Another root type throws
      // ClassCastException after all seven lookups have passed.
      return new BottomSheetAddUpiBinding((LinearLayout) rootView, saveUpiButton, sheetSubtitle,
          sheetTitle, upiIdInput, upiIdLayout, upiNameInput, upiNameLayout);
    }
    // id is reached only after a break, so it holds the id of the one view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

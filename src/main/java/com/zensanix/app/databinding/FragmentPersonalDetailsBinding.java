/*
 * Gives a personal-details screen typed access to its address, email, mobile and name texts, its
 * back and edit buttons, and its progress indicator. Inflation passes the new root to bind, which
 * looks up the seven children in alphabetical order of id. Only if every lookup succeeds does bind
 * call the private constructor, so a half-filled binding is never returned. Otherwise bind throws
 * a NullPointerException carrying the resource name of the first child not found.
 */
package com.zensanix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zensanix.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Binding for R.layout.fragment_personal_details: the four profile values, the edit button and the
 * progress indicator, all non-null once bind returns.
 */
public final class FragmentPersonalDetailsBinding implements ViewBinding {
  /**
   * LinearLayout root, cast from the view passed to bind and handed back by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final MaterialButton editProfile;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView mobile;

  @NonNull
  public final TextView name;

  @NonNull
  public final CircularProgressIndicator progress;

  /**
   * Reached only from bind after all seven lookups succeeded. Four arguments are TextViews
   * (address, email, mobile, name), so their order must match bind's call or the fields point at
   * the wrong views.
   */
  private FragmentPersonalDetailsBinding(@NonNull LinearLayout rootView, @NonNull TextView address,
      @NonNull ImageButton backButton, @NonNull MaterialButton editProfile, @NonNull TextView email,
      @NonNull TextView mobile, @NonNull TextView name,
      @NonNull CircularProgressIndicator progress) {
    this.rootView = rootView;
    this.address = address;
    this.backButton = backButton;
    this.editProfile = editProfile;
    this.email = email;
    this.mobile = mobile;
    this.name = name;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the parent still supplies layout params.
    // Parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_personal_details, parent, false);
    // Adding here, after inflating with attach set to false, makes root this layout's own root
    // rather than the parent that an attaching inflate would return.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalDetailsBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    // A break from this labeled block bypasses the return and reaches the throw. id then still
    // names the lookup that came back null.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.editProfile;
      MaterialButton editProfile = ViewBindings.findChildViewById(rootView, id);
      if (editProfile == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.mobile;
      TextView mobile = ViewBindings.findChildViewById(rootView, id);
      if (mobile == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout.
      return new FragmentPersonalDetailsBinding((LinearLayout) rootView, address, backButton,
          editProfile, email, mobile, name, progress);
    }
    // Example: if mobile is missing, then address, backButton, editProfile and email were found
    // and id is R.id.mobile. The message becomes "Missing required view with ID:" plus a name of
    // the form package:id/mobile, and name and progress are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the fragment_profile layout, so calling code can reach
 * them without doing its own lookups. Both inflate overloads build the view tree from that layout
 * and pass its root to bind, which is the only place the fields get filled. bind finds fourteen
 * children by id below the root, casts the root to ConstraintLayout and hands everything to the
 * private constructor. If any child is absent, bind throws instead of returning a partial binding.
 * A built binding's fields never change, so it stays tied to the one view tree it was made from.
 */
package com.zensanix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zensanix.app.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentProfileBinding implements ViewBinding {
  /**
   * The layout's top-level view. getRoot returns it typed as ConstraintLayout, and it is not
   * exposed as a public field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final MaterialButton bankDetails;

  @NonNull
  public final MaterialButton changePassword;

  @NonNull
  public final MaterialButton contactSupport;

  @NonNull
  public final MaterialButton logoutButton;

  @NonNull
  public final TextView mobile;

  @NonNull
  public final MaterialButton payoutPreference;

  @NonNull
  public final MaterialButton personalDetails;

  @NonNull
  public final TextView preferenceSummary;

  @NonNull
  public final NestedScrollView profileContent;

  @NonNull
  public final TextView profileInitials;

  @NonNull
  public final CircularProgressIndicator profileLoading;

  @NonNull
  public final TextView profileName;

  @NonNull
  public final MaterialButton upiDetails;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so no field of a
   * built binding is null.
   */
  private FragmentProfileBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton backButton,
      @NonNull MaterialButton bankDetails, @NonNull MaterialButton changePassword,
      @NonNull MaterialButton contactSupport, @NonNull MaterialButton logoutButton,
      @NonNull TextView mobile, @NonNull MaterialButton payoutPreference,
      @NonNull MaterialButton personalDetails, @NonNull TextView preferenceSummary,
      @NonNull NestedScrollView profileContent, @NonNull TextView profileInitials,
      @NonNull CircularProgressIndicator profileLoading, @NonNull TextView profileName,
      @NonNull MaterialButton upiDetails) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bankDetails = bankDetails;
    this.changePassword = changePassword;
    this.contactSupport = contactSupport;
    this.logoutButton = logoutButton;
    this.mobile = mobile;
    this.payoutPreference = payoutPreference;
    this.personalDetails = personalDetails;
    this.preferenceSummary = preferenceSummary;
    this.profileContent = profileContent;
    this.profileInitials = profileInitials;
    this.profileLoading = profileLoading;
    this.profileName = profileName;
    this.upiDetails = upiDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so inflate returns the layout root itself
    // rather than the parent; a non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the view that was
    // not found; only a full pass reaches the return inside the block.
    missingId: {
      id = R.id.backButton;
      // findChildViewById searches the children of rootView, not rootView itself, and gives null
      // rather than throwing when nothing matches.
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // Example: if backButton is found but bankDetails is not, id was just set to
      // R.id.bankDetails, the break leaves it there, and the error names bankDetails.
      id = R.id.bankDetails;
      MaterialButton bankDetails = ViewBindings.findChildViewById(rootView, id);
      if (bankDetails == null) {
        break missingId;
      }

      id = R.id.changePassword;
      MaterialButton changePassword = ViewBindings.findChildViewById(rootView, id);
      if (changePassword == null) {
        break missingId;
      }

      id = R.id.contactSupport;
      MaterialButton contactSupport = ViewBindings.findChildViewById(rootView, id);
      if (contactSupport == null) {
        break missingId;
      }

      id = R.id.logoutButton;
      MaterialButton logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.mobile;
      TextView mobile = ViewBindings.findChildViewById(rootView, id);
      if (mobile == null) {
        break missingId;
      }

      id = R.id.payoutPreference;
      MaterialButton payoutPreference = ViewBindings.findChildViewById(rootView, id);
      if (payoutPreference == null) {
        break missingId;
      }

      id = R.id.personalDetails;
      MaterialButton personalDetails = ViewBindings.findChildViewById(rootView, id);
      if (personalDetails == null) {
        break missingId;
      }

      id = R.id.preferenceSummary;
      TextView preferenceSummary = ViewBindings.findChildViewById(rootView, id);
      if (preferenceSummary == null) {
        break missingId;
      }

      id = R.id.profileContent;
      NestedScrollView profileContent = ViewBindings.findChildViewById(rootView, id);
      if (profileContent == null) {
        break missingId;
      }

      id = R.id.profileInitials;
      TextView profileInitials = ViewBindings.findChildViewById(rootView, id);
      if (profileInitials == null) {
        break missingId;
      }

      id = R.id.profileLoading;
      CircularProgressIndicator profileLoading = ViewBindings.findChildViewById(rootView, id);
      if (profileLoading == null) {
        break missingId;
      }

      id = R.id.profileName;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.upiDetails;
      MaterialButton upiDetails = ViewBindings.findChildViewById(rootView, id);
      if (upiDetails == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout, because
      // none of the lookups above check the root's type.
      return new FragmentProfileBinding((ConstraintLayout) rootView, backButton, bankDetails,
          changePassword, contactSupport, logoutButton, mobile, payoutPreference, personalDetails,
          preferenceSummary, profileContent, profileInitials, profileLoading, profileName,
          upiDetails);
    }
    // Turns the numeric id into its resource name so the message is readable; this requires the id
    // to exist in the view's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that lacks a required view fail at bind time, not later when a
    // field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

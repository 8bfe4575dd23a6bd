/*
 * Collects the contact screen's views into one object: a content container, an email address line
 * and button, a WhatsApp number line and button, and a progress indicator. inflate creates the
 * tree and calls bind, and bind looks up the six children one after another, constructing the
 * binding only once all of them are found. The fields are final and set only by the private
 * constructor, so a binding never changes which views it points at.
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
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Holds the views of R.layout.fragment_contact. All of them are required, and bind fails rather
 * than leaving any field null.
 */
public final class FragmentContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A second LinearLayout separate from rootView; it is found below the root by its own id, never
   * taken from the root itself.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView emailAddress;

  @NonNull
  public final MaterialButton emailButton;

  /**
   * Held next to content as a sibling reference; this class does not switch the visibility of
   * either.
   */
  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final MaterialButton whatsappButton;

  @NonNull
  public final TextView whatsappNumber;

  /**
   * emailAddress and whatsappNumber are both TextViews, as are the two buttons both
   * MaterialButtons, so swapping such a pair here or in bind still compiles.
   */
  private FragmentContactBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
      @NonNull TextView emailAddress, @NonNull MaterialButton emailButton,
      @NonNull CircularProgressIndicator progress, @NonNull MaterialButton whatsappButton,
      @NonNull TextView whatsappNumber) {
    this.rootView = rootView;
    this.content = content;
    this.emailAddress = emailAddress;
    this.emailButton = emailButton;
    this.progress = progress;
    this.whatsappButton = whatsappButton;
    this.whatsappNumber = whatsappNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, layout_ attributes on the layout's root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the parent still supplies layout params.
    // Parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_contact, parent, false);
    if (attachToParent) {
      // The view is attached before binding, so if bind throws afterwards it stays in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    // A failed lookup breaks to the statements after this block, carrying the last id assigned.
    missingId: {
      id = R.id.content;
      // findChildViewById searches the root's descendants, not the root, so even a root with this
      // id would not satisfy the lookup.
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.emailAddress;
      TextView emailAddress = ViewBindings.findChildViewById(rootView, id);
      if (emailAddress == null) {
        break missingId;
      }

      id = R.id.emailButton;
      MaterialButton emailButton = ViewBindings.findChildViewById(rootView, id);
      if (emailButton == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.whatsappButton;
      MaterialButton whatsappButton = ViewBindings.findChildViewById(rootView, id);
      if (whatsappButton == null) {
        break missingId;
      }

      id = R.id.whatsappNumber;
      TextView whatsappNumber = ViewBindings.findChildViewById(rootView, id);
      if (whatsappNumber == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout.
      return new FragmentContactBinding((LinearLayout) rootView, content, emailAddress, emailButton,
          progress, whatsappButton, whatsappNumber);
    }
    // If emailButton and whatsappNumber are both absent, emailButton is checked first and is the
    // only name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

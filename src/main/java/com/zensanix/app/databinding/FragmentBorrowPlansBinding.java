/*
 * Collects the views of a scrollable plans screen into final fields: two plan lists with their
 * section titles, filter chips, a pagination bar, and error, progress and title views. The inflate
 * overloads inflate the layout and pass its root to bind. bind resolves the ten children in
 * alphabetical order of id and builds the binding only when all of them are present; otherwise it
 * throws, naming the first absent one. After construction the object holds only final references
 * and does no further lookups.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zensanix.app.R;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Binding for R.layout.fragment_borrow_plans, shared by the loan and investment plan screens. The
 * filter chips are read by id through filterGroup, so they have no fields here.
 */
public final class FragmentBorrowPlansBinding implements ViewBinding {
  /**
   * Root of the layout, cast from the view given to bind and returned by getRoot with its concrete
   * type.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * This list is separate from plansList. Both are RecyclerViews, so which id each field comes
   * from is fixed only by the lookups in bind.
   */
  @NonNull
  public final RecyclerView activePlansList;

  @NonNull
  public final TextView activeSectionTitle;

  @NonNull
  public final TextView availableSectionTitle;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ChipGroup filterGroup;

  /**
   * Bound as a plain LinearLayout. Its children have no fields here, so callers must reach them
   * through this view.
   */
  @NonNull
  public final LinearLayout paginationBar;

  @NonNull
  public final RecyclerView plansList;

  @NonNull
  public final CircularProgressIndicator progress;

  @NonNull
  public final TextView title;

  /**
   * Argument order must match the call in bind. The two RecyclerViews and the TextViews share
   * types, so a swap compiles but binds the wrong view.
   */
  private FragmentBorrowPlansBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView activePlansList, @NonNull TextView activeSectionTitle,
      @NonNull TextView availableSectionTitle, @NonNull ImageButton backButton,
      @NonNull TextView errorText, @NonNull ChipGroup filterGroup,
      @NonNull LinearLayout paginationBar, @NonNull RecyclerView plansList,
      @NonNull CircularProgressIndicator progress, @NonNull TextView title) {
    this.rootView = rootView;
    this.activePlansList = activePlansList;
    this.activeSectionTitle = activeSectionTitle;
    this.availableSectionTitle = availableSectionTitle;
    this.backButton = backButton;
    this.errorText = errorText;
    this.filterGroup = filterGroup;
    this.paginationBar = paginationBar;
    this.plansList = plansList;
    this.progress = progress;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Convenience overload. No parent is given, so nothing is attached and no parent layout params
   * are applied.
   */
  @NonNull
  public static FragmentBorrowPlansBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBorrowPlansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the parent still supplies layout params.
    // Parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_borrow_plans, parent, false);
    // The root is added after inflation instead of inflating with attach set to true. That way
    // bind receives this layout's own root rather than the parent, which inflate would return when
    // attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBorrowPlansBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    // Breaking out of this label skips the constructor call and lands at the throw. At that point
    // id is left at the identifier of the lookup that failed.
    missingId: {
      id = R.id.activePlansList;
      RecyclerView activePlansList = ViewBindings.findChildViewById(rootView, id);
      if (activePlansList == null) {
        break missingId;
      }

      id = R.id.activeSectionTitle;
      TextView activeSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (activeSectionTitle == null) {
        break missingId;
      }

      id = R.id.availableSectionTitle;
      TextView availableSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (availableSectionTitle == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.filterGroup;
      ChipGroup filterGroup = ViewBindings.findChildViewById(rootView, id);
      if (filterGroup == null) {
        break missingId;
      }

      id = R.id.paginationBar;
      LinearLayout paginationBar = ViewBindings.findChildViewById(rootView, id);
      if (paginationBar == null) {
        break missingId;
      }

      id = R.id.plansList;
      RecyclerView plansList = ViewBindings.findChildViewById(rootView, id);
      if (plansList == null) {
        break missingId;
      }

      id = R.id.progress;
      CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a NestedScrollView.
      return new FragmentBorrowPlansBinding((NestedScrollView) rootView, activePlansList,
          activeSectionTitle, availableSectionTitle, backButton, errorText, filterGroup,
          paginationBar, plansList, progress, title);
    }
    // Example: if filterGroup is missing, the five earlier lookups have passed and id holds
    // R.id.filterGroup. The message then reads "Missing required view with ID:" followed by a name
    // of the form package:id/filterGroup. The four later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

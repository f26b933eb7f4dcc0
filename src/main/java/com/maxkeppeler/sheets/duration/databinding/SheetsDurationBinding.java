/*
 * Binds the sheets_duration layout to typed fields for its divider, hint label, numerical input
 * and time value views. inflate builds the view tree and then hands its root to bind, which looks
 * up each child by ID. bind returns a binding holding the ConstraintLayout root, which getRoot
 * returns, or throws a NullPointerException naming the first ID it could not find.
 */
package com.maxkeppeler.sheets.duration.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.maxkeppeler.sheets.core.views.SheetNumericalInput;
import com.maxkeppeler.sheets.core.views.SheetsContent;
import com.maxkeppeler.sheets.core.views.SheetsDivider;
import com.maxkeppeler.sheets.core.views.SheetsValue;
import com.maxkeppeler.sheets.duration.R;

public final class SheetsDurationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SheetsDivider divider;

  @NonNull
  public final SheetsContent hintLabel;

  @NonNull
  public final SheetNumericalInput numericalInput;

  @NonNull
  public final SheetsValue timeValue;

  private SheetsDurationBinding(@NonNull ConstraintLayout rootView, @NonNull SheetsDivider divider,
      @NonNull SheetsContent hintLabel, @NonNull SheetNumericalInput numericalInput,
      @NonNull SheetsValue timeValue) {
    this.rootView = rootView;
    this.divider = divider;
    this.hintLabel = hintLabel;
    this.numericalInput = numericalInput;
    this.timeValue = timeValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetsDurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetsDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the returned view the layout's own root rather
    // than the parent, so bind always receives the layout root; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.sheets_duration, parent, false);
    // Here parent must be non-null; the one-argument inflate passes null and false, so it never
    // reaches addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetsDurationBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the ID that was
    // missing. Lookups run in the order divider, hintLabel, numericalInput, timeValue, so only the
    // first absent view is reported.
    missingId: {
      id = R.id.divider;
      SheetsDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.hintLabel;
      SheetsContent hintLabel = ViewBindings.findChildViewById(rootView, id);
      if (hintLabel == null) {
        break missingId;
      }

      id = R.id.numericalInput;
      SheetNumericalInput numericalInput = ViewBindings.findChildViewById(rootView, id);
      if (numericalInput == null) {
        break missingId;
      }

      id = R.id.timeValue;
      SheetsValue timeValue = ViewBindings.findChildViewById(rootView, id);
      if (timeValue == null) {
        break missingId;
      }

      // The cast requires the view passed in to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new SheetsDurationBinding((ConstraintLayout) rootView, divider, hintLabel,
          numericalInput, timeValue);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

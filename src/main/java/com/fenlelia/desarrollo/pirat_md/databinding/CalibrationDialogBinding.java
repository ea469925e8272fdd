/*
 * Wraps the views of the calibration_dialog layout so callers reach the GIF ImageView and the OK
 * Button as typed fields instead of looking them up by id. inflate creates the layout and hands
 * its root to bind, which finds both children and builds the binding, or throws when one is
 * absent. DefaultScreenTest opens this dialog through bConnect and closes it through bOk.
 */
package com.fenlelia.desarrollo.pirat_md.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlelia.desarrollo.pirat_md.R;

/**
 * Binding for the calibration_dialog layout: a LinearLayout root holding the GIF view and the OK
     button.
 */
public final class CalibrationDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imGig;

  @NonNull
  public final Button bOk;

  private CalibrationDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView imGig,
      @NonNull Button bOk) {
    this.rootView = rootView;
    this.imGig = imGig;
    this.bOk = bOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalibrationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalibrationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root rather than parent
    // and uses parent only for layout parameters; a requested attachment is then done by addView,
    // and bind always receives the root.
    View root = inflater.inflate(R.layout.calibration_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalibrationDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; the first null breaks out of this block with id still holding
    // that view's id, so the exception names exactly the view that is missing.
    missingId: {
      id = R.id.imGig;
      ImageView imGig = ViewBindings.findChildViewById(rootView, id);
      if (imGig == null) {
        break missingId;
      }

      id = R.id.bOk;
      Button bOk = ViewBindings.findChildViewById(rootView, id);
      if (bOk == null) {
        break missingId;
      }

      // rootView must be the layout's LinearLayout root, since any other view type makes this cast
      // throw.
      return new CalibrationDialogBinding((LinearLayout) rootView, imGig, bOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

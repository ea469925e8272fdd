/*
 * Binds the set_sensor_dialog layout, whose root is a CardView, to typed fields for its two
 * buttons and two text views. Both inflate overloads end in bind, so inflating a layout and
 * wrapping an existing view go through the same lookup. The lookup finds each child by ID and
 * throws if any is absent. getRoot hands back the CardView for placing into a dialog or container.
 */
package com.fenlelia.desarrollo.pirat_md.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlelia.desarrollo.pirat_md.R;

public final class SetSensorDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button bExternal;

  @NonNull
  public final Button bInternal;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  private SetSensorDialogBinding(@NonNull CardView rootView, @NonNull Button bExternal,
      @NonNull Button bInternal, @NonNull TextView textView, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.bExternal = bExternal;
    this.bInternal = bInternal;
    this.textView = textView;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetSensorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetSensorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view afterwards. When attachToParent is true, parent
    // must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.set_sensor_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetSensorDialogBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.bExternal;
      Button bExternal = ViewBindings.findChildViewById(rootView, id);
      if (bExternal == null) {
        break missingId;
      }

      id = R.id.bInternal;
      Button bInternal = ViewBindings.findChildViewById(rootView, id);
      if (bInternal == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CardView; any other root type throws
      // ClassCastException here.
      return new SetSensorDialogBinding((CardView) rootView, bExternal, bInternal, textView,
          textView2);
    }
    // getResourceName returns the full package:type/entry name, so the message identifies the
    // exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

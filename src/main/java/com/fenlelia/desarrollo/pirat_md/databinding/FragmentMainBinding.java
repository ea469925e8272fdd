/*
 * Holds typed references to the eighteen child views of the fragment_main layout, the meter,
 * threshold, command and status controls, so screens and tests reach them as fields. inflate
 * creates the layout and passes its root to bind, which resolves each child by id in declaration
 * order and constructs the binding only when all are found; otherwise it throws naming the first
 * missing id. The fields are final and set once in the constructor, and the binding keeps no other
 * state.
 */
package com.fenlelia.desarrollo.pirat_md.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenlelia.desarrollo.pirat_md.R;

/**
 * Binding for the fragment_main layout shared by every version screen; its root is a LinearLayout.
 */
public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdView adView;

  /**
   * In the tests its progress follows the magnetometer reading on the default screen; with a
   * detector connected it counts balancing frames, then shows the detection level.
   */
  @NonNull
  public final ProgressBar progressVert;

  /**
   * Shows the threshold on the default screen, starting at 150 in the tests; with a detector
   * connected it shows a value that bBalance resets to 0.
   */
  @NonNull
  public final TextView textFilter;

  /**
   * Shows the current reading as text, capped at 999 on the default screen, where its colour
   * changes to mark a detection.
   */
  @NonNull
  public final TextView textDeepValue;

  /**
   * With a detector connected, tapping this view selects duty for bMas and bMenos; the tests
   * expect it to show 50 after connecting.
   */
  @NonNull
  public final TextView textDuty;

  /**
   * Shows the second field of each detector frame, 30 in the tests, and tapping it selects
   * frequency for bMas and bMenos.
   */
  @NonNull
  public final TextView textFrequency;

  @NonNull
  public final TextView textBB;

  @NonNull
  public final TextView textDF;

  @NonNull
  public final TextView textDeep;

  /**
   * On the default screen it sets the threshold to the shown reading plus ten, so 45 becomes 55;
   * with a detector it resets textFilter to 0 and restarts balancing.
   */
  @NonNull
  public final Button bBalance;

  /**
   * bMas and bMenos step the threshold by one within 0 to 200 on the default screen, or send the
   * selected command letter to the detector.
   */
  @NonNull
  public final Button bMas;

  @NonNull
  public final Button bMenos;

  /**
   * On the default screen it opens the calibration dialog; on the detector version it starts the
   * Bluetooth connection.
   */
  @NonNull
  public final ImageButton bConnect;

  /**
   * Turns Bluetooth off when it is on, and asks the user to enable it when it is off.
   */
  @NonNull
  public final ImageButton btIndicator;

  /**
   * Each click switches the camera torch, on then off.
   */
  @NonNull
  public final ImageButton bFlash;

  /**
   * Each click moves to the next sound type, and the icon follows, ic_sound_off for silent and
   * ic_sound_on for beep.
   */
  @NonNull
  public final ImageButton bSoundState;

  @NonNull
  public final ImageButton bSettings;

  /**
   * Its drawable follows the battery broadcast: level 10 shows ic_battery_low, 50 ic_battery_60
   * and 100 ic_battery_full.
   */
  @NonNull
  public final ImageView batteryIndicator;

  private FragmentMainBinding(@NonNull LinearLayout rootView,
      @NonNull AdView adView,
      @NonNull ProgressBar progressVert,
      @NonNull TextView textFilter,
      @NonNull TextView textDeepValue,
      @NonNull TextView textDuty,
      @NonNull TextView textFrequency,
      @NonNull TextView textBB,
      @NonNull TextView textDF,
      @NonNull TextView textDeep,
      @NonNull Button bBalance,
      @NonNull Button bMas,
      @NonNull Button bMenos,
      @NonNull ImageButton bConnect,
      @NonNull ImageButton btIndicator,
      @NonNull ImageButton bFlash,
      @NonNull ImageButton bSoundState,
      @NonNull ImageButton bSettings,
      @NonNull ImageView batteryIndicator) {
    this.rootView = rootView;
    this.adView = adView;
    this.progressVert = progressVert;
    this.textFilter = textFilter;
    this.textDeepValue = textDeepValue;
    this.textDuty = textDuty;
    this.textFrequency = textFrequency;
    this.textBB = textBB;
    this.textDF = textDF;
    this.textDeep = textDeep;
    this.bBalance = bBalance;
    this.bMas = bMas;
    this.bMenos = bMenos;
    this.bConnect = bConnect;
    this.btIndicator = btIndicator;
    this.bFlash = bFlash;
    this.bSoundState = bSoundState;
    this.bSettings = bSettings;
    this.batteryIndicator = batteryIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given for layout parameters only; attaching is left to addView so that bind always
    // receives the inflated root rather than parent.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a lookup returns null and breaks out, the code
    // after this block reads the id of that first missing view.
    missingId: {
      id = R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.progressVert;
      ProgressBar progressVert = ViewBindings.findChildViewById(rootView, id);
      if (progressVert == null) {
        break missingId;
      }

      id = R.id.textFilter;
      TextView textFilter = ViewBindings.findChildViewById(rootView, id);
      if (textFilter == null) {
        break missingId;
      }

      id = R.id.textDeepValue;
      TextView textDeepValue = ViewBindings.findChildViewById(rootView, id);
      if (textDeepValue == null) {
        break missingId;
      }

      id = R.id.textDuty;
      TextView textDuty = ViewBindings.findChildViewById(rootView, id);
      if (textDuty == null) {
        break missingId;
      }

      id = R.id.textFrequency;
      TextView textFrequency = ViewBindings.findChildViewById(rootView, id);
      if (textFrequency == null) {
        break missingId;
      }

      id = R.id.textBB;
      TextView textBB = ViewBindings.findChildViewById(rootView, id);
      if (textBB == null) {
        break missingId;
      }

      id = R.id.textDF;
      TextView textDF = ViewBindings.findChildViewById(rootView, id);
      if (textDF == null) {
        break missingId;
      }

      id = R.id.textDeep;
      TextView textDeep = ViewBindings.findChildViewById(rootView, id);
      if (textDeep == null) {
        break missingId;
      }

      id = R.id.bBalance;
      Button bBalance = ViewBindings.findChildViewById(rootView, id);
      if (bBalance == null) {
        break missingId;
      }

      id = R.id.bMas;
      Button bMas = ViewBindings.findChildViewById(rootView, id);
      if (bMas == null) {
        break missingId;
      }

      id = R.id.bMenos;
      Button bMenos = ViewBindings.findChildViewById(rootView, id);
      if (bMenos == null) {
        break missingId;
      }

      id = R.id.bConnect;
      ImageButton bConnect = ViewBindings.findChildViewById(rootView, id);
      if (bConnect == null) {
        break missingId;
      }

      id = R.id.btIndicator;
      ImageButton btIndicator = ViewBindings.findChildViewById(rootView, id);
      if (btIndicator == null) {
        break missingId;
      }

      id = R.id.bFlash;
      ImageButton bFlash = ViewBindings.findChildViewById(rootView, id);
      if (bFlash == null) {
        break missingId;
      }

      id = R.id.bSoundState;
      ImageButton bSoundState = ViewBindings.findChildViewById(rootView, id);
      if (bSoundState == null) {
        break missingId;
      }

      id = R.id.bSettings;
      ImageButton bSettings = ViewBindings.findChildViewById(rootView, id);
      if (bSettings == null) {
        break missingId;
      }

      id = R.id.batteryIndicator;
      ImageView batteryIndicator = ViewBindings.findChildViewById(rootView, id);
      if (batteryIndicator == null) {
        break missingId;
      }

      return new FragmentMainBinding((LinearLayout) rootView, adView, progressVert, textFilter,
          textDeepValue, textDuty, textFrequency, textBB, textDF, textDeep, bBalance, bMas, bMenos,
          bConnect, btIndicator, bFlash, bSoundState, bSettings, batteryIndicator);
    }
    // getResourceName gives the full package:type/entry name of the id, which is appended to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

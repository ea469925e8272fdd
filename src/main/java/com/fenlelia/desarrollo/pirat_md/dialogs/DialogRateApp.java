/*
 * Activity subclass that adds nothing to the platform's default behaviour.
 */
package com.fenlelia.desarrollo.pirat_md.dialogs;

import android.app.Activity;

public class DialogRateApp extends Activity {
}

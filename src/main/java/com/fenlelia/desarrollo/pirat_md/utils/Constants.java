/*
 * Holds string constants shared across the app: default battery level bounds, single-letter codes
 * and SharedPreferences keys. The letter codes come in MAS/MENOS pairs for amplitude, duty, duty 2
 * and frequency, and in a mismatched pair for filter (FILTER_MENOS, FILTE_MAS). The preference
 * keys are built once, when the class initializes, by appending MainActivity2's class name.
 */
package com.fenlelia.desarrollo.pirat_md.utils;

import com.fenlelia.desarrollo.pirat_md.activitys.MainActivity2;

public class Constants {

    /**
     * The defaults are decimal strings rather than numbers, so any numeric comparison needs them
     * parsed first.
     */
    public final static String BAT_MAX_LEVEL_DEF = "12.5";
    public final static String BAT_MIN_LEVEL_DEF = "9.5";

    /**
     * Each code is a one-character string, so two constants given the same letter could not be
     * told apart.
     */
    final public static String AMPL_MAS = "a";
    final public static String AMPL_MENOS = "b";
    final public static String FILTER_MENOS = "c";
    final public static String DUTY_MENOS = "m";
    final public static String DUTY_MAS = "n";

    final public static String FREQ_MAS = "j";
    final public static String FREQ_MENOS = "k";
    final public static String FILTE_MAS = "r";
    final public static String DUTY_2_MAS = "t";
    final public static String DUTY_2_MENOS = "u";

    /**
     * Each key ends with MainActivity2's full class name, so moving or renaming that class changes
     * every key and loses values stored under the old ones. Only this key puts an underscore
     * before the class name.
     */
    public final static String MY_PREF = "my_pref_".concat(MainActivity2.class.getName());
    /**
     * The class name follows the prefix directly, for example "bluetooth_mac" becomes
     * "bluetooth_maccom.fenlelia.desarrollo.pirat_md.activitys.MainActivity2".
     */
    public final static String BLUETOOTH_DIVICE_MAC="bluetooth_mac".concat(MainActivity2.class.getName());
    public final static String BLUETOOTH_DIVICE_NAME = "bluetooth_name".concat(MainActivity2.class.getName());

    public final static String SOUND_OFF="sound_off".concat(MainActivity2.class.getName());
    public final static String SOUND_STATE = "sound_state".concat(MainActivity2.class.getName());
public final static String SAVE_SOUND = "save_sound".concat(MainActivity2.class.getName());

    /**
     * These are two distinct keys, so a value stored under one is not read through the other.
     */
    public final static String UPGRADE_PRO_SECURE = "upgrade_pro_secure".concat(MainActivity2.class.getName());
    public final static String UPGRADE_PRO = "upgrade_pro".concat(MainActivity2.class.getName());

    public final static String DONT_SHOW_SUBSCRIBE="subscribe_alert".concat(MainActivity2.class.getName());
    public final static String DONT_SHOW_RATE="dont_show_rate".concat(MainActivity2.class.getName());
    public final static String RATE_APPER_COUNT="rate_appir_count".concat(MainActivity2.class.getName());
}

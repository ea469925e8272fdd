/*
 * Single-method callback that is handed received data as a String.
 */
package com.fenlelia.desarrollo.pirat_md.interface_manager;

public interface BTdataReciver {
     void onDataRecived(String data);
}

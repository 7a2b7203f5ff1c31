// Stand-in for Google Play services' UiSettings.
package com.google.android.gms.maps;

/**
 * The flag is only stored; no controls are drawn.
 */
public class UiSettings {

    private boolean zoomControlsEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}

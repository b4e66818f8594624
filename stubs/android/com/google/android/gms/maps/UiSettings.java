/* Stand-in for Google Maps v2's UiSettings: keeps the scroll-gesture switch. */
package com.google.android.gms.maps;

public class UiSettings {

    private boolean scrollGesturesEnabled = true;

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }
}

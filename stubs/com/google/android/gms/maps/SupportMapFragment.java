// Plain stand-in for Play services' SupportMapFragment: no maps library is served here; location needs the Play services app.
package com.google.android.gms.maps;

import android.os.*;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.*;
import android.widget.*;
import com.google.android.gms.maps.model.Marker;

/** Its view is a vertical LinearLayout with one TextView per marker (title, icon on the left);
 *  clicking a line taps that marker's info window. */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private LinearLayout lines;

    public SupportMapFragment() { map.onMarkerAdded = this::showMarkers; }

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lines = new LinearLayout(inflater.getContext());
        lines.setOrientation(LinearLayout.VERTICAL);
        showMarkers();
        return lines;
    }

    private void showMarkers() {
        if (lines == null) return;
        lines.removeAllViews();
        for (Marker marker : map.getMarkers()) {
            TextView line = new TextView(lines.getContext());
            line.setText(marker.getTitle());
            if (marker.getIcon() != null) line.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(line.getContext(), marker.getIcon().resourceId), null, null, null);
            line.setOnClickListener(v -> {
                if (map.infoWindowClick != null) map.infoWindowClick.onInfoWindowClick(marker);
            });
            lines.addView(line);
        }
    }
}

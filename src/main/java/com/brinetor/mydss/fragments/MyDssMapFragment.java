/*
 * Shows offices on a map around the user's current position. Once attached, it checks network and
 * then location-service availability, and either shows a persistent retry snackbar or requests the
 * map asynchronously. When the map is ready and a location permission is held, it connects a Play
 * services client and asks for high-accuracy fixes every second. On the first non-null fix it
 * centres the camera, stops updates and starts a database task with the coordinates. The task's
 * result, preceded by one fixed entry, is drawn as markers, and tapping an info window navigates
 * the host, which must be a MainActivity implementing the fragment-interaction interface.
 */
package com.brinetor.mydss.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.brinetor.mydss.MainActivity;
import com.brinetor.mydss.R;
import com.brinetor.mydss.database.DatabaseCallListener;
import com.brinetor.mydss.database.DbAsyncTask;
import com.brinetor.mydss.interfaces.OnFragmentInteractionListener;
import com.brinetor.mydss.interfaces.OnMapInteractionListener;
import com.brinetor.mydss.model.OfficeItemForMap;
import com.brinetor.mydss.utils.UtilityFunctions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class MyDssMapFragment extends SupportMapFragment implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener, DatabaseCallListener {

    /**
     * Bundle key under which newInstance stores the title; onCreate and onAttach both read it
     * back.
     */
    private static final String ARG_TITLE = "title";

    private String mTitle;

    /**
     * Host activity cast in onAttach, and cleared in onDetach so the detached fragment keeps no
     * reference to it.
     */
    public OnFragmentInteractionListener mListener;

    /**
     * Holds the last retry snackbar built in onAttach so onDetach can dismiss it, because an
     * indefinite snackbar does not time out on its own.
     */
    private Snackbar snackbar;

    /**
     * Set in onMapReady, and used by onLocationChanged and drawMarkers, which rely on it being
     * set; location updates are requested only after the map is ready.
     */
    private GoogleMap mMap;
    /**
     * Built only in onMapReady when a location permission is held, and null otherwise, which
     * onDetach checks before disconnecting.
     */
    private GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;

    /**
     * Null until a database result arrives; a non-empty list stops onLocationChanged from starting
     * another lookup.
     */
    ArrayList<OfficeItemForMap> offices = null;

    DbAsyncTask dbAsyncTask = null;

    public MyDssMapFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param title Title of the fragment.
     * @return A new instance of fragment MyDssMapFragment.
     */
    public static MyDssMapFragment newInstance(String title) {
        MyDssMapFragment fragment = new MyDssMapFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        // Arguments are kept by the framework when it recreates the fragment, unlike constructor
        // parameters, which is why the empty constructor is required.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is constructed directly instead of through
        // newInstance.
        if (getArguments() != null) {
            mTitle = getArguments().getString(ARG_TITLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the activity cannot receive the title callback.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

        // Reports this class's simple name and the title to the host; getArguments is not
        // null-checked here, so the fragment has to be created through newInstance.
        mListener.onFragmentInteraction(MyDssMapFragment.class.getSimpleName(), getArguments().getString(ARG_TITLE));

        // checking internet connection
        if (!UtilityFunctions.isNetworkAvailable(getActivity())) {

            // The network check comes first; when it fails, the location check and map loading are
            // skipped until the host handles the retry.
            snackbar = Snackbar.make(getActivity().getWindow().getDecorView(), "\u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f \u09b8\u0982\u09af\u09c7\u09be\u0997 \u09ac\u09a8\u09cd\u09a7 \u0986\u099b\u09c7, \u098f\u099f\u09bf \u099a\u09be\u09b2\u09c1 \u0995\u09b0\u09c7 \u09aa\u09c1\u09a8\u09b0\u09be\u09df \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8\u0964", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The retry is forwarded only if the activity implements the map
                            // interface; otherwise the button does nothing.
                            if (getActivity() instanceof OnMapInteractionListener) {
                                ((OnMapInteractionListener) getActivity()).onNetworkDisabledTry();
                            }
                        }
                    });
            snackbar.show();

        } else { // checking location service availability
            if (!UtilityFunctions.isLocationServiceAvailable(getActivity())) {
                snackbar = Snackbar.make(getActivity().getWindow().getDecorView(), "GPS \u09b8\u0982\u09af\u09c7\u09be\u0997 \u09ac\u09a8\u09cd\u09a7 \u0986\u099b\u09c7, \u098f\u099f\u09bf \u099a\u09be\u09b2\u09c1 \u0995\u09b0\u09c7 \u09aa\u09c1\u09a8\u09b0\u09be\u09df \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8\u0964", Snackbar.LENGTH_INDEFINITE)
                        .setAction("RETRY", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getActivity() instanceof OnMapInteractionListener) {
                                    ((OnMapInteractionListener) getActivity()).onLocationServiceDisabledTry();
                                }
                            }
                        });
                snackbar.show();
            } else { // getting map from here after that
                // Map loading starts only when both network and location service are on;
                // onMapReady receives the map.
                getMapAsync(this);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dismissing here stops an indefinite snackbar from outliving the fragment, and
        // disconnecting stops location updates that no fix has removed yet.
        mListener = null;
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        if (snackbar != null) {
            if (snackbar.isShown()) {
                snackbar.dismiss();
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Registers this fragment for marker and info-window taps before any markers exist.
        mMap.setOnMarkerClickListener(this);
        mMap.setOnInfoWindowClickListener(this);

        // Either fine or coarse permission is enough; with neither, no client is built, so the map
        // gets no location and no markers.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
            // The my-location button stays hidden until onLocationChanged receives the first fix.
            mMap.getUiSettings().setMyLocationButtonEnabled(false);

            if (getActivity() instanceof OnMapInteractionListener) {
                ((OnMapInteractionListener) getActivity()).beforeLoadingMap(null);
            }

            mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();

            // Connecting is asynchronous; onConnected requests location updates once it succeeds.
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // The interval is in milliseconds; updates are removed after the first usable fix, so this
        // mainly affects how soon that fix arrives.
        mLocationRequest.setInterval(1000); // 1 second

        // Checked again because runtime permissions can be withdrawn while the client connects;
        // without either, no updates are requested.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            Snackbar.make(getActivity().getWindow().getDecorView(), "Please wait...", Snackbar.LENGTH_LONG).show();

            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {

            // Centres on the fix at zoom level 13 and animates the camera rather than jumping.
            CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 13);
            mMap.animateCamera(center);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
            // Only the first usable fix is acted on; removing updates here stops later fixes from
            // moving the camera again.
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);

            if (getActivity() instanceof OnMapInteractionListener) {
                ((OnMapInteractionListener) getActivity()).onLocationChanged(location);
            }

            // A lookup runs only while no offices are loaded, so a further fix after a successful
            // load does not query again.
            if (offices == null || offices.size() == 0) {
                // Identifier 9 tags this call; beforeCallingDb and afterReturnedFromDbcall react
                // only to that value.
                dbAsyncTask = new DbAsyncTask(getActivity(), this, 9);
                // Coordinates go to the task as decimal strings, latitude first.
                dbAsyncTask.execute("" + location.getLatitude(), "" + location.getLongitude());
            }

        }
    }

    @Override
    public void beforeCallingDb(int identifier) {
        if (identifier == 9) {
            // The wait notice appears only for the lookup started from onLocationChanged.
            Snackbar.make(getActivity().getWindow().getDecorView(), "Please wait...", Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void afterReturnedFromDbcall(int identifier, Object data) {
        // A null result leaves offices unchanged, so a later onLocationChanged call would start
        // another lookup.
        if (identifier == 9 && data != null) {
            try {
                // Builds a fresh list each time, with the fixed entry first and the database
                // results after it.
                offices = new ArrayList<>();
                offices.add(new OfficeItemForMap("\u09aa\u09cd\u09b0\u09a7\u09be\u09a8 \u0995\u09be\u09b0\u09cd\u09af\u09be\u09b2\u09df", "23.778568", "90.378480"));
                // Any exception from this unchecked cast or from drawing is caught, which can
                // leave offices filled but only some markers on the map.
                offices.addAll((ArrayList<OfficeItemForMap>) data);
                drawMarkers();
            } catch (Exception e) {
            }
        }
    }

    private void drawMarkers() {
        // Coordinates are stored as strings and parsed per marker; an unparsable value throws,
        // ends the loop and is caught by the caller.
        for (OfficeItemForMap office : offices) {

            mMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(office.getLatitude()), Double.valueOf(office.getLongitude()))).title(office.getOffice_name()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker)));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false keeps the default behaviour, in which the map centres on the marker and
        // opens its info window.
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

        // Markers are told apart only by title: the fixed entry's title selects a navigation menu
        // item, and any other title opens an office detail fragment for that title. Both branches
        // cast the host to MainActivity.
        if (marker.getTitle().equals("\u09aa\u09cd\u09b0\u09a7\u09be\u09a8 \u0995\u09be\u09b0\u09cd\u09af\u09be\u09b2\u09df")) {
            ((MainActivity) getActivity()).setToSpecificNavigationMenu(2, R.id.nav_hq);
        } else {
            ((MainActivity) getActivity()).setToSpecificFragment(
                    SpecificOfficesFragment.newInstance(getActivity().getResources().getString(R.string.nearest_office), marker.getTitle()), true
            );
        }

    }
}

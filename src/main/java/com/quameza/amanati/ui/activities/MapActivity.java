/*
 * Shows a map centred on the device's newest known fix, lets the user drop one marker by tapping,
 * and hands that point back through setResult. Control runs from onCreate, which asks the map
 * fragment for its map, to onMapReady, which places the camera and installs the tap listener, and
 * then to onViewClicked, whose confirm branch needs a point from an earlier tap.
 */
package com.quameza.amanati.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quameza.amanati.R;
import com.quameza.amanati.utils.Constants;
import com.quameza.amanati.utils.Utils;

/**
 * Map for picking an incident's point. A tap places the marker; confirming returns its
 * coordinates as the doubles "lat" and "lon". Back returns nothing.
 */
public class MapActivity extends AppCompatActivity implements OnMapReadyCallback {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * Null until onMapReady runs; the tap listener that uses it is installed only after it is set.
     */
    GoogleMap googleMap;
    /**
     * Null until the user taps the map.
     */
    LatLng pickedLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.map_title));

        // The cast assumes R.id.map in activity_map is a SupportMapFragment; getMapAsync delivers
        // the map later through onMapReady, so no map call can be made here.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;

        Location lastLocation = getLastKnownLocation();
        if (lastLocation != null) {
            // With no fix the camera keeps the map's default position and zoom; otherwise it moves
            // without animation to the fix at zoom level 15.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), 15));
        }

        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // One marker at a time: the last tap replaces the earlier one.
                pickedLocation = latLng;
                // clear() drops every marker and other overlay on the map, not only the previous
                // pick.
                googleMap.clear();
                googleMap.addMarker(new MarkerOptions().position(latLng));
            }
        });
    }

    /**
     * The newest fix any enabled provider holds, or null when there is none or location access is
     * not granted.
     */
    private Location getLastKnownLocation() {
        // Returns null only when both fine and coarse access are denied; either one granted is
        // enough. Nothing in this class asks for the permission, so without it the map simply
        // opens at its default view.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location lastLocation = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            // Only enabled providers are listed, and the fix with the largest getTime() is kept:
            // given a GPS fix at time 1000 and a network fix at 2000, the network fix wins in
            // whatever order the providers come; null fixes are skipped, so the result is null if
            // no provider has one.
            if (location != null && (lastLocation == null || location.getTime() > lastLocation.getTime())) {
                lastLocation = location;
            }
        }
        return lastLocation;
    }

    @OnClick({R.id.btn_back, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_confirm:
                // Confirming before any tap shows a toast and keeps the screen open.
                if (pickedLocation == null) {
                    Utils.showToast(this, getString(R.string.map_no_location));
                } else {
                    Intent data = new Intent();
                    data.putExtra(Constants.LAT, pickedLocation.latitude);
                    data.putExtra(Constants.LON, pickedLocation.longitude);
                    // RESULT_OK is set before finish() so the caller receives it; leaving through
                    // back reaches the caller as RESULT_CANCELED.
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
        }
    }
}

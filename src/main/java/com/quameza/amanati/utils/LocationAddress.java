package com.quameza.amanati.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Looks up the address of a point off the main thread and reports to a Handler.
 */
public class LocationAddress {
    private static final String TAG = "LocationAddress";

    /**
     * A found address arrives as what = 1 with "address" in the data Bundle: "Address:" followed
     * by the address lines joined by "\n". The receiver cuts the label and the one character after
     * it. Nothing found, or a failed lookup, arrives as what = 2.
     */
    public void getAddressFromLocation(final double latitude, final double longitude,
                                       final Context context, final Handler handler) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                String result = null;
                try {
                    List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
                    if (addressList != null && addressList.size() > 0) {
                        Address address = addressList.get(0);
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            if (i > 0) sb.append("\n");
                            sb.append(address.getAddressLine(i));
                        }
                        if (sb.length() > 0) {
                            result = "Address:" + sb.toString();
                        }
                    }
                } catch (IOException e) {
                    Log.e(TAG, "Unable to connect to Geocoder", e);
                } finally {
                    Message message = Message.obtain();
                    message.setTarget(handler);
                    if (result != null) {
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("address", result);
                        message.setData(bundle);
                    } else {
                        message.what = 2;
                    }
                    message.sendToTarget();
                }
            }
        };
        thread.start();
    }
}

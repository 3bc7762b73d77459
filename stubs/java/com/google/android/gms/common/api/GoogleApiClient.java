package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' GoogleApiClient. There is no services app to connect to, so
 * connect() always succeeds: onConnected(null) follows on the main thread, once per connection.
 */
public class GoogleApiClient
{
    public interface ConnectionCallbacks
    {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener
    {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder
    {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context)
        {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener)
        {
            callbacks.add(listener);
            return this;
        }

        /**
         * Kept for callers: a connection never fails here.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener)
        {
            // The listener is dropped. Play services' client calls it when a connection fails, but
            // connect never fails in this stub.
            return this;
        }

        public Builder addApi(Api api)
        {
            // The Api is ignored. Play services' builder records it and connects the client to
            // that API.
            return this;
        }

        public GoogleApiClient build()
        {
            return new GoogleApiClient(context, callbacks);
        }
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connected;
    private Runnable pendingConnect;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks)
    {
        this.context = context;
        this.callbacks = new ArrayList<>(callbacks);
    }

    public Context getContext()
    {
        return context;
    }

    /**
     * Does nothing while connected or connecting.
     */
    public void connect()
    {
        if (connected || pendingConnect != null)
            return;
        pendingConnect = new Runnable()
        {
            @Override
            public void run()
            {
                pendingConnect = null;
                connected = true;
                for (ConnectionCallbacks callback : callbacks)
                    callback.onConnected(null);
            }
        };
        mainHandler.post(pendingConnect);
    }

    public void disconnect()
    {
        if (pendingConnect != null)
            mainHandler.removeCallbacks(pendingConnect);
        pendingConnect = null;
        connected = false;
    }
}

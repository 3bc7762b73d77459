package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * The view of the SupportMapFragment stand-in: a plain background with the markers as dots. The
 * view's centre is the camera's centre, and every pixel is 360 / (256 * 2^zoom * density) degrees
 * of latitude and of longitude (north up, east right). A tap (down and up within the touch slop)
 * gives the point under it to the map's click listener.
 */
class PlainMapView extends View
{
    private final GoogleMap map;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int touchSlop;
    private float downX;
    private float downY;

    PlainMapView(Context context, GoogleMap map)
    {
        super(context);
        this.map = map;
        map.view = this;
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackgroundColor(Color.rgb(232, 230, 223));
        dotPaint.setColor(Color.rgb(219, 68, 55));
    }

    private double degreesPerPixel()
    {
        return 360.0 / (256.0 * Math.pow(2, map.zoom) * density);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        double degrees = degreesPerPixel();
        for (Marker marker : map.markers)
        {
            LatLng position = marker.getPosition();
            float x = (float) (getWidth() / 2f + (position.longitude - map.target.longitude) / degrees);
            float y = (float) (getHeight() / 2f - (position.latitude - map.target.latitude) / degrees);
            canvas.drawCircle(x, y, 8 * density, dotPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) <= touchSlop && Math.abs(event.getY() - downY) <= touchSlop
                        && map.clickListener != null)
                {
                    double degrees = degreesPerPixel();
                    map.clickListener.onMapClick(new LatLng(
                            map.target.latitude - (event.getY() - getHeight() / 2f) * degrees,
                            map.target.longitude + (event.getX() - getWidth() / 2f) * degrees));
                }
                return true;
            default:
                return true;
        }
    }
}

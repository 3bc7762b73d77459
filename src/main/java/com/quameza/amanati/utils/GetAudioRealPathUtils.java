/*
 * Turns an audio content Uri into a file-system path by reading the media store's data column,
 * with one method for each range of Android versions. None of the methods checks the version, so
 * the caller has to pick one. The version-19 method looks up document Uris by their numeric id in
 * the external audio collection and returns the Uri's own path for any other Uri. The two older
 * methods query the given Uri directly.
 */
package com.quameza.amanati.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

public class GetAudioRealPathUtils {
    /*
         * get the RealPath of Based on API level More than 18
         */
    @SuppressLint("NewApi")
    public static String getRealPathFromURI_API19(Context context, Uri contentUri) {
        // An empty string, not null, is returned when the id has no single colon or no row
        // matches; the older methods return null in that case.
        String filePath = "";
        Log.v("uri", contentUri.getPath());

        if (DocumentsContract.isDocumentUri(context, contentUri)) {
            String wholeID = DocumentsContract.getDocumentId(contentUri);
            Log.v("wholeID", wholeID);
            // Split at colon, use second item in the array
            String[] parts = wholeID.split(":");
            // A document id such as "audio:42" splits into two parts, and 42 becomes the _ID
            // filter; an id with no colon or with more than one colon skips the lookup.
            if (parts.length == 2) {
                String id = parts[1];
                String[] column = {MediaStore.Audio.Media.DATA};
                String sel = MediaStore.Audio.Media._ID + "=?";
                Cursor cursor = context.getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, column, sel,
                        new String[]{id}, null);
                int columnIndex = cursor.getColumnIndex(column[0]);
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(columnIndex);
                }
                cursor.close();
            }
        } else {
            // Any Uri that is not a document Uri, a file Uri included, yields its path component
            // unchanged.
            filePath = contentUri.getPath();
        }

        return filePath;
    }

    /*
     * get the RealPath of Based on API level 11 to 18
     */
    @SuppressLint("NewApi")
    public static String getRealPathFromURI_API11to18(Context context,
                                                      Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        String result = null;

        CursorLoader cursorLoader = new CursorLoader(context, contentUri, proj,
                null, null, null);
        // loadInBackground is called directly, so the query runs on the calling thread.
        Cursor cursor = cursorLoader.loadInBackground();

        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst())
                result = cursor.getString(column_index);
            cursor.close();
        }
        return result;
    }

    /*
     * get the RealPath of Based on API level Below than 11
     */
    public static String getRealPathFromURI_BelowAPI11(Context context,
                                                       Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj,
                null, null, null);
        // getColumnIndexOrThrow throws IllegalArgumentException if the result has no data column.
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        String result = null;
        if (cursor.moveToFirst())
            result = cursor.getString(column_index);
        cursor.close();
        return result;
    }
}

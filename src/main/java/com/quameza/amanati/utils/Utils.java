package com.quameza.amanati.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.Toast;

import java.net.URISyntaxException;
import java.util.Locale;

public class Utils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * An alert with a single button, which closes it.
     */
    public static void showAlert(String message, Context context, String title, String buttonLabel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Base64 on one line, with no line breaks inside the request text.
     */
    public static String convertByteArrayToBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * The file path behind a file: or content: Uri. A content Uri is looked up in its media DATA
     * column; a media document ("image:12", "video:12", "audio:12") is looked up by its id in that
     * media table. A Uri with no path behind it throws URISyntaxException.
     */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        String path = null;
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Uri contentUri = uri;
            String selection = null;
            String[] selectionArgs = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
                String[] parts = DocumentsContract.getDocumentId(uri).split(":");
                if (parts.length == 2) {
                    if ("image".equals(parts[0])) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(parts[0])) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(parts[0])) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    selection = MediaStore.MediaColumns._ID + "=?";
                    selectionArgs = new String[]{parts[1]};
                }
            }
            String[] projection = {MediaStore.MediaColumns.DATA};
            Cursor cursor = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
                cursor.close();
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        }
        if (path == null) {
            throw new URISyntaxException(uri.toString(), "No file path behind this Uri");
        }
        return path;
    }

    /**
     * The language code of the default locale, for example "en" or "ar".
     */
    public static String GetCurrentLanguage() {
        return Locale.getDefault().getLanguage();
    }
}

/*
 * Tests Utils.getPath against a fake media content provider that is registered under MediaStore's
 * authority before each test. A file: Uri maps straight to its path, and a content: Uri is
 * resolved through the DATA column the provider returns. A content Uri with no row behind it, or
 * an http Uri, must throw URISyntaxException. A last test expects SOAPRequest.postRequest to give
 * null when the service refuses the request.
 */
package com.quameza.amanati;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.quameza.amanati.utils.SOAPRequest;
import com.quameza.amanati.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URISyntaxException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

/**
 * Utils.getPath: the file behind the Uri a gallery or file manager hands back; SOAPRequest's
 * default when the service refuses a request.
 */
public class UtilsTest extends AppTestBase {

    /** The device's media store, holding one picture: media 7. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded, so the resolver may route queries
            // to it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor has only the DATA column, whatever projection is asked for. It gets a row
            // only when the last path segment is "7", so media/8 yields an empty cursor.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            if (uri.getLastPathSegment().equals("7")) {
                cursor.addRow(new Object[]{"/storage/emulated/0/DCIM/bins.jpg"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // A fixed type, whatever Uri is passed.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The write operations do nothing, because the tests only read from the provider.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * This is Robolectric's application, whose content resolver reaches the provider registered
     * below.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUpMediaStore() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    @Test
    public void pathOfFileAndMediaUris() throws Exception {
        assertEquals("/sdcard/DCIM/bins.jpg", Utils.getPath(context, Uri.parse("file:///sdcard/DCIM/bins.jpg")));
        assertEquals("/storage/emulated/0/DCIM/bins.jpg",
                Utils.getPath(context, Uri.parse("content://media/external/images/media/7")));
    }

    @Test
    public void uriWithNoFileBehindItIsRefused() {
        // media/8 gets an empty cursor from MediaProvider, so there is no file to report.
        assertThrows(URISyntaxException.class,
                () -> Utils.getPath(context, Uri.parse("content://media/external/images/media/8")));
        assertThrows(URISyntaxException.class,
                () -> Utils.getPath(context, Uri.parse("http://127.0.0.1/bins.jpg")));
    }

    @Test
    public void refusedInsertIncidentGivesNullNotACrash() {
        // the service answers InsertIncident_v1 with a SOAP fault
        assertNull(new SOAPRequest().postRequest(1, "Sara", "sara@example.com", "0512345678",
                "24.7", "46.7", 1, "Broken light", "", "", "King Fahd Road"));
    }
}

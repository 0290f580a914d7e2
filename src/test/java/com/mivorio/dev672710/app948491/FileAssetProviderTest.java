/*
 * Exercises the content provider at BASE through the application's ContentResolver. A real asset
 * from the gallery folder must come back byte for byte, with matching length, type and query
 * columns. A missing path must give a cursor without a size, and a FileNotFoundException with a
 * fixed message.
 */
package com.mivorio.dev672710.app948491;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * The authority this provider answers, followed by asset paths such as FOLDER plus a file
     * name.
     */
    static final String BASE = "content://com.mivorio.dev672710.app948491.provider.FileAssetProvider/";

    @Test
    public void sharedPhotoUriGivesTheAssetsBytesAndLength() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(BASE + PhotoGridTest.FOLDER + "red.jpg");
        byte[] expected = PhotoGridTest.asset(RuntimeEnvironment.getApplication(), "red.jpg");
        try (InputStream in = resolver.openInputStream(uri)) {
            assertArrayEquals(expected, in.readAllBytes());
        }
        // A typed open with an image filter must report the asset's full length.
        try (AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(uri, "image/*", null)) {
            assertEquals(expected.length, typed.getLength());
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The display name is only the last path segment, not the folder path.
            assertEquals("red.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
            assertEquals(expected.length, cursor.getLong(cursor.getColumnIndex("_size")));
        }
    }

    @Test
    public void missingAssetGivesTheErrorMessageAndNoSize() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(BASE + "missing.jpg");
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // A cursor is returned even for a missing asset; it simply has no _size column.
            assertEquals(-1, cursor.getColumnIndex("_size"));
        }
        try {
            resolver.openInputStream(uri);
            fail();
        } catch (FileNotFoundException e) {
            // The message must match exactly, including the full URI.
            assertEquals("Unable to open file " + uri, e.getMessage());
        }
    }
}

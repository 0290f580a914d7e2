/*
 * Read-only content provider that serves files from the app's assets, taking the URI path as the
 * asset name. The two descriptor methods open the asset with AssetManager.openFd and turn a
 * missing path or an IOException into FileNotFoundException with a localized message. query
 * returns one row with the name, the size when known, the MIME type and the data. Every URI is
 * typed image/jpeg. insert, update and delete change nothing, and openFile returns null.
 */
package com.mivorio.dev672710.app948491;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Set in onCreate; every method that opens assets relies on it.
     */
    private AssetManager assets;

    private static String buildOpenErrorMessage(Uri uri) {
        // Formats the unable_to_open_file string with the URI, using the application singleton
        // rather than this provider's context.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    /**
     * Drops the leading "/": path "/img/a.jpg" names asset "img/a.jpg". Null when there is no
     * path.
     */
    private static String getAssetName(Uri uri) {
        return TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public String getType(Uri uri) {
        return "image/jpeg";
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String filename = getAssetName(uri);
        if (filename == null) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
        try {
            // openFd throws IOException for assets stored compressed, which reaches callers as
            // FileNotFoundException.
            return assets.openFd(filename);
        } catch (IOException e) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    /**
     * Ignores mimeTypeFilter and opts and returns the same kind of descriptor as openAssetFile.
     */
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String filename = getAssetName(uri);
        if (filename == null) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
        try {
            return assets.openFd(filename);
        } catch (IOException e) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String filename = getAssetName(uri);
        // Stays 0 when there is no path, the asset cannot be opened or its length is 0; in those
        // cases the _size column is left out.
        long length = 0;
        if (filename != null) {
            AssetFileDescriptor descriptor;
            try {
                descriptor = assets.openFd(filename);
                if (descriptor != null) {
                    length = descriptor.getLength();
                    try {
                        // The descriptor is only needed for its length, which is already read, so
                        // a close failure is ignored.
                        descriptor.close();
                    } catch (IOException e) {
                    }
                }
            } catch (IOException e2) {
            }
        }
        // For /img/a.jpg of 2048 bytes the row is a.jpg, 2048, image/jpeg, a.jpg; with length 0
        // the 2048 column is absent.
        String[] columnProjection = length == 0 ? new String[]{"_display_name", "mime_type", "_data"} : new String[]{"_display_name", "_size", "mime_type", "_data"};
        MatrixCursor cursor = new MatrixCursor(columnProjection);
        if (length == 0) {
            // Both _display_name and _data get the last path segment, not the full asset name.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});
        }
        return cursor;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

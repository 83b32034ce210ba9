/*
 * Extends FileProvider so that errors from attachInfo, delete, getType, openFile and the
 * Bundle-based query are caught, printed only when LogUtil.debug is set, and turned into neutral
 * results instead of propagating. insert and update never reach FileProvider and always return
 * null and 0.
 */
package com.lb.library;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

public class CustomFileProvider extends FileProvider {

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        try {
            // FileProvider reads its path configuration here; a failure is swallowed, so creating
            // the provider does not throw.
            super.attachInfo(context, info);
        } catch (Exception e) {
            if (LogUtil.debug)
                e.printStackTrace();
        }
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        try {
            return super.delete(uri, selection, selectionArgs);
        } catch (Exception e) {
            if (LogUtil.debug)
                e.printStackTrace();
            // Reports that no rows were deleted when FileProvider fails.
            return 0;
        }
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        try {
            return super.getType(uri);
        } catch (Exception e) {
            if (LogUtil.debug)
                e.printStackTrace();
            // Falls back to a generic binary MIME type when FileProvider cannot resolve one.
            return "application/octet-stream";
        }
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Inserting is not supported, so the result is always null.
        return null;
    }

    @Nullable
    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) {
        try {
            return super.openFile(uri, mode);
        } catch (Exception e) {
            if (LogUtil.debug)
                e.printStackTrace();
            // Returns null instead of throwing, so callers must check for a missing descriptor.
            return null;
        }
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable Bundle queryArgs, @Nullable CancellationSignal cancellationSignal) {
        try {
            return super.query(uri, projection, queryArgs, cancellationSignal);
        } catch (Exception e) {
            if (LogUtil.debug)
                e.printStackTrace();
            // A failed query gives callers a null cursor.
            return null;
        }
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Updating is not supported, so it always reports zero changed rows.
        return 0;
    }
}

package com.ralbelio.zzgrid;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.Arrays;

/**
 * The device's media store, for the host here: the images in the pictures folder and its
 * sub-folders (each folder an album), newest first.
 */
public class MediaStoreStandIn extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every query returns the same rows whatever the uri, selection or sort order. Columns
        // follow the projection.
        MatrixCursor cursor = new MatrixCursor(projection);
        // Ids start at 1 and run on across folders. The one-element array lets the recursion share
        // one counter.
        add(cursor, projection, AppDriver.pictures(), new int[]{1});
        return cursor;
    }

    private static void add(MatrixCursor cursor, String[] projection, File dir, int[] id) {
        File[] files = dir.listFiles();
        // listFiles is null for a missing folder, which then adds no rows.
        if (files == null) return;
        // Sorting by name gives the same order and ids on every run.
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                add(cursor, projection, f, id);
            } else if (f.getName().matches("(?i).*\\.(png|jpe?g|gif)")) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.Images.Media.DATA: row[i] = f.getAbsolutePath(); break;
                        case MediaStore.Images.Media.DISPLAY_NAME: row[i] = f.getName(); break;
                        // lastModified is in milliseconds; DATE_ADDED is kept in seconds.
                        case MediaStore.Images.Media.DATE_ADDED: row[i] = f.lastModified() / 1000; break;
                        case MediaStore.Images.Media._ID: row[i] = id[0]++; break;
                        // The album is the folder that holds the file directly.
                        case MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME: row[i] = dir.getName(); break;
                        default: row[i] = null;
                    }
                }
                cursor.addRow(row);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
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

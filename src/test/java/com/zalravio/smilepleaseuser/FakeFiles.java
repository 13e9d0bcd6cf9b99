/*
 * One ContentProvider class registered under two authorities. Under the media store authority,
 * queries list every file added with addImage. Under documents.test, queries and openFile turn the
 * URI's last path segment into a file in the app's files directory. Tests call install first,
 * which empties the image list and registers both authorities. They then copy resource files onto
 * the device with copy or addImage and hand document(file) URIs back as picker results. insert
 * returns null, and delete and update return 0 without changing anything.
 */
package com.zalravio.smilepleaseuser;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's files for the tests: a media store that lists the images put on the device, and a
 * document provider (content://documents.test/NAME) that a picker hands back.
 */
public class FakeFiles extends ContentProvider {
    /**
     * Static, so it is shared by both registered instances and across tests; install clears it for
     * that reason.
     */
    static final List<File> images = new ArrayList<>();

    /** Registers the providers with no images on the device. */
    static void install() {
        images.clear();
        Robolectric.setupContentProvider(FakeFiles.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(FakeFiles.class, "documents.test");
    }

    /** Copies a file of the stand-in server's data onto the device under a name. */
    static File copy(String resource, String name) throws IOException {
        // The file lands in the app's files directory under the given name, which is exactly what
        // file(uri) resolves later; copying to an existing name overwrites that file.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (InputStream in = FakeFiles.class.getResourceAsStream("/files/" + resource);
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop after the last chunk
            // has been written.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return file;
    }

    /** Puts an image on the device, where the media store lists it. */
    static File addImage(String resource, String name) throws IOException {
        File file = copy(resource, name);
        images.add(file);
        return file;
    }

    static Uri document(File file) {
        // Only the file name goes into the URI, so such a URI can refer only to a file kept
        // directly in the files directory.
        return Uri.parse("content://documents.test/" + file.getName());
    }

    private static File file(Uri uri) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), uri.getLastPathSegment());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // With no projection the cursor offers "_id" and "_data", the columns a media query
        // usually reads.
        String[] columns = projection == null ? new String[]{"_id", "_data"} : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        List<File> files = new ArrayList<>();
        if (MediaStore.AUTHORITY.equals(uri.getAuthority())) {
            files.addAll(images);
        } else {
            // Any other authority yields exactly one row naming the file from the URI, whether or
            // not that file exists.
            files.add(file(uri));
        }
        for (int i = 0; i < files.size(); i++) {
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                // "_data" gets the file path; every other requested column gets the 1-based row
                // number, so the second listed image reports _id 2.
                row[c] = columns[c].equals("_data") ? files.get(i).getPath() : (Object) (i + 1);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // The type is decided only by the extension: "new-brochure.pdf" is application/pdf, while
        // "second.png" or any other name is image/png.
        return uri.getPath().endsWith(".pdf") ? "application/pdf" : "image/png";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The file is always opened read-only, whatever mode is requested.
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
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

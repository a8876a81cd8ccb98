/*
 * Turns a Uri returned by a file picker into a filesystem path. A file Uri gives its path
 * directly. A document Uri is handled by its provider authority: external storage, downloads or
 * media. Other content Uris are queried for the _data column. Anything else falls back to the
 * Uri's path. null means no path could be found.
 */
package com.meltatec.enterprise.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 把文件选择器返回的 Uri 转成文件路径
 */
public class FileUtils {

    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            // Document ids have the form "type:value". split[0] is the type or volume, and
            // split[1] the rest.
            String[] split = documentId.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // primary:路径
                    if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                    return null;
                case "com.android.providers.downloads.documents":
                    // A "raw:" id already holds the path, so the four-character prefix is
                    // stripped.
                    if (documentId.startsWith("raw:")) {
                        return documentId.substring(4);
                    }
                    long downloadId;
                    try {
                        downloadId = Long.parseLong(documentId);
                    } catch (NumberFormatException e) {
                        return queryData(context, uri, null, null);
                    }
                    Uri downloads = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), downloadId);
                    return queryData(context, downloads, null, null);
                case "com.android.providers.media.documents":
                    // image:id / video:id / audio:id
                    Uri contentUri = null;
                    if ("image".equals(split[0])) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(split[0])) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(split[0])) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    if (contentUri == null || split.length < 2) {
                        return null;
                    }
                    // "image:42" is looked up in the external images table with _id = 42. Any
                    // other type, or an id with no value part, gives null.
                    return queryData(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
                default:
                    return null;
            }
        }
        // This step comes after the document check, because document Uris also use the content
        // scheme.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryData(context, uri, null, null);
        }
        return uri.getPath();
    }

    /** 查询内容提供者中该文件的 _data 列 */
    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
                // _data column. The catch below turns that into null.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (IllegalArgumentException e) {
            // 没有 _data 列
        } finally {
            // The cursor is closed on every path, including the early return and the caught
            // exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}

/*
 * Asks the system media scanner to index a file. scan records the path and MIME type and then
 * connects; once connected, the client scans the recorded path and clears the fields, and it
 * disconnects when a scan completes.
 */
package com.videogo.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * 这是一个媒体文件扫描类。
 *
 */
public class MediaScanner {

    private MediaScannerConnection scanner = null;
    private ScannerClient client = null;
    private String pendingPath = null;
    private String mimeType = null;
    private String[] pendingPaths = null;
    
    public MediaScanner(Context context) {
        this.client   = new ScannerClient();
        this.scanner  = new MediaScannerConnection(context, client);
    }

    /**
     * 扫描指定类型的文件。
     */
    public void scan(String dir, String mime) {
        // These fields must be set before connect, because onMediaScannerConnected reads them.
        pendingPath = dir;
        mimeType  = mime;
        scanner.connect();
    }

    class ScannerClient implements MediaScannerConnection.MediaScannerConnectionClient {
        @Override
        public void onMediaScannerConnected() {
            if (pendingPath != null) {
                scanner.scanFile(pendingPath, mimeType);
            }
            if (pendingPaths != null) {
                for (String path : pendingPaths) {
                    scanner.scanFile(path, mimeType);
                }
            }
            // Clearing the fields after scanning keeps a later reconnect from scanning the same
            // path again.
            pendingPath = null;
            mimeType = null;
            pendingPaths = null;
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            // The connection is closed as soon as the first completed scan is reported.
            scanner.disconnect();
        }
    }
}

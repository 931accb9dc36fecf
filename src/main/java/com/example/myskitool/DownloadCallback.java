package com.example.myskitool;

import android.graphics.Bitmap;
import java.io.File;

/**
 * What a NetworkFragment reports back, on the main thread, to the activity that holds it.
 */
public interface DownloadCallback {

    void updateFromDownload(String resultString, Bitmap resultBitmap, File resultFile, String downloadLocation);

    void finishDownloading(String downloadLocation);

    void onProgressUpdate(int progressCode, int percentComplete);
}

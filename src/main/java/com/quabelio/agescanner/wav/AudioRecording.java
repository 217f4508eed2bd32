package com.quabelio.agescanner.wav;

import android.os.Environment;

import com.quabelio.agescanner.config.AppConstants;

import java.io.File;

/**
 * Names the files of one recording in the records folder: the raw temp file the microphone is
 * written to, and the WAV file it becomes.
 */
public class AudioRecording {
    private String filename;
    private String tempFilename;

    /**
     * The records folder under the external storage directory, made when missing.
     */
    public static File getRecordsDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), AppConstants.recordsDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * A new WAV path; the time keeps recordings apart, e.g. "Title_input_1700000000000.wav".
     */
    public String createFilename(String title, String name) {
        return new File(getRecordsDir(), title + "_" + name + "_" + System.currentTimeMillis() + ".wav").getAbsolutePath();
    }

    /**
     * The raw temp file's path, kept for getTempFilename().
     */
    public String createTempFilename(String title, String name) {
        tempFilename = new File(getRecordsDir(), title + "_" + name).getAbsolutePath();
        return tempFilename;
    }

    public String getTempFilename() {
        return tempFilename;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void deleteFile(String path) {
        new File(path).delete();
    }

    public boolean fileExists(String path) {
        return new File(path).exists();
    }
}

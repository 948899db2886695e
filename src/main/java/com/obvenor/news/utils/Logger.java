/*
 * Opens the file in append mode on every call, writes one "tag: text" line and closes it again, so
 * nothing stays open between calls.
 */
package com.obvenor.news.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends tagged text to a log file on external storage. A failure to write is logged, not thrown.
 */
public class Logger {

	public static void writeToFile(String tag, String text) {
		try {
			FileWriter writer = new FileWriter(new File(Environment.getExternalStorageDirectory(), "news_log.txt"), true);
			writer.write(tag + ": " + text + "\n");
			writer.close();
		} catch (IOException e) {
			Log.e("Logger", "Could not write the log file", e);
		}
	}
}

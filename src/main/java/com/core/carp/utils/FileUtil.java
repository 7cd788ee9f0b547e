/*
 * Helpers for the app's external-storage directory, choosing a storage root, recursive deletion,
 * and writing a byte array to a file with the stream closed afterwards.
 */
package com.core.carp.utils;

import android.os.Environment;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
	public static String appDir = Environment.getExternalStorageDirectory() + "/com.lyjr.gesturekey/";

	/**
	 * Only ensures appDir exists by creating it and any missing parents; nothing is removed.
	 */
	public static void clearAppDir() {
		createDir(appDir);
	}

	public static String getStorageDir() {
		if (ResponseDecoder.isStorageAvailable()) {
			return ResponseDecoder.getPrimaryStorageDir();
		} else {
			return ResponseDecoder.getFallbackStorageDir();
		}
	}

	/**
	 * 创建文件夹
	 */
	public static File createDir(String path) {
		File dir = new File(path);
		dir.mkdirs();
		return dir;
	}

	/**
	 * Deletes depth-first because File.delete fails on a non-empty directory; when listFiles
	 * returns null on an I/O error, only the directory itself is attempted.
	 */
	public static void deleteFile(File file) {
		Log.i("delete", "delete file path=" + file.getAbsolutePath());
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						deleteFile(files[i]);
					}
				}
			}
			file.delete();
		}
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creates or overwrites target and returns true only when the whole array was written; the
	 * finally block closes the stream even on the success return.
	 */
	public static boolean writeBytes(byte bytes[], File target) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(target);
			fos.write(bytes);
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(fos);
		}
		return false;
	}
}

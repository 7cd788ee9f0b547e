/*
 * Holds one process-wide set of app directories and provides static file helpers. init() builds
 * the instance, which picks a root directory and creates the images and logs folders under it. The
 * static getters read that instance, so they only work between init() and destroy(). The remaining
 * static methods need no instance: recursive delete and size, text write and first-line read, a
 * media path lookup from an Intent, and quiet closing.
 */
package com.lorrimex.stocks.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;

import com.lorrimex.stocks.LorriMexApp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 应用数据储存
 */
public final class AppStorage {
	private static final String IMAGES_DIR_NAME = "images";
	private static final String LOGS_DIR_NAME = "logs";

	/**
	 * Set by init() and cleared by destroy(); every static getter dereferences it, so a call
	 * outside that window throws NullPointerException.
	 */
	private static AppStorage instance;

	private File rootDir;
	private final File imagesDir;
	private final File logsDir;

	@RequiresApi(api = Build.VERSION_CODES.FROYO)
	public static void init() {
		instance = new AppStorage();
	}

	public static void destroy() {
		instance = null;
	}

	public static AppStorage getInstance() {
		return instance;
	}

	public static File getRootDir() {return instance.rootDir;}

	public static File getImagesDir() {
		return instance.imagesDir;
	}

	public static File getLogsDir() {
		return instance.logsDir;
	}

	public static boolean isExternalStorage() {
		// Any root whose absolute path does not begin with "/data" counts as external; the
		// internal fallback under data/data/<package> gives false.
		return !instance.rootDir.getAbsolutePath().startsWith("/data");
	}

	@RequiresApi(api = Build.VERSION_CODES.FROYO)
	private AppStorage() {
		// Both branches leave rootDir set: if external storage is mounted but getExternalFilesDir
		// returns null, the internal directory is used.
		if (isExternalMounted()) {
			//返回的路径是  Android/data/包名/
			File externalFilesDir = LorriMexApp.getInstance().getExternalFilesDir("");
			if (externalFilesDir != null) {
				// The parent of the files directory is the app's own folder, so images and logs
				// sit beside files rather than inside it.
				rootDir = externalFilesDir.getParentFile();
			} else {
				rootDir = LorriMexApp.getInstance().getFilesDir().getParentFile();
			}
		} else {
			//返回的路径是     data/data/包名/
			rootDir = LorriMexApp.getInstance().getFilesDir().getParentFile();
		}
		imagesDir = new File(rootDir, IMAGES_DIR_NAME);
		logsDir = new File(rootDir, LOGS_DIR_NAME);
		ensureDirectory(imagesDir);
		ensureDirectory(logsDir);
	}

	private boolean isExternalMounted() {
		return Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
	}


	/**
	 * Creates the directory and any missing parents; an existing directory is left as it is.
	 */
	private void ensureDirectory(File dir) {
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * Depth-first: files and subdirectories are removed before the directory itself, so each
	 * directory is empty when its own delete runs. Nested calls always pass true;
	 * includeSelf=false empties the folder but keeps it. A null file returns without action.
	 */
	public static void deleteRecursively(File file, boolean includeSelf) {
		if (file == null) return;
		File[] files = file.listFiles();
		for (File item : files) {
			if (item.isDirectory()) {
				deleteRecursively(item, true);
			} else {
				item.delete();
			}
		}
		if (includeSelf) {
			file.delete();
		}
	}

	/**
	 * Sums file lengths in bytes across all levels; directories add only their contents. Example:
	 * a 100-byte file plus a subfolder holding a 50-byte file gives 150. A null file gives 0.
	 */
	public static long calculateSize(File file) {
		if (file == null) return 0;
		long size = 0;
		File[] files = file.listFiles();
		for (File item : files) {
			if (item.isDirectory()) {
				size += calculateSize(item);
			} else {
				size += item.length();
			}
		}
		return size;
	}

	/**
	 * Queries the MediaStore DATA column of the Uri in the intent and returns the value from the
	 * first row. A null intent returns null, and the cursor is closed in finally.
	 */
	public static String getPathFromIntent(Context context, Intent intent) {
		String path = null;
		if (intent != null) {
			Uri uri = intent.getData();
			String[] proj = {MediaStore.Images.Media.DATA};
			Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
			try {
				cursor.moveToFirst();
				int idx = cursor.getColumnIndex(proj[0]);
				path = cursor.getString(idx);
			} finally {
				cursor.close();
			}
		}
		return path;
	}

	/**
	 * FileWriter without append replaces any existing content. An IOException is logged, not
	 * thrown, and the writer is closed either way.
	 */
	public static void writeText(File file, String content) {
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new FileWriter(file));
			writer.write(content);
			writer.flush();
		} catch (IOException ex) {
			Logger.error(ex);
		} finally {
			closeQuietly(writer);
		}
	}

	/**
	 * Returns only the first line. It returns null for an empty file, and also on any exception,
	 * which is logged. The return inside try still runs finally, so the reader is closed.
	 */
	public static String readFirstLine(File file) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String content = reader.readLine();
			return content;
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			closeQuietly(reader);
		}
		return null;
	}

	/**
	 * Null is ignored, and close failures are printed rather than passed on.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable == null) return;
		try {
			closeable.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

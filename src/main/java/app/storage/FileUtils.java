/*
 * Static helpers for the app's storage folder. setupAppFolder must run first: it picks a parent
 * folder based on scoped storage and permissions, sets the shared rootDir with a trailing slash,
 * and creates the folder. The listing methods, nextIndex and isInitialized all read rootDir. The
 * read helpers load a whole file as text or as bytes.
 */
package app.storage;

import android.os.Environment;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;

public class FileUtils {

	public static String rootDir;
	
	
	/**
	 * dir is appended directly to rootDir. Returned names have the suffix removed, so "3.scn" with
	 * suffix ".scn" gives "3".
	 */
	public static String[] listFileNames(String suffix, String dir) {
		File files = new File(rootDir + dir);
		FileFilter filter = new SuffixFileFilter(suffix);
		File[] nfiles = files.listFiles(filter);
		// listFiles returns null when the path is not a readable directory, and that null is
		// passed on to the caller.
		if (nfiles == null) {
			// Directory doesn't exist
			return null;
		}
				
		String[] names = new String[nfiles.length];
		
		final int suffixLen = suffix.length();
		for (int j = 0; j < nfiles.length; j += 1) {
			String name = nfiles[j].getName();
			names[j] = name.substring(0, name.length() - suffixLen);  
		}
		
		return names;
	}
	
	
	/**
	 * Works like listFileNames on rootDir itself; trim decides whether the suffix is removed.
	 */
	public static String[] listRootFileNames(String suffix, boolean trim) {
		File files = new File(rootDir);
		FileFilter filter = new SuffixFileFilter(suffix);
		File[] nfiles = files.listFiles(filter);
		if (nfiles == null) {
			// Directory doesn't exist
			return null;
		}
		String[] names = new String[nfiles.length];
		
		final int suffixLen = suffix.length();
		for (int j = 0; j < nfiles.length; j += 1) {
			String name = nfiles[j].getName();	
			if (trim) {
				name = name.substring(0, name.length() - suffixLen);
			}
			names[j] = name;
		}
		
		return names;
	}
	
	
	/**
	 * Returns the lowest non-negative integer not yet used as a file name, or -1 when the
	 * directory can't be listed. Each name must parse as an int, or parseInt throws.
	 */
	public static int nextIndex(String dir, String suffix) {
		if (dir == null) {
			String[] values = FileUtils.listRootFileNames(suffix, true);
			
			if (values == null) {
				return -1;
			}
			
			int index = 0;
			int i;
			for (i = 0; i < values.length; i += 1) {
				if (Integer.parseInt(values[i]) == index) {
					index += 1;
					// Restart the scan from the first entry
					i = -1;
				}
			}		
			return index;
			
		} else {				
	
			String[] values = FileUtils.listFileNames(suffix, dir);
			
			if (values == null) {
				return -1;
			}
			
			int index = 0;
			int i;
			for (i = 0; i < values.length; i += 1) {
				if (Integer.parseInt(values[i]) == index) {
					index += 1;
					// Restart the scan from the first entry
					i = -1;
				}
			}		
			return index;
		}
	}

	
	/**
	 * Gets the parent directory for the app folder, or null if storage is not available.
	 */
	private static String getPublicPath(StorageInfo info) {
		// With scoped storage, it uses the app's named external files folder. It falls back to
		// internal files only when that folder is missing and external storage is emulated.
		// Otherwise it needs storage permission: a mounted card gives the named folder on external
		// storage, a removed card gives internal files, and any other state gives null.
		File folder = null;
		if (StorageInfo.scopedStorage) {
			boolean removed = true;
			folder = info.context.getExternalFilesDir("X Air");
			if (folder != null && folder.exists()) {
				removed = false;
			}
			if (removed && Environment.isExternalStorageEmulated()) {
				folder = info.context.getFilesDir();
			}
		} else {
			// Check for permission, then the storage state
			if (info.permissions.hasStoragePermission()) {
				String status = Environment.getExternalStorageState();
				if (status.equals(Environment.MEDIA_MOUNTED)) {		
					folder = new File(Environment.getExternalStorageDirectory(), "X Air");
				} else if (status.equals(Environment.MEDIA_REMOVED)) {
					folder = info.context.getFilesDir();
				}
			}
		}
		return folder == null ? null : folder.getAbsolutePath();
	}
	
	
	public static void setupAppFolder(StorageInfo info, String folderName) throws IOException {
		String parentFolder = FileUtils.getPublicPath(info);
		if (parentFolder == null) {
			throw new IOException("Storage not ready");
		}
		
		File appFolder = new File(parentFolder, folderName);
		
		// rootDir is assigned before the folder is created, so it stays set even when mkdirs
		// fails.
		FileUtils.rootDir = appFolder.getAbsolutePath()+"/";
		
		File folder = new File(rootDir);
		
		if (!folder.exists()) {
			if (!folder.mkdirs()) {
				throw new IOException("Could not create app folder");
			}
		}
		
	}


	public static String readText(File file, int maxLen) throws IOException {
		FileReader freader = new FileReader(file);
		// The buffer holds at most the smaller of the file length and maxLen characters.
		char[] buffer = new char[Math.min((int) file.length(), maxLen)];
		
		// A single read call, so the text can be shorter than the buffer. A return of -1 at end of
		// file becomes an empty string through Math.max.
		int count = freader.read(buffer);
		freader.close();
		
		return new String(buffer, 0, Math.max(count, 0));
	}
	
	
	public static byte[] readBytes(File file) throws IOException {
		FileInputStream reader = new FileInputStream(file);

		// The array is sized from the file length and filled by a single read call.
		int len = (int) file.length();
		byte[] bytes = new byte[len];
		
		reader.read(bytes, 0, len);
		reader.close();
		
		return bytes;
	}

	
	public static boolean isInitialized() {
		return FileUtils.rootDir != null;
	}
}

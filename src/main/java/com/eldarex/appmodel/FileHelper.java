package com.eldarex.appmodel;

import java.io.File;

/**
 * Deletes files of downloaded content.
 */
public class FileHelper {

	/**
	 * Deletes one file.
	 * 
	 * @param path
	 *            the file path
	 * @return true if it was deleted
	 */
	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}
}

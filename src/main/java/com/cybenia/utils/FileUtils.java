package com.cybenia.utils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	public static byte[] readFileBytes(String filename) {
		File file = new File(filename);
		// The buffer is sized from the current length, so the file must fit in an int. Returns
		// null on any read error.
		byte[] fileData = new byte[(int) file.length()];
		try (FileInputStream fis = new FileInputStream(file);
				DataInputStream dis = new DataInputStream(fis)) {
			dis.readFully(fileData);
		} catch (IOException e) {
			Logger.logObjectError("FileUtils", "File Read Error: "
					+ e.getLocalizedMessage());
			return null;
		}
		return fileData;
	}

	/**
	 * Overwrites any existing file. Returns false on error.
	 */
	public static boolean writeFileBytes(String filename, byte[] fileData) {
		File file = new File(filename);
		try (FileOutputStream fos = new FileOutputStream(file)) {
			fos.write(fileData);
			fos.flush();
			return true;
		} catch (IOException e) {
			Logger.logObjectError("FileUtils", "File Write Error: "
					+ e.getLocalizedMessage());
			return false;
		}
	}
}

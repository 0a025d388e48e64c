/*
 * File helpers around the app's external-storage folder. Raw resources go through one shared copy
 * loop, either into a file in that folder or into memory as text. packageName is a process-wide
 * static filled by SetPackageName.
 */
package com.zenverio.healthalarm.framework.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BYFileUtil {

	/**
	 * Set by SetPackageName at launch and when AlarmService starts.
	 */
	public static String packageName;

	private static final String DOCUMENT_FOLDER = "healthalarm";

	public static void SetPackageName(Context context) {
		packageName = context.getPackageName();
	}

	/**
	 * The app's folder on external storage. It ends with "/", so file names are appended directly.
	 */
	public static String GetBaseDocumentPath() {
		return Environment.getExternalStorageDirectory().getPath() + "/" + DOCUMENT_FOLDER + "/";
	}

	public static void CreateFolderWhenNotExist(String folderPath) {
		File folder = new File(folderPath);
		if (!folder.exists()) {
			// mkdirs also creates missing parent folders. Its result is not checked.
			folder.mkdirs();
		}
	}

	public static void DeleteFileWhenExist(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}
	}

	public static boolean IsFileExist(String filePath) {
		return new File(filePath).exists();
	}

	/**
	 * Copies a raw resource into the document folder under fileName, replacing an older copy.
	 */
	public static void copyFileToDocument(Context context, int rawID, String fileName) {
		String folder = GetBaseDocumentPath();
		CreateFolderWhenNotExist(folder);
		try {
			// FileOutputStream truncates an existing file, which is how an older copy gets
			// replaced.
			OutputStream out = new FileOutputStream(folder + fileName);
			copyRawResource(context, rawID, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The whole text of a raw resource, read as UTF-8.
	 */
	public static String getFileText(Context context, int rawID) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copyRawResource(context, rawID, out);
			// Text is decoded only after the whole resource is buffered, so a multi-byte UTF-8
			// character split across two reads still decodes intact.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			// A read failure gives empty text instead of an exception.
			return "";
		}
	}

	private static void copyRawResource(Context context, int rawID, OutputStream out)
			throws IOException {
		InputStream in = context.getResources().openRawResource(rawID);
		byte[] buffer = new byte[4096];
		int count;
		// read returns -1 at end of stream, which ends the loop. The 4096-byte buffer keeps memory
		// use fixed whatever the resource size.
		while ((count = in.read(buffer)) > 0) {
			out.write(buffer, 0, count);
		}
		in.close();
	}
}

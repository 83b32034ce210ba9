/*
 * File helpers. createFile makes a file or directory while holding one shared lock. exists is a
 * null-safe existence check. getFileNameWithoutExtension strips both the directory and the
 * extension from a path.
 */
package com.lb.library;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 与文件相关的功能
 */
public class FileUtil {

	private static final List IMG_EXTENSIONS = new ArrayList(2);
	private static final Object LOCK = new Object();
	private static final byte[] JPG_MAGICS = new byte[]{(byte)0xFF, (byte)0xD8, (byte)0xFF};


	/**
	 * 创建文件/文件夹
	 */
	public static void createFile(String absolutePath, boolean deleteOldFile) {
		synchronized (LOCK) {
			File file = new File(absolutePath);
			// A trailing separator marks a directory, so "/a/b/" makes a directory named b and
			// "/a/b" makes an empty file.
			boolean isDir = absolutePath.endsWith(File.separator);
			if (file.exists()) {
				if (deleteOldFile) {
					file.delete();
				} else {
					return;
				}
			}
			File parent = file.getParentFile();
			// Missing parents are created first, because createNewFile and mkdir do not create
			// parent directories.
			if (!parent.exists()) {
				parent.mkdirs();
			}
			try {
				if (isDir) {
					file.mkdir();
				} else {
					file.createNewFile();
				}
			} catch (IOException e) {
				LogUtil.printError("FileUtil", e);
			}
		}
	}

	/**
	 * 文件是否存在
	 */
	public static boolean exists(String pathname) {
		return pathname != null && new File(pathname).exists();
	}

	/**
	 * 获得文件除开扩展名的部分
	 */
	public static String getFileNameWithoutExtension(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return "";
		}
		if (filePath.endsWith(File.separator)) {
			return "";
		}
		int separatorIndex = filePath.lastIndexOf(File.separatorChar);
		if (separatorIndex < 0 || separatorIndex == filePath.length() - 1) {
			separatorIndex = -1;
		}
		int dotIndex = filePath.lastIndexOf(".");
		// A dot that sits before the last separator belongs to a directory, so it is ignored:
		// "/sd/.x/file" gives "file", while "/sd/pic/a.b.jpg" gives "a.b".
		if (dotIndex <= separatorIndex) {
			dotIndex = filePath.length();
		}
		return filePath.substring(separatorIndex + 1, dotIndex);
	}
}

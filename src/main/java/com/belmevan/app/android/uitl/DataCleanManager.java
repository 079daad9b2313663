/*
 * Measures and empties the app's internal and external cache directories. getTotalCacheSize sums
 * both trees with the recursive getFolderSize and passes the byte count to getFormatSize for a
 * readable string, while the clean methods hand each directory to deleteDir. External storage is
 * used only when its state reports it as mounted.
 */
package com.belmevan.app.android.uitl;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小统计及清除
 */
public class DataCleanManager {

	/**
	 * 缓存总大小（内部缓存+外部缓存）
	 */
	public static String getTotalCacheSize(Context context) throws Exception {
		long cacheSize = getFolderSize(context.getCacheDir());
		// The external cache is counted only when external storage is mounted; a null directory
		// counts as zero in getFolderSize.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cacheSize += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(cacheSize);
	}

	/**
	 * 清除本应用内部缓存(/data/data/包名/cache)
	 */
	public static void cleanInternalCache(Context context) {
		deleteDir(context.getCacheDir());
	}

	/**
	 * 清除外部缓存(/mnt/sdcard/android/data/包名/cache)
	 */
	public static void cleanExternalCache(Context context) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			deleteDir(context.getExternalCacheDir());
		}
	}

	// 删除目录下的内容，保留目录本身
	private static void deleteDir(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		// listFiles can return null when the directory cannot be read, in which case nothing is
		// deleted.
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			// Subdirectories are emptied first because File.delete cannot remove a directory that
			// still has contents.
			if (child.isDirectory()) {
				deleteDir(child);
			}
			child.delete();
		}
	}

	// 目录大小（字节）
	private static long getFolderSize(File file) throws Exception {
		long size = 0;
		if (file == null || !file.exists()) {
			return 0;
		}
		File[] fileList = file.listFiles();
		// listFiles returns null for a plain file (or when listing fails), so the path's own
		// length is used as the size.
		if (fileList == null) {
			return file.length();
		}
		for (File f : fileList) {
			if (f.isDirectory()) {
				size += getFolderSize(f);
			} else {
				size += f.length();
			}
		}
		return size;
	}

	// 格式化大小
	private static String getFormatSize(double size) {
		// Units step by 1024: for example 3,145,728 bytes gives 3072 KB, then 3 MB, which is under
		// 1 GB, so the result is "3.00MB"; anything under 1024 bytes shows as 0KB.
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return "0KB";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "MB";
		}
		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "GB";
		}
		return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP)
				.toPlainString() + "TB";
	}
}

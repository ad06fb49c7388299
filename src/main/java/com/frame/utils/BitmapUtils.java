/*
 * Static helpers that write bytes to a file, check for and delete files, and decode a byte array
 * at a reduced sample size. Saving and the existence check act only while external storage is
 * mounted, whatever directory the path names.
 */
package com.frame.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 简述：Bitmap的辅助类<br>
 */
public class BitmapUtils {
	
	/**
	 * 功能：保存bytes的位图<br>
	 * <p>
	 * @param bytes
	 * @param directoryPath
	 * @param filePath
	 */
	public static void saveBytesToFile(byte[] bytes,String directoryPath,String filePath) {
		String state = Environment.getExternalStorageState();
		// When storage is not mounted nothing is written and no error is reported; write failures
		// below are only printed.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File directory = new File(directoryPath);
			if (!directory.exists()) {
				directory.mkdirs();
			}
			
			File file = new File(filePath);
			try {
				BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
				outputStream.write(bytes);
				outputStream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 功能：是否包含该位图<br>
	 * <p>
	 * @param bitmapPathName
	 * @return	true表示存在，false表示不存在<br>
	 */
	public static boolean fileExists(String bitmapPathName) {
		String state = Environment.getExternalStorageState();
		// Returns false whenever external storage is not mounted, even if the file exists.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return new File(bitmapPathName).exists();
		}
		return false;
	}
	
	/**
	 * 功能：删除文件<br>
	 * <p>
	 * @param path
	 */
	public static void deleteFile(String path) {
		File file = new File(path);
		if (!file.exists()) return ;
		file.delete();
	}
	
	/**
	 * 功能：将字节数组转位图<br>
	 * <p>
	 * @param bytes		输入字节组<br>
	 * @param maxKB		最大的字节流<br>
	 * @return
	 */
	public static Bitmap decodeSampledBitmap(byte[] bytes, int maxKB) {
		if (bytes.length == 0) {
			throw new NullPointerException();
		}
		
		// maxKB must be positive, since 0 divides by zero. Integer division gives the factor: 300
		// KB with maxKB 100 gives 307200 / 102400 = 3, while 50 KB gives 0, which is raised to 1
		// so the image decodes at full size.
		int sampleSize = bytes.length / (maxKB * 1024);	// 设置采样的样式
		
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;	// 设置采样的样式
		if (sampleSize < 1) {
			options.inSampleSize = 1;
		}
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
	}
	
}

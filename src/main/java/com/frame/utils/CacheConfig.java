/*
 * Holds the file cache path and the memory cache map given at construction; the map is kept by
 * reference, so entries added through the caller's map are seen here too.
 */
package com.frame.utils;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Map;

/**
 * 简述：用于对缓存进行配置<br>
 */
public class CacheConfig {
	
	// 文件缓存路径
	private String cachePath;
	
	// 内存缓存
	private Map<String, SoftReference<Bitmap>> cache;
	
	// 是否已经初始化
	private boolean initialized = false;
	
	/**
	 * @param cacheMap
	 */
	public CacheConfig(Map<String, SoftReference<Bitmap>> cacheMap) {
		this.cache = cacheMap;
	}
	
	/**
	 * 功能：设置缓存路径<br>
	 * <p>
	 * @param cachePath2
	 */
	public void setCachePath(String cachePath2) {
		this.cachePath = cachePath2;
	}
	
}

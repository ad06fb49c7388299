/*
 * Sets up resources for loading images off the main thread: a soft-referenced bitmap cache, a set
 * of loading URLs and a cache configuration, all static and shared by every instance. Each
 * constructor call ensures the shared three-thread pool exists and points the shared configuration
 * at the app cache directory.
 */
package com.frame.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 简述：用于异步加载图片<br>
 * 详述：异步图片加载工具类<br>
 */
public class AsyncImageLoader {

	// 用于正在加载的图片队列
	private static HashSet<String> loadingUrls = new HashSet<String>();
	
	// 图片缓存
	private static Map<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
	
	// 缓存配置，包含文件缓存路径
	private static CacheConfig cacheConfig = new CacheConfig(bitmapCache);
	
	// 用于记录处理消息
	private Handler handler;
	
	// 线程池
	private static ExecutorService executor;
	
	/**
	 * @param context
	 */
	public AsyncImageLoader(Context context) {
		// Handler binds to the constructing thread's Looper, so construction must happen on a
		// thread that has one.
		handler = new Handler();
		initExecutor();
		setCacheDir(context.getCacheDir().getAbsolutePath());
	}
	
	/**
	 * 功能：初始化线程池<br>
	 * <p>
	 */
	public static void initExecutor() {
		if (executor == null || executor.isShutdown() || executor.isTerminated()) {
			executor = Executors.newFixedThreadPool(3);
		}
	}
	
	/**
	 * 功能：设置缓存路径<br>
	 * <p>
	 * @param cacheDir
	 */
	public void setCacheDir(String cacheDir) {
		cacheConfig.setCachePath(cacheDir);
	}
	
}

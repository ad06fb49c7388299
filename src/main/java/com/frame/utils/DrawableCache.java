package com.frame.utils;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 简述：drawable的缓存<br>
 */
public class DrawableCache {
	// 用于保存缓存图片<key, value>形式
	// 下面的Drawable是软引用，主要是防止过多的图片存放以用于内存优化
	private HashMap<String, SoftReference<Drawable>> cache = new HashMap<String, SoftReference<Drawable>>(); 
	
	
}

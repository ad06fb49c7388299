/*
 * Keeps only the newest of overlapping requests. Each new request marks every pending one as stale
 * and waits while another is in flight. When a load returns, a stale result is dropped and the
 * newest non-stale request is posted to the handler and run. A current result clears the queue and
 * goes to onMessage if it came from cache, otherwise to onResult. Pending requests are keyed by
 * hashCode.
 */
package com.frame.loader;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.frame.model.LoadRequest;
import com.frame.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 请求队列 <br>
 * 网络请求时，先将之前的请求标记为过期 <br>
 * 
 */
public abstract class RequestQueue extends StreamLoader {

	private HashMap<Integer, LoadRequest> pendingTasks = new HashMap<Integer, LoadRequest>();

	/**
	 * 执行任务
	 * 
	 * @param loadRequest
	 */
	public void executeTask(LoadRequest loadRequest) {

		// With no network the request never enters the queue; its result goes straight to
		// onLoadResult, which also clears any pending tasks.
		if (NetworkUtils.getNetworkType(loadRequest.context) == 0) {
			onLoadResult(loadRequest, 8004);
			return;
		}
 
		synchronized (pendingTasks) {
			// 更新前面的任务为true
			Iterator<Map.Entry<Integer, LoadRequest>> iterator = pendingTasks
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<Integer, LoadRequest> entry = iterator.next();
				entry.getValue().needsRetry = true;
			}

			final int taskHash = loadRequest.hashCode();
			pendingTasks.put(taskHash, loadRequest);
			// Example: A runs alone; B then marks A stale and stays queued. A's result is
			// discarded, and B is reposted and, finding the map empty, starts.
			if (pendingTasks.size() > 1) {
				return;
			}
		}
		loadAsync(loadRequest);
	}

	@Override
	protected void onLoadResult(LoadRequest loadRequest, int responseCode) {

		Message msg = new Message();
		msg.obj = loadRequest;
		msg.what = responseCode;

		if (loadRequest.needsRetry) {
			finishTask(loadRequest);
			return;
		}
		clearPending();
		dispatchMessage(msg);
	}

	/**
	 * 清除正在请求的队列 <br>
	 */
	@SuppressLint("UseSparseArrays")
	private void clearPending() {
		synchronized (pendingTasks) {
			pendingTasks.clear();
		}
	}

	private void dispatchMessage(Message msg) {

		LoadRequest loadRequest = (LoadRequest) msg.obj;
		if (loadRequest.fromCache) {
			onMessage(msg);
		} else {
			onResult(msg);
		}

	}

	/**
	 * 移除已过期的任务，并重新发送队列中未过期的请求
	 * 
	 * @param loadRequest
	 */
	private void finishTask(LoadRequest loadRequest) {
		synchronized (pendingTasks) {
			pendingTasks.remove(loadRequest.hashCode());
			LoadRequest qTargetRequest = null;
			Iterator<Map.Entry<Integer, LoadRequest>> iterator = pendingTasks
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<Integer, LoadRequest> entry = iterator.next();
				final LoadRequest _loadRequest = entry.getValue();
				if (!_loadRequest.needsRetry) {
				 
					// executeTask marks every earlier entry stale, so only the most recent request
					// can be picked here.
					qTargetRequest = _loadRequest;
				}
			}
			pendingTasks.clear();
			if (qTargetRequest != null) {
				Message msg = new Message();
				msg.obj = qTargetRequest;
				handler.sendMessage(msg);
			}
		}
	}

 
	/**
	 * 执行结果
	 * @param msg
	 */
	public abstract void onResult(Message msg);


	/**
	 * 消息
	 * 
	 * @param msg
	 */
	public abstract void onMessage(Message msg);

	/**
	 * Built with no Looper argument, so it is bound to the thread that created this queue, and
	 * reposted requests restart there.
	 */
	protected final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				LoadRequest loadRequest = (LoadRequest) msg.obj;
				executeTask(loadRequest);
			}
		}

	};
}

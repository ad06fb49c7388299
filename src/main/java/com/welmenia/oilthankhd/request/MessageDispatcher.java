/*
 * Request dispatcher that runs tasks through RequestQueue and routes their results back to each
 * task's handler. onResult parses MESSAGE_GET_SUCCESS responses with the task's parser, turns an
 * empty response or a parse exception into MESSAGE_FAILED, and passes the three other success
 * codes through unchanged. onMessage goes through handler2, which drops a message when the task's
 * page is null or past the resumed state and forwards each code only if the task's matching notify
 * flag is set.
 */
package com.welmenia.oilthankhd.request;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.frame.activity.BaseActivity;
import com.frame.loader.RequestQueue;
import com.frame.utils.LogUtils;

public class MessageDispatcher extends RequestQueue
{
	public final static int MESSAGE_GET_SUCCESS = 8000;
	public final static int MESSAGE_POST_LOGGED_SUCCESS = 8002;
	public final static int MESSAGE_POST_UNLOGGED_SUCCESS = 8003;
	public final static int MESSAGE_GET_UNLOGGED_SUCCESS = 8004;
	public final static int MESSAGE_FAILED = 8005;

	public static MessageDispatcher instance;

	/**
	 * Returns the static instance when it is set; otherwise it returns a new dispatcher that is
	 * not stored, so each such call gives a separate object.
	 */
	public static MessageDispatcher clearPending()
	{
		if (instance == null)
		{
			return new MessageDispatcher();
		}
		return instance;
	}

	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that constructs the dispatcher.
	 */
	protected final Handler handler2 = new Handler()
	{

		@Override
		public void handleMessage(Message message)
		{
			final RequestTask task = ((RequestTask) (message.obj));
			// Casting a null page yields null without throwing, so the null test below still
			// works; any non-null page must be a BaseActivity. States of 4 and below pass the
			// check.
			BaseActivity activity = (BaseActivity) task.page;

			// only forward while the page is at most resumed
			if (task.page == null || activity.mPageState > 4)
			{
				return;
			}
			switch (message.what){
				case MESSAGE_GET_SUCCESS:
					int flag = task.response.contains("success") ? 0:1;
					break;
				case MESSAGE_POST_LOGGED_SUCCESS:{
					if(!task.notifyPostLogged){
						return;
					}
					// A new Message is sent because the one being handled still belongs to this
					// handler's dispatch.
					Message msg = new Message();
					msg.obj = task;
					msg.what = MESSAGE_POST_LOGGED_SUCCESS;
					task.handler.sendMessage(msg);
					break;
				}
				case MESSAGE_POST_UNLOGGED_SUCCESS:{
					if(!task.notifyPostUnlogged){
						return;
					}
					Message msg = new Message();
					msg.obj = task;
					msg.what = MESSAGE_POST_UNLOGGED_SUCCESS;
					task.handler.sendMessage(msg);
					break;
				}
				case MESSAGE_GET_UNLOGGED_SUCCESS:{
					if(!task.notifyGetUnlogged){
						return;
					}
					Message msg = new Message();
					msg.obj = task;
					msg.what = MESSAGE_GET_UNLOGGED_SUCCESS;
					task.handler.sendMessage(msg);
					break;
				}
				case MESSAGE_FAILED:{
					if(!task.notifyFailed){
						return;
					}
					Message msg = new Message();
					msg.obj = task;
					msg.what = MESSAGE_FAILED;
					task.handler.sendMessage(msg);
					break;
				}
			}
		}

	};

	public MessageDispatcher()
	{
	}

	public static MessageDispatcher getInstance()
	{
		return clearPending();
	}

	public void dispatch(RequestTask task)
	{
		executeTask(task);
	}

	public void addRequest(RequestTask task)
	{
		dispatch(task);
	}

	@Override
	public void onMessage(Message msg)
	{
		handler2.sendMessage(msg);
	}

	@Override
	public void onResult(Message msg)
	{
		final RequestTask task = (RequestTask) msg.obj;
		LogUtils.debug("0000", "data= "+task.response);
		// MESSAGE_FAILED and any other code are not forwarded from here.
		switch (msg.what)
		{
		case MESSAGE_GET_SUCCESS:
			msg = new Message();
			if (!TextUtils.isEmpty(task.response)){
				try{
					task.result = task.parser.parse(task.response);
					msg.obj = task;
					msg.what = MESSAGE_GET_SUCCESS;
				}catch (Exception e){
					e.printStackTrace();
					msg.obj = task;
					msg.what = MESSAGE_FAILED;
				}
			}else{
				msg.obj = task;
				msg.what = MESSAGE_FAILED;
			}
			task.handler.sendMessage(msg);
			break;
		case MESSAGE_POST_LOGGED_SUCCESS:
		case MESSAGE_POST_UNLOGGED_SUCCESS:
		case MESSAGE_GET_UNLOGGED_SUCCESS:
			task.handler.sendMessage(msg);
			break;
		}
	}
}

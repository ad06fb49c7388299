/*
 * Shows a message detail screen whose title, time and HTML body arrive as Intent extras, with
 * images in the body resolved by imageGetter. onCreate installs StrictMode policies, binds views,
 * reads the extras and starts ContentLoader on a separate thread. The loader swaps an <img>
 * placeholder for a tag pointing at the imageurl extra, then parses the HTML, which calls
 * imageGetter and may hit the network. It then signals handler, which hides the progress layout
 * and shows the parsed text. Leaving the screen finishes it in onStop.
 */
package com.welmenia.oilthankhd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.db.yDBHelper;
import com.frame.utils.LogUtils;
import com.frame.utils.UtilHelper;
import com.frame.utils.ySysInfoUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint("NewApi")
public class ShowMessageAty extends Activity implements View.OnClickListener {

	private TextView contentView;
	private TextView timeView;
	private TextView titleView;
	private ImageView imageView;
	private String imageUrl;

	/**
	 * The thread policy logs disk and network access on the calling thread. The VM policy kills
	 * the process when a leaked SQLite object is detected.
	 */
	public static void setStrictPolicy() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());
	}

	/**
	 * Html.fromHtml calls this on the loader thread, so the network fetch below does not run on
	 * the UI thread.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {

			String key = source;

			// A locally stored copy found through yDBHelper is used when its file exists;
			// otherwise the image is downloaded from the source URL.
			String path = yDBHelper.getImagePath(key);

			File file = new File(path);

			if (file.exists()) {

				Drawable drawable = Drawable.createFromPath(path);
				DisplayMetrics dm = ySysInfoUtils.getDisplayMetrics(ShowMessageAty.this);

				// Scales to the screen width minus 80 while keeping the aspect ratio. For example,
				// width 1080 and a 500x300 image give bounds of 1000 by 600.
				float widthInDpi = dm.widthPixels - 80;

				float x = drawable.getIntrinsicWidth();

				float heightInPixel = widthInDpi / x
						* drawable.getIntrinsicHeight();

				drawable.setBounds(0, 0, dm.widthPixels - 80,
						(int) heightInPixel);

				return drawable;

			} else {

				URL url;
				try {
					url = new URL(source);

					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();
					connection.setDoInput(true);
					connection.connect();
					InputStream input = connection.getInputStream();
					Drawable drawable = Drawable.createFromStream(input, "");
					input.close();
					connection.disconnect();
					Log.i("RG", "url---loading=" + url);

					DisplayMetrics dm = ySysInfoUtils.getDisplayMetrics(ShowMessageAty.this);

					// Downloaded images use the full screen width for the ratio, then subtract 50
					// from both bound dimensions. For example, width 1080 and a 540x200 image give
					// height 400 and bounds of 1030 by 350.
					float widthInDpi = dm.widthPixels;
					if (drawable != null) {

						float x = drawable.getIntrinsicWidth();
						float heightInPixel = widthInDpi / x
								* drawable.getIntrinsicHeight();

						drawable.setBounds(0, 0, (int) dm.widthPixels - 50,
								(int) heightInPixel - 50);

						return drawable;
					}

					// A failed decode, or any exception below, yields the rr_side drawable instead
					// of null.
					return getResources().getDrawable(R.drawable.rr_side);
				} catch (Exception e) {

					e.printStackTrace();

					return getResources().getDrawable(R.drawable.rr_side);
				}

			}

		}
	};

	protected void initViews() {
		progressLayout = (LinearLayout) findViewById(R.id.show_progress_layout);
		leftTitle = (TextView) findViewById(R.id.left_title);
		leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
		centerTitle = (TextView) findViewById(R.id.center_title);
		contentView = (TextView) findViewById(R.id.message_context);
		timeView = (TextView) findViewById(R.id.message_time);
		titleView = (TextView) findViewById(R.id.message_title);
		imageView = (ImageView) findViewById(R.id.message_show_img);

		utilHelper = new UtilHelper();
	}

	protected void setListeners() {
		leftTitle.setOnClickListener(this);
		leftLayout.setOnClickListener(this);
	}

	private RelativeLayout leftLayout;
	private TextView leftTitle;
	private TextView centerTitle;

	private UtilHelper utilHelper;

	private LinearLayout progressLayout;

	private String content;
	private Thread loadThread;

	protected void loadIntentData() {
		// Initialized before the loader thread starts, since imageGetter queries yDBHelper.
		yDBHelper.init(this);

		((ImageView) findViewById(R.id.left_image))
				.setImageResource(R.drawable.back_icon);

		centerTitle.setText("信息详情");

		Intent intent = this.getIntent();
		String title = intent.getExtras().getString("title");
		content = intent.getExtras().getString("content");
		String time = intent.getExtras().getString("time");
		imageUrl = intent.getExtras().getString("imageurl");
		timeView.setText(time);
		titleView.setText(title);

		contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
		// Only the last movement method stays in effect; LinkMovementMethod also scrolls and makes
		// links tappable.
		contentView.setMovementMethod(LinkMovementMethod.getInstance());

		LogUtils.debug("", "imageurl=" + imageUrl);

		loadThread = new Thread(new ContentLoader());

		loadThread.start();

	}

	Spanned parsedContent = null;
	/**
	 * Created on the UI thread along with the activity, so handleMessage runs there and may touch
	 * views. The loader sets parsedContent before it sends the message.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			progressLayout.setVisibility(View.GONE);

			if (TextUtils.isEmpty(content)) {
				contentView.setText("");
			} else {
				if (content.contains("<img>")) {

					contentView.setText(parsedContent);

				} else {

					contentView.setText(parsedContent);
				}
			}

			super.handleMessage(msg);

		}
	};

	class ContentLoader implements Runnable {

		@Override
		public void run() {

			// The progress layout is shown through runOnUiThread because this code runs on the
			// loader thread.
			runOnUiThread(new Runnable() {
				public void run() {
					progressLayout.setVisibility(View.VISIBLE);
				}
			});
			if (TextUtils.isEmpty(content)) {
				handler.sendEmptyMessage(1);
				return;
			} else {
				if (content.contains("<img>")) {

					// For example, content a<img>b with imageurl X becomes a<img src=X  width=100
					// height=500 >b, so imageGetter receives X.
					String newContent = content.replace("<img>", "<img src="
							+ imageUrl + "  width=100  height=500 >");
					parsedContent = Html.fromHtml(newContent, imageGetter, null);

				} else {

					parsedContent = Html.fromHtml(content, imageGetter, null);
				}
			}
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}

	}

	@Override
	protected void onStop() {

		// Finishing in onStop means leaving the screen closes it instead of keeping it in the back
		// stack.
		finish();
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_title:
		case R.id.left_layout:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.show_message);
		setStrictPolicy();
		// initViews must come before loadIntentData, which uses the title and content views and
		// starts the loader that shows progressLayout.
		initViews();
		loadIntentData();
		setListeners();

	}

}

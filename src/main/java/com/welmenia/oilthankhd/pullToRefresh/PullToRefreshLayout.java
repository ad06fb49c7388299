/*
 * Stacks its first three children as header, content and footer, and shifts them vertically while
 * the user drags, to give pull-down refresh and pull-up load-more. dispatchTouchEvent turns finger
 * movement into pullDownDistance (zero or positive) or pullUpDistance (zero or negative). It also
 * moves the state through INIT, the RELEASE_TO_* states and REFRESHING/LOADING, and calls
 * OnRefreshListener on release. onLayout places all three children at the sum of the two
 * distances. After a release, or a call to refreshFinish/loadMoreFinish, a Timer posts a message
 * every 5 ms to updateHandler, which shrinks that offset step by step until the header or footer
 * is hidden or held at its threshold.
 */
package com.welmenia.oilthankhd.pullToRefresh;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmenia.oilthankhd.R;

import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("ALL")
public class PullToRefreshLayout extends RelativeLayout {

    // 定义状态
    private int state = 0;
    /**
     * Values held in state; setState only updates views for INIT through LOADING, so DONE changes
     * just the field.
     */
    private final static int INIT = 0;//该状态为下拉或者上拉的初始状态,既不下拉，也不上拉
    private final static int RELEASE_TO_REFRESH = 1;//该状态为下拉且下拉距离够大，可以刷新的状态
    private final static int REFRESHING = 2; //该状态为下拉刷新的刷新状态
    private final static int RELEASE_TO_LOAD = 3;//该状态为上拉且上拉距离够大，可以加载的状态
    private final static int LOADING = 4;//该状态为上拉加载的刷新状态
    private final static int DONE = 5;//该状态为下拉刷新或上拉加载完成状态

    /**
     * Header offset in pixels, kept between 0 and the layout's measured height while dragging.
     */
    public float pullDownDistance = 0;//下拉的距离
    /**
     * Footer offset, stored as a negative number so that adding it to pullDownDistance moves the
     * children up.
     */
    private float pullUpDistance = 0;//上拉的距离

    // 刷新回调接口
    private OnRefreshListener refreshListener;

    // 按下Y坐标，上一个事件点Y坐标
    private float downY, lastY;

    /**
     * Both thresholds are replaced on first layout by the measured height of the first child of
     * the header and of the footer.
     */
    private float refreshThreshold = 200;//上下拉到达事件的高度
    private float loadThreshold = 200;
    // 移动因子， 按下移动这么多距离，header会跟着移动一段距离
    private float dampingFactor = 2.0f;
    private Context appContext;
    // 第一次执行布局
    private boolean initialized = false;
    // 这两个变量是用来控制pull的方向的，如果不加控制，当情况满足可上拉又可下拉时没法下拉
    private boolean pullDownEnabled = true;
    /**
     * Reset to true on every ACTION_DOWN; when a drag reverses through zero, the side being left
     * is disabled so the next moves can feed the other distance.
     */
    private boolean pullUpEnabled = true;

    /**
     * Drives the roll-back; created in init, so it exists before any touch or layout.
     */
    private TimerHelper timerHelper;
    // 均匀旋转动画
    private RotateAnimation rotateAnimation;
    // 箭头动画
    private RotateAnimation reverseAnimation;
    // 回滚速度
    public float scrollStep = 8.0f;

    /**
     * Taken by index in the first onLayout, so the header, content and footer must be children 0,
     * 1 and 2 in that order.
     */
    private View headerView;
    private View contentView;

    private View footerView;

    private View pullIcon, refreshingIcon, stateIcon;//下拉箭头,刷新icon,指向或者对号的icon

    private View pullupIcon, loadingIcon, loadstateIcon;//上拉箭头,loadingIcon,指向或者对号的icon
    private TextView stateText, loadstateText;//下拉刷新、松开刷新等状态文字
    // 执行自动回滚的handler
    Handler updateHandler = new Handler() {
        // Runs on the thread whose Looper the Handler was bound to at construction, once per timer
        // tick, and moves the offset one step back toward zero.
        @Override
        public void handleMessage(Message msg) {
            // Step grows with the offset: at zero it is 8 px, and with the offset at half the
            // measured height tan(π/4) = 1 gives 13 px, so long pulls retract faster.
            scrollStep = (float) (8.0 + 5.0f * Math.tan(Math.PI / 2 / getMeasuredHeight() * (pullDownDistance + Math.abs(pullUpDistance))));
            // 如果下拉距离没达到刷新的距离且header没有完全隐藏(有可能存在隐藏了但是下拉距离并没有减完)
            if (!holding) {
                // Unless the user dragged during a refresh, the header stops at the refresh
                // threshold and the timer is cancelled, keeping the spinner visible until
                // refreshFinish. The footer branch does the same for loading.
                if (state == REFRESHING && pullDownDistance <= refreshThreshold) {
                    // 拉动的距离就保持在下拉刷新距离
                    pullDownDistance = refreshThreshold;
                    timerHelper.cancelTask();
                } else if (state == LOADING && -pullUpDistance <= loadThreshold) {
                    // 拉动的距离就保持在上拉加载距离
                    pullUpDistance = -loadThreshold;
                    timerHelper.cancelTask();
                }
            }

            // Only one distance is non-zero at a time, so only one of them moves per tick.
            if (pullDownDistance > 0)
                pullDownDistance -= scrollStep;
            else if (pullUpDistance < 0)
                pullUpDistance += scrollStep;

            // 首先判断是否隐藏了header或footer
            if (pullDownDistance < 0) {
                // 已完成回弹
                pullDownDistance = 0;
                // An overshoot below zero means the header is fully hidden: the offset is clamped
                // to 0, DONE or INIT returns to INIT, and the timer stops.
                pullIcon.clearAnimation();
                if (state != REFRESHING && state != LOADING) {
                    setState(INIT);
                }
                timerHelper.cancelTask();
                // 通知listView,view发生改变
                requestLayout();
            }
            // Same completion step for the footer, whose distance overshoots above zero.
            if (pullUpDistance > 0) {
                pullUpDistance = 0;
                pullupIcon.clearAnimation();
                if (state != REFRESHING && state != LOADING) {
                    setState(INIT);
                }
                timerHelper.cancelTask();
                // 通知listView,view发生改变
                requestLayout();
            }
            Log.d("handle", "handle");
            // Re-layout each tick so onLayout picks up the new offset.
            requestLayout();
            // Stops the timer once both distances are back to zero, even if neither clamp branch
            // ran this tick.
            if (pullDownDistance + Math.abs(pullUpDistance) == 0) {
                timerHelper.cancelTask();
            }
        }

    };
    /**
     * Set when the user drags during REFRESHING or LOADING, and read by updateHandler to skip
     * pinning the header or footer at its threshold.
     */
    private boolean holding = false;

    // 初始化一次,创建Timer
    public PullToRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Starts ticks at once, then every 5 ms; scheduleTask cancels any task already running first.
     */
    private void startTimer() {
        timerHelper.scheduleTask(5);
    }

    // 状态变更
    private void setState(int state) {
        // The field is stored before the switch, so DONE is recorded even though it reaches the
        // default branch.
        this.state = state;
        switch (this.state) {
            case INIT:
                stateIcon.setVisibility(GONE);
                stateText.setText(R.string.pull_to_refresh);
                pullIcon.clearAnimation();
                pullIcon.setVisibility(VISIBLE);

                loadstateIcon.setVisibility(GONE);
                loadstateText.setText(R.string.pullup_to_load);
                pullupIcon.clearAnimation();
                pullupIcon.setVisibility(VISIBLE);
                break;
            case RELEASE_TO_REFRESH:
                stateText.setText(R.string.release_to_refresh);
                pullIcon.startAnimation(reverseAnimation);
                break;
            case REFRESHING:
                pullIcon.clearAnimation();
                refreshingIcon.setVisibility(VISIBLE);
                pullIcon.setVisibility(INVISIBLE);
                refreshingIcon.startAnimation(rotateAnimation);
                stateText.setText(R.string.refreshing);
                break;
            case RELEASE_TO_LOAD:
                loadstateText.setText(R.string.release_to_load);
                pullupIcon.startAnimation(reverseAnimation);
                break;
            case LOADING:
                pullupIcon.clearAnimation();
                loadingIcon.setVisibility(VISIBLE);
                pullupIcon.setVisibility(INVISIBLE);
                loadingIcon.startAnimation(rotateAnimation);
                loadstateText.setText(R.string.refresh_loading);
                break;
            // DONE lands here and leaves the icons and text as they were, for example the hidden
            // spinner set by refreshFinish.
            default:
                return;
        }
    }

    /**
     * Loads both rotation animations and gives them a linear interpolator, so the spinner turns at
     * a constant speed.
     */
    private void init(Context context) {
        appContext = context;
        timerHelper = new TimerHelper(updateHandler);
        reverseAnimation = (RotateAnimation) AnimationUtils.loadAnimation(
                context, R.anim.reverse_anim);
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(
                context, R.anim.rotating);

        LinearInterpolator interpolator = new LinearInterpolator();
        reverseAnimation.setInterpolator(interpolator);
        rotateAnimation.setInterpolator(interpolator);
    }

    /**
     * Lets either direction start a pull again at the beginning of a new gesture.
     */
    private void resetPullFlags() {
        pullDownEnabled = true;
        pullUpEnabled = true;
    }

    /**
     * Needs headerView and footerView, so it is called only from the first onLayout, after they
     * are taken from the children.
     */
    private void initViews() {

        pullIcon = headerView.findViewById(R.id.pull_icon);
        stateText = (TextView) headerView.findViewById(R.id.state_tv);
        refreshingIcon = headerView.findViewById(R.id.refreshing_icon);
        stateIcon = headerView.findViewById(R.id.state_iv);
        //
        pullupIcon = footerView.findViewById(R.id.pullup_icon);
        loadstateText = (TextView) footerView.findViewById(R.id.loadstate_tv);
        loadingIcon = footerView.findViewById(R.id.loading_icon);
        loadstateIcon = footerView.findViewById(R.id.loadstate_iv);

    }

    /**
     * Tracks the gesture before children see it, then forwards the event, rewritten as
     * ACTION_CANCEL once the offset passes 8 px. It returns true in every case.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // A new touch stops any roll-back in progress, so the header stays where the finger
            // caught it.
            case MotionEvent.ACTION_DOWN:
                // 首先拦截down事件,记录y坐标
                downY = ev.getY();
                lastY = downY;
                // 手指刚按下时，停止计时器，动画
                timerHelper.cancelTask();
                touchMode = TOUCH_DOWN;
                resetPullFlags();
                break;
            // 仅限单点触摸
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second pointer sets this mode, and the next ACTION_MOVE only restores
                // TOUCH_DOWN and updates lastY, so the jump between pointers is not added to the
                // offset.
                touchMode = TOUCH_MULTI_POINT;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = TOUCH_MULTI_POINT;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TOUCH_DOWN) {
                    // A pull down continues while the header is already out, or starts if the
                    // content reports canPullDown, down is enabled and no load is running.
                    if ((pullDownDistance > 0 || (((Pullable) contentView).canPullDown() && pullDownEnabled && state != LOADING))) {
                        pullDownDistance += (ev.getY() - lastY) / dampingFactor;
                        // Dragging back past zero clamps the header at 0 and hands later moves to
                        // the pull-up branch.
                        if (pullDownDistance < 0) {
                            pullDownDistance = 0;
                            pullDownEnabled = false;
                            pullUpEnabled = true;
                        }
                        // Caps the offset at the layout's own height.
                        if (pullDownDistance > getMeasuredHeight())
                            pullDownDistance = getMeasuredHeight();
                        // Dragging while REFRESHING sets holding, so updateHandler will not pin
                        // the header at the threshold.
                        if (state == REFRESHING) {
                            // 正在刷新的时候触摸移动
                            holding = true;
                        }
                    } else if (pullUpDistance < 0 || (((Pullable) contentView).canPullUp() && pullUpEnabled && state != REFRESHING)) {
                        pullUpDistance += (ev.getY() - lastY) / dampingFactor;
                        // Mirror of the pull-down clamp: crossing zero hands control back to the
                        // pull-down branch.
                        if (pullUpDistance > 0) {
                            pullUpDistance = 0;
                            pullDownEnabled = true;
                            pullUpEnabled = false;
                        }
                        if (pullUpDistance < -getMeasuredHeight())
                            pullUpDistance = -getMeasuredHeight();

                        if (state == LOADING) {
                            // 正在刷新的时候触摸移动
                            holding = true;
                        }
                    } else
                        resetPullFlags();
                } else
                    touchMode = TOUCH_DOWN;

                // Damping is then recomputed from the new offset as 2 + 2·tan(π/2·offset/height).
                // At zero it is 2, so a 40 px finger move adds 20 px; at half the height it is 4,
                // and the same move adds 10 px.
                lastY = ev.getY();
                // 根据下拉距离改变比例
                dampingFactor = (float) (2.0f + 2 * Math.tan(Math.PI / 2 / getMeasuredHeight() * (pullDownDistance + Math.abs(pullUpDistance))));
                if (pullDownDistance > 0 || pullUpDistance < 0)
                    //调用onLayout
                    requestLayout();
                //准备状态
                if (pullDownDistance > 0) {
                    // Going back under the threshold returns RELEASE_TO_REFRESH or DONE to INIT,
                    // and reaching it moves INIT to RELEASE_TO_REFRESH. A 200 px threshold with a
                    // 210 px offset therefore arms a refresh.
                    if (pullDownDistance <= refreshThreshold
                            && (state == RELEASE_TO_REFRESH || state == DONE)) {
                        setState(INIT);
                    }
                    // 如果下拉距离大于等于刷新的值,进入可以刷新状态
                    if (pullDownDistance >= refreshThreshold
                            && state == INIT) {
                        setState(RELEASE_TO_REFRESH);
                    }
                } else if (pullUpDistance < 0) {
                    if (-pullUpDistance <= loadThreshold
                            && (state == RELEASE_TO_LOAD || state == DONE)) {
                        setState(INIT);
                    }
                    // 如果上拉距离大于等于加载的值,进入可以加载状态
                    if (-pullUpDistance >= loadThreshold
                            && state == INIT) {
                        setState(RELEASE_TO_LOAD);
                    }
                }
                // 因为刷新和加载操作不能同时进行,所以pullDownDistance和pullUpDistance不会同时不为0,因此这里用(pullDownDistance+Math.abs(pullUpDistance))就可以不对当前状态作区分了
                if ((pullDownDistance + Math.abs(pullUpDistance)) > 8) {
                    //防止下拉过程中误触发长按事件和点击事件
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            // On release, only an armed state starts a refresh or load; any other release just
            // rolls back.
            case MotionEvent.ACTION_UP:
                // Clearing holding here lets the timer stop the header at the threshold when the
                // release was past it; a shorter release leaves holding as the drag set it.
                if (pullDownDistance > refreshThreshold || -pullUpDistance > loadThreshold)
                // 正在刷新时往下拉释放后下拉头不隐藏
                {
                    holding = false;
                }
                // The state changes before the listener is called, so a listener that calls
                // refreshFinish right away moves it on to DONE.
                if (state == RELEASE_TO_REFRESH) {
                    setState(REFRESHING);
                    // 刷新操作
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    setState(LOADING);
                    // 加载操作
                    if (refreshListener != null) {
                        refreshListener.onLoadMore(this);
                    }
                }
                // 开启计时器
                startTimer();
                break;
        }
        // The possibly cancelled event still reaches the children, but the result is ignored so
        // this view keeps receiving the gesture.
        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * TOUCH_MULTI_POINT marks a move that must only resync lastY instead of changing the offset.
     */
    private final static int TOUCH_DOWN = 0;
    private final static int TOUCH_MULTI_POINT = -1;


    private int touchMode = TOUCH_DOWN;

    /**
     * Lays the header out just above the content and the footer just below it, all moved by the
     * combined offset. With pullDownDistance 120, the header's bottom and the content's top are at
     * y = 120.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.d("Test", "Test");
        // First layout: take the children, look up their inner views and measure the thresholds,
        // once measuring has given real heights.
        if (!initialized) {
            headerView = getChildAt(0);
            contentView = getChildAt(1);
            footerView = getChildAt(2);
            initialized = true;
            initViews();
            refreshThreshold = ((ViewGroup) headerView).getChildAt(0).getMeasuredHeight();
            loadThreshold = ((ViewGroup) footerView).getChildAt(0).getMeasuredHeight();
        }
        // 改变子控件的布局
        // 这里主要用header和footer的layout实现
        headerView.layout(0,
                (int) (pullDownDistance + pullUpDistance - headerView.getMeasuredHeight()),
                headerView.getMeasuredWidth(), (int) (pullDownDistance + pullUpDistance));
        contentView.layout(0, (int) (pullDownDistance + pullUpDistance),
                contentView.getMeasuredWidth(), (int) (pullDownDistance + pullUpDistance
                        + contentView.getMeasuredHeight()));
        footerView.layout(0,
                (int) (pullDownDistance + pullUpDistance + contentView.getMeasuredHeight()),
                footerView.getMeasuredWidth(),
                (int) (pullDownDistance + pullUpDistance + contentView.getMeasuredHeight()) + footerView.getMeasuredHeight());

    }

    /**
     * 刷新完成后由监听者调用，收起下拉头
     */
    public void refreshFinish() {
        // Hides the spinner, sets DONE and starts the roll-back. Because holding was not set, the
        // header first settles at the threshold and then retracts fully once the state is no
        // longer REFRESHING.
        refreshingIcon.clearAnimation();
        refreshingIcon.setVisibility(GONE);
        setState(DONE);
        startTimer();
    }

    /**
     * 加载完成后由监听者调用，收起上拉头
     */
    public void loadMoreFinish() {
        // Footer counterpart of refreshFinish: hides the loading spinner and lets the timer
        // retract the footer.
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(GONE);
        setState(DONE);
        startTimer();
    }

    /**
     * 刷新监听类
     */
    public interface OnRefreshListener {
        /**
         * 刷新操作
         */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /**
         * 加载操作
         */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * The listener may be null, in which case releases still change state but call nothing.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }


    /**
     * Wraps one Timer and at most one repeating task, which posts to the given handler so the view
     * is only changed from that handler's thread.
     */
    class TimerHelper {
        private Timer timer;
        private Handler handler;
        private UpdateTask task;

        public TimerHelper(Handler handler) {
            this.handler = handler;
            timer = new Timer();
        }

        public void cancelTask() {
            if (task != null) {
                task.cancel();
                task = null;
            }
        }

        /**
         * Replaces any running task, so repeated calls never stack several tick streams.
         */
        public void scheduleTask(long delay) {
            if (task != null) {
                task.cancel();
                task = null;
            }
            task = new UpdateTask(handler);
            // Zero initial delay, then repeats every delay milliseconds on the Timer's own thread.
            timer.schedule(task, 0, delay);
        }

        class UpdateTask extends TimerTask {
            private Handler handler;

            public UpdateTask(Handler handler) {
                this.handler = handler;
            }

            @Override
            public void run() {
                // Sends an empty message; handleMessage ignores its contents and only uses it as a
                // tick.
                handler.obtainMessage().sendToTarget();
            }
        }
    }

}

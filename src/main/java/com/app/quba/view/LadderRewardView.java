/*
 * Counts whole seconds spent on the current page and shows them as a level and the progress within
 * it. start posts a tick every second that adds one to the page's count and redraws. stop and
 * detaching cancel the tick, and setPage changes which count is shown and increased.
 */
package com.app.quba.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 阅读奖励阶梯：start 后按秒累计本页面（setPage）的停留时间，stop 暂停；每满一级的时长升一级，
 * 显示当前级数与本级已过的秒数。各页面的时间分别累计。
 */
public class LadderRewardView extends TextView {

    public static final int DEFAULT_MODE = 0;
    /** 每一级需要的秒数。 */
    static final int STEP_SECONDS = 30;

    /**
     * Static, so counts outlive the view and every instance shares them. A page with no entry
     * counts as zero.
     */
    private static final Map<String, Integer> SECONDS = new HashMap<>();

    private String page = "";
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Integer s = SECONDS.get(page);
            SECONDS.put(page, s == null ? 1 : s + 1);
            show();
            postDelayed(this, 1000);
        }
    };

    public LadderRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPage(String page) {
        this.page = page;
        show();
    }

    public void start(int mode) {
        // Guards against posting a second tick, which would count two seconds per real second.
        if (!running) {
            running = true;
            postDelayed(tick, 1000);
        }
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
    }

    private void show() {
        Integer s = SECONDS.get(page);
        int seconds = s == null ? 0 : s;
        // 65 seconds give level 65 / 30 + 1 = 3 and 65 % 30 = 5, shown as level 3 with 5/30
        // seconds.
        setText("第" + (seconds / STEP_SECONDS + 1) + "级 " + seconds % STEP_SECONDS + "/" + STEP_SECONDS + "秒");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}

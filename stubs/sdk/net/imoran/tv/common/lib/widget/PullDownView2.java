/*
 * Stand-in for the net.imoran.tv.common.lib utility library, which no registry serves: its
 * pull-to-refresh layout. Written from the app's calls; it keeps the library's names as the app
 * calls them.
 */
package net.imoran.tv.common.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Holds one scrolling child under a header. Dragging down while the child is at its top opens
 * the header; letting go past the mark starts an update and calls UpdateHandle.onUpdate. The
 * header stays open until endUpdate.
 */
public class PullDownView2 extends LinearLayout {

    public interface UpdateHandle {
        void onUpdate();
    }

    private final TextView header;
    private final int trigger;
    private final int touchSlop;
    private UpdateHandle updateHandle;
    private boolean updating;
    private float downY;
    private Date lastUpdate;

    public PullDownView2(Context context) {
        this(context, null);
    }

    public PullDownView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        trigger = Math.round(60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setUpdateHandle(UpdateHandle handle) {
        this.updateHandle = handle;
    }

    /** Opens the header as updating, without calling the handle. */
    public void startUpdate() {
        updating = true;
        header.setText("正在刷新...");
        setHeaderHeight(trigger);
    }

    /** Closes the header; date is shown as the last update time on the next pull. */
    public void endUpdate(Date date) {
        updating = false;
        lastUpdate = date;
        setHeaderHeight(0);
    }

    private void setHeaderHeight(int height) {
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        lp.height = height;
        header.setLayoutParams(lp);
    }

    private boolean contentAtTop() {
        View content = getChildCount() > 1 ? getChildAt(1) : null;
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return !updating && ev.getY() - downY > touchSlop && contentAtTop();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (updating) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int height = (int) Math.max(0, (ev.getY() - downY) / 2);
                String hint = height >= trigger ? "松开刷新" : "下拉刷新";
                if (lastUpdate != null) {
                    hint += "\n上次更新 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(lastUpdate);
                }
                header.setText(hint);
                setHeaderHeight(height);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (header.getLayoutParams().height >= trigger) {
                    startUpdate();
                    if (updateHandle != null) {
                        updateHandle.onUpdate();
                    }
                } else {
                    setHeaderHeight(0);
                }
                return true;
            default:
                return true;
        }
    }
}

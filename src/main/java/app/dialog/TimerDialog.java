/*
 * Shows a countdown progress view with an optional message and no bottom area. The message, tick
 * listener and duration are stored first and take effect only in onBuildContent. setTickListener
 * and setDuration must therefore be called before the view is built, because later calls change
 * the fields but not the running countdown.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldarex.widgets.progressbar.CountDownProgress;

import ui.BaseDialogFragment;
import ui.IgnoredSoftRegistry;

import text.EditTextConfigurer;

public class TimerDialog extends BaseDialog {

    public CountDownProgress countDownProgress;
    public View middleView;
    public TextView messageView;
    public EditTextConfigurer messageSpec;
    public CountDownProgress.TickListener tickListener = null;
    /**
     * 0 or a negative value means onBuildContent does not start the countdown.
     */
    public long duration = 0;


    /**
     * @Title: setMessageRes
     * @Description:提示内容
     * @param res
     * @return TimerDialog
     */
    public TimerDialog setMessageRes(int res) {
        if (messageSpec == null) {
            messageSpec = new EditTextConfigurer();
        }
        messageSpec.setTextRes(res);
        // applyToLabel is called with the current messageView, which is assigned only in
        // onBuildContent.
        messageSpec.applyToLabel(messageView);
        return this;
    }


    /**
     * @Title: setTickListener
     * @Description:记时回调
     * @param listener
     * @return TimerDialog
     */
    public TimerDialog setTickListener(CountDownProgress.TickListener listener) {
        this.tickListener = listener;
        return this;
    }


    /**
     * @Title: setDuration
     * @Description: 倒计时时长
     * @param duration
     * @return TimerDialog
     */
    public TimerDialog setDuration(long duration) {
        this.duration = duration;
        return this;
    }


    @Override
    public void onBuildContent(Context context, LayoutInflater inflater, ViewGroup parent) {
        middleView = inflater.inflate(BaseDialogFragment.layout_dialog_timer, parent);
        countDownProgress = (CountDownProgress) middleView.findViewById(IgnoredSoftRegistry.count_down_progress);
        messageView = (TextView) middleView.findViewById(IgnoredSoftRegistry.tv_dialog_message);
        if (messageSpec != null) {
            messageSpec.applyToLabel(messageView);
            // The label is made visible only when a message was set. Without one, the layout's
            // default visibility stays.
            messageView.setVisibility(View.VISIBLE);
        }
        if (tickListener != null) {
            // The listener is attached before start is called, so it is in place from the first
            // tick.
            countDownProgress.setTimerTickListener(this.tickListener);
        }
        if (duration > 0) {
            // The countdown starts while the content is being built, using duration exactly as
            // passed to setDuration.
            countDownProgress.start(this.duration);
        }
        setMiddleView(middleView);
        setBottomVisibility(View.GONE);
    }

}

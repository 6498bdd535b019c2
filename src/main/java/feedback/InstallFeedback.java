package feedback;

import android.content.Context;

import com.raldarex.webservicev2.action.ProductAction;
import com.raldarex.webservicev2.param.FeedbackUpdateInfoParam;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Tells the server how the install of a downloaded version ended (soft/download_feedback), off
 * the caller's thread; the answer is not waited for.
 */
public final class InstallFeedback {

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private InstallFeedback() {
    }

    public static void report(Context context, long id, long downloadTime, String serialNumber, int status,
                              String token, long userId) {
        FeedbackUpdateInfoParam param = new FeedbackUpdateInfoParam();
        param.setToken(token);
        param.setUser_id(userId);
        param.setId(id);
        param.setSerial_number(serialNumber);
        param.setDown_time(downloadTime);
        param.setStatus(status);
        executor.execute(() -> new ProductAction().feedbackUpdateInfo(param));
    }
}

package callbacks;

import android.content.Context;

import com.jallevex.consumer.app.Constant;
import com.jallevex.consumer.app.JalleVexQueue;
import com.jallevex.consumer.app.Kiosk;
import com.jallevex.consumer.app.R;

import java.util.List;

/**
 * After a forecast override on the user's only queue, the queue's forecast is fetched again; when
 * it arrives, the forecast override notification is posted for that queue.
 */
public final class ForecastCallback implements Kiosk.GetQueueForecastWaitTimeReceiver {
    public final JalleVexQueue queue;
    public final Context context;
    public final String detail;
    public final Long queueId;

    public ForecastCallback(JalleVexQueue queue, Context context, String detail, Long queueId) {
        this.queue = queue;
        this.context = context;
        this.detail = detail;
        this.queueId = queueId;
    }

    @Override
    public void onReceivedQueueForecastWaitTime(List<Kiosk.WaitInfo> waitInfos, String server) {
        String title = context.getString(R.string.notification_forecast_override_specific, queue.getDescription());
        // The new wait is shown when there is one, the generic text otherwise.
        String text = detail;
        if (waitInfos != null && !waitInfos.isEmpty() && waitInfos.get(0).wTime.value != null) {
            text = waitInfos.get(0).wTime.value;
        }
        Constant.displayNotification(context, Constant.Notifications.Forecast_Override, R.drawable.q_icon,
                title, text, true, "forecast_override", queueId, 2);
    }
}

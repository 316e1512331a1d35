package callbacks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.jallevex.consumer.app.CustomLog;
import com.jallevex.consumer.app.JalleVexApplication;
import com.jallevex.consumer.app.firebase.MessagingService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One listener for the push notification calls; action tells the callers apart:
 * 16 - answer to PushNotificationService.confirmNotification (retrofit callback),
 * 20 - Firebase token request completed (stores the token in MessagingService.currentToken),
 * 21 - Firebase token request failed.
 */
public final class TokenListener implements Callback<Void>, OnCompleteListener<String>, OnFailureListener {
    public final int action;

    public TokenListener(int action) {
        this.action = action;
    }

    // 16: push confirmation sent
    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        CustomLog.i("PushNotificationService", "Notification confirmed, response code " + response.code());
    }

    // 16: push confirmation failed
    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        CustomLog.e("PushNotificationService", "Couldn't confirm notification: " + t.toString());
    }

    // 20: token request completed
    @Override
    public void onComplete(Task<String> task) {
        if (task.isSuccessful()) {
            String token = task.getResult();
            CustomLog.i("MessagingService", "Firebase Token: " + token);
            if (token != null) {
                MessagingService.currentToken = token;
            }
        } else {
            CustomLog.e("MessagingService", "Getting the Firebase token failed: " + task.getException());
        }
    }

    // 21: token request failed
    @Override
    public void onFailure(Exception e) {
        CustomLog.e("MessagingService", "Getting the Firebase token failed: " + e.toString());
        JalleVexApplication.logException(e);
    }
}

/*
 * Expires the session after a fixed period. It observes UserSessionInformation: each change with a
 * nonzero creation timestamp re-arms a Handler-delayed timeoutTask, and a zero timestamp disarms
 * it. When the task runs, either from the Handler or from checkTimeout, it notifies the listeners
 * and destroys the session. Destroying it calls update again, this time with a zero timestamp.
 */
package com.valvario.mobile.shared.session;

import android.os.Handler;

import com.valvario.mobile.shared.service.ServiceEnvironments;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;

public class TimeoutSessionManagerImpl implements com.valvario.mobile.shared.session.TimeoutSessionManager, Observer {

    private static TimeoutSessionManagerImpl instance = new TimeoutSessionManagerImpl();

    private final long timeoutSeconds = 60;  // 1 minute
    private final String logTag = TimeoutSessionManagerImpl.class.getSimpleName();

    public static TimeoutSessionManagerImpl getInstance() {
        return instance;
    }

    public ArrayList<TimeoutListener> listeners = new ArrayList<>();

    long timeoutMillis;
    Handler handler;

    long sessionTimestamp;
    boolean expired;

    public final boolean checkTimeout() {
        long now = System.currentTimeMillis();
        // A zero sessionTimestamp counts as no session. Failing the check runs timeoutTask at
        // once, so a caller that only asks can end the session.
        boolean valid = sessionTimestamp != 0 && now - sessionTimestamp < timeoutMillis;
        if (!valid && timeoutTask != null) {
            timeoutTask.run();
        }
        return valid;
    }

    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {

            // expired stops a second run, from either the Handler or checkTimeout, from sending
            // listeners a duplicate notice.
            if (!expired) {
                expired = true;

                if (handler != null) {
                    handler.removeCallbacks(timeoutTask);
                }
                handler = null;
                sessionTimestamp = 0;

                notifyListeners();

                UserSessionInformation.getInstance().destroy();
            }
        }
    };

    final void notifyListeners(){
        for (TimeoutListener l : listeners){
            l.onTimeout();
        }
    }

    public TimeoutSessionManagerImpl() {
        // The environment value scales a 60-second unit: a value of 2 gives 60 * 2 * 1000 = 120000
        // ms.
        timeoutMillis = Math.round(timeoutSeconds * ServiceEnvironments.getInstance().timeoutSeconds * 1000.0);
        UserSessionInformation.getInstance().addObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        final long timestamp = UserSessionInformation.getInstance().getSessionCreationTimestamp();

        if (timestamp == 0) {
            expired = true;
            sessionTimestamp = 0;
            if (handler != null) {
                handler.removeCallbacks(timeoutTask);
                handler = null;
            }
        } else if (sessionTimestamp == 0 || checkTimeout()) {
            // Restart the timer
            if (handler != null) {
                handler.removeCallbacks(timeoutTask);
                handler = null;
            }
            // new Handler() binds to the calling thread's Looper, so updates must arrive on a
            // thread that has one.
            handler = new Handler();
            final Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.SECOND, (int) timeoutMillis);

            handler.postDelayed(timeoutTask, timeoutMillis);
            sessionTimestamp = timestamp;

            expired = false;
        }
    }
}

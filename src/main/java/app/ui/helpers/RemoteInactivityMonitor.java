/*
 * Detects user inactivity with a main-thread Handler. start arms a warning that fires
 * COUNTDOWN_MILLIS before the timeout. The warning starts a countdown and ticks countdownListener
 * about once a second. When the countdown reaches zero, the countdown listener gets onCancel and
 * then the main listener gets onTimeout. reset, called on user interaction, cancels any countdown
 * and arms the timer again. cancelCountdown does the same without calling onCancel. Nothing runs
 * before start, and a timeout of zero or less disables the monitor.
 */
package app.ui.helpers;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/** Watches for a user who has stopped using the app; all callbacks run on the main thread. */
public class RemoteInactivityMonitor {

    public interface RemoteInactivityListener {
        void onWarning();

        void onTimeout();
    }

    public interface CountdownListener {
        void onTick(long millisUntilFinished);

        void onCancel();
    }

    /**
     * Five minutes. The countdown is shortened when the whole timeout is shorter than this.
     */
    static final long COUNTDOWN_MILLIS = 5 * 60 * 1000;
    private static final long TICK_MILLIS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RemoteInactivityListener listener;
    private final long timeoutMillis;
    private CountdownListener countdownListener;
    private boolean started;
    private boolean countingDown;
    private long countdownEndTime;

    private final Runnable warningRunnable = new Runnable() {
        @Override
        public void run() {
            countingDown = true;
            // Example: with a 3-minute timeout the countdown lasts 3 minutes, and the warning was
            // posted with a delay of max(0, 180000 - 300000) = 0.
            countdownEndTime = SystemClock.elapsedRealtime() + Math.min(COUNTDOWN_MILLIS, timeoutMillis);
            listener.onWarning();
            // Runs the first tick at once, so the counter gets its starting value right after
            // onWarning.
            tickRunnable.run();
        }
    };

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops a tick that was already posted when the countdown has since ended.
            if (!countingDown) {
                return;
            }
            long millisUntilFinished = countdownEndTime - SystemClock.elapsedRealtime();
            if (millisUntilFinished <= 0) {
                finishCountdown();
                return;
            }
            if (countdownListener != null) {
                countdownListener.onTick(millisUntilFinished);
            }
            // The last delay is shortened so the finish lands on the end time. For example, with
            // 1500 ms left the tick waits 1000 ms, then 500 ms.
            handler.postDelayed(this, Math.min(TICK_MILLIS, millisUntilFinished));
        }
    };

    /** timeoutMinutes is the user inactivity limit from the login response. */
    public RemoteInactivityMonitor(RemoteInactivityListener listener, long timeoutMinutes) {
        this.listener = listener;
        // For example, 30 minutes gives 1,800,000 ms.
        this.timeoutMillis = timeoutMinutes * 60 * 1000;
    }

    public void start() {
        // started stays false here, so reset also does nothing.
        if (timeoutMillis <= 0) {
            return;
        }
        started = true;
        restartTimer();
    }

    /** Called on every user interaction. */
    public void reset() {
        if (!started) {
            return;
        }
        if (countingDown) {
            countingDown = false;
            CountdownListener closingListener = countdownListener;
            // The listener is cleared before onCancel runs, so a closed counter gets no more
            // ticks.
            countdownListener = null;
            if (closingListener != null) {
                closingListener.onCancel();
            }
        }
        restartTimer();
    }

    public void setCountdownListener(CountdownListener countdownListener) {
        this.countdownListener = countdownListener;
    }

    /** The counter was dismissed by the user. */
    public void cancelCountdown() {
        if (!countingDown) {
            return;
        }
        countingDown = false;
        countdownListener = null;
        // onCancel is not called because the user closed the counter themselves.
        restartTimer();
    }

    private void restartTimer() {
        // Removing both callbacks leaves exactly one pending warning and no ticks from an earlier
        // countdown.
        handler.removeCallbacks(warningRunnable);
        handler.removeCallbacks(tickRunnable);
        // For example, a 30-minute timeout warns after 25 minutes. A timeout of 5 minutes or less
        // warns at once.
        handler.postDelayed(warningRunnable, Math.max(0, timeoutMillis - COUNTDOWN_MILLIS));
    }

    private void finishCountdown() {
        countingDown = false;
        CountdownListener closingListener = countdownListener;
        countdownListener = null;
        if (closingListener != null) {
            closingListener.onCancel();
        }
        // Runs after the counter has been closed, so the timeout handling never sees a live
        // countdown.
        listener.onTimeout();
    }
}

package unnamed;

import android.os.Handler;

import java.util.TimerTask;

/** A timer tick that hands the runnable to the handler's (main) thread. */
public final class PagerTimerTask extends TimerTask {
    public final Handler handler;
    public final Runnable runnable;

    public PagerTimerTask(Handler handler, Runnable runnable) {
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        handler.post(runnable);
    }
}

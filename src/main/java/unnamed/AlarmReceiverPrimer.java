package unnamed;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

/**
 * The empty completion callback that {@link AlarmManagerSchedulerBroadcastReceiver} hands to the
 * uploader: nothing is left to do once an upload attempt ends.
 */
public final class AlarmReceiverPrimer implements Runnable {
    /**
     * One shared instance serves all callers because the runnable holds no state.
     */
    public static final AlarmReceiverPrimer instance = new AlarmReceiverPrimer();

    @Override
    public final void run() {
    }
}

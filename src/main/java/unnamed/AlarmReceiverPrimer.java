package unnamed;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

public final class AlarmReceiverPrimer implements Runnable {
    /**
     * One shared instance serves all callers because the runnable holds no state.
     */
    public static final AlarmReceiverPrimer instance = new AlarmReceiverPrimer();

    @Override
    public final void run() {
        // reading the static field initializes the receiver class
        int value = AlarmManagerSchedulerBroadcastReceiver.a;
    }
}

/*
 * Runnable that sets the host fragment's account spinner to index 1, the entry after position 0.
 */
package unnamed;

public final class SelectFirstRunnable implements Runnable {

    @Override
    public final void run() {
        host.accountSpinner.setSelection(1);
    }

    public final RdBalanceFragment host;

    public SelectFirstRunnable(RdBalanceFragment rdBalanceFragment) {
        this.host = rdBalanceFragment;
    }
}

/*
 * Any click is passed on as a performClick on the presenter's button field, whatever view was
 * clicked.
 */
package unnamed;

import android.view.View;

public final class RelayClickListener implements View.OnClickListener {
    public final RelayPresenter presenter;

    public RelayClickListener(RelayPresenter relayPresenter) {
        this.presenter = relayPresenter;
    }

    @Override
    public final void onClick(View view) {
        this.presenter.button.performClick();
    }
}

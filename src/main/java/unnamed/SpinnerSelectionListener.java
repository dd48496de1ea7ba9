/*
 * Reacts to spinner selections other than position 0. It copies the selected item's text into the
 * host's label and then runs a host action.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    public SpinnerSelectionListener(ActionHost host) {
        this.host = host;
    }

    public final ActionHost host;

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position != 0) {
            // The host can set suppressNextSelection to skip one selection. The flag is cleared
            // only when it is consumed here while currentPosition is nonzero.
            if (host.suppressNextSelection && host.currentPosition != 0) {
                host.suppressNextSelection = false;
                return;
            }
            host.selectionText.setText(host.spinner.getSelectedItem().toString());
            if (host.needsRefresh)
                ActionHost.performAction(host, EncodedStrings.encodedTableC2[2]);
            else
                ActionHost.performAction(host, EncodedStrings.encodedTableC2[2]);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}

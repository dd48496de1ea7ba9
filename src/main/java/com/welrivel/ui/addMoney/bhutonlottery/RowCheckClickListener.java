/*
 * Toggles the single selected row in BhutanConfirmation's customerDetails when a row's radio
 * button is clicked, and copies that row's values into the screen's toAccount, amount and remarks
 * fields. Clicking the selected row clears every flag and resets those three fields to decrypted
 * defaults. Clicking any other row clears all flags and then sets only its own, so at most one row
 * is ever selected. The adapter's items are then pointed at customerDetails and the whole list is
 * redrawn.
 */
package com.welrivel.ui.addMoney.bhutonlottery;

import android.view.View;

import unnamed.StringDecryptor;

public final class RowCheckClickListener implements View.OnClickListener {
    public final ConfirmationAdapter adapter;
    public final int position;

    public RowCheckClickListener(ConfirmationAdapter confirmationAdapter, int i) {
        this.adapter = confirmationAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {

        // The cast relies on the adapter having been built with a BhutanConfirmation.
        BhutanConfirmation bhutanConfirmation = (BhutanConfirmation) this.adapter.activity;
        if (bhutanConfirmation.customerDetails.get(position).selected) {
            for (int i = 0; i < bhutanConfirmation.customerDetails.size(); i++) {
                bhutanConfirmation.customerDetails.get(i).selected = false;
            }
            bhutanConfirmation.toAccount = StringDecryptor.decrypt(-16588342267416L);
            bhutanConfirmation.amount = StringDecryptor.decrypt(-16592637234712L);
            bhutanConfirmation.remarks = StringDecryptor.decrypt(-16596932202008L);
        } else {
            // Clearing every flag first keeps at most one row selected when the user switches
            // rows.
            for (int i2 = 0; i2 < bhutanConfirmation.customerDetails.size(); i2++) {
                bhutanConfirmation.customerDetails.get(i2).selected = false;
            }
            bhutanConfirmation.customerDetails.get(this.position).selected = true;
            bhutanConfirmation.toAccount = bhutanConfirmation.customerDetails.get(this.position).amount;
            bhutanConfirmation.amount = bhutanConfirmation.customerDetails.get(this.position).name;
            bhutanConfirmation.remarks = bhutanConfirmation.customerDetails.get(this.position).paymentRef;
        }
        ConfirmationAdapter confirmationAdapter = bhutanConfirmation.confirmationAdapter;
        // Pointing items at customerDetails makes the redraw read the same list the flags were
        // written into.
        confirmationAdapter.items = bhutanConfirmation.customerDetails;
        confirmationAdapter.notifyDataSetChanged();
    }
}

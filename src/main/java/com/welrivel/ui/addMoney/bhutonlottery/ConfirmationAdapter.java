/*
 * Shows the confirmation rows for the BhutanConfirmation screen; each row has a name, an amount, a
 * payment reference and a radio button, and all rows share one player id. onCreateViewHolder
 * inflates the row layout, and SavingsHolder binds its widgets through Butter Knife.
 * onBindViewHolder fills them from items and attaches a RowCheckClickListener that carries the row
 * position. That listener updates the selection flags on the activity's customerDetails list and
 * reassigns items before notifying, so the radio states follow those flags on the next bind.
 */
package com.welrivel.ui.addMoney.bhutonlottery;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrivel.R;

import java.util.ArrayList;

import unnamed.ConfirmationItem;
import unnamed.StringDecryptor;

public final class ConfirmationAdapter extends RecyclerView.Adapter {

    /**
     * Typed as AppCompatActivity, but RowCheckClickListener casts it back to BhutanConfirmation.
     */
    public final AppCompatActivity activity;
    public final String playerId;
    public ArrayList<ConfirmationItem> items;

    /**
     * The list is stored by reference as a raw ArrayList, so changes the activity makes to it show
     * up here after a notify.
     */
    public ConfirmationAdapter(ArrayList items, String playerId, BhutanConfirmation bhutanConfirmation) {
        this.items = items;
        this.playerId = playerId;
        this.activity = bhutanConfirmation;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint({"RecyclerView"}) int i) {
        SavingsHolder savingsHolder = (SavingsHolder) holder;
        savingsHolder.tvidValue.setText(this.playerId);
        savingsHolder.tvValue.setText(this.items.get(i).name);
        try {
            // The amount string is parsed as a double and formatted with a decrypted pattern. If
            // parsing fails, for example on an empty or non-numeric amount, the raw string is
            // shown instead.
            savingsHolder.tvAmountVal.setText(String.format(StringDecryptor.decrypt(-19337121336856L), Double.parseDouble(this.items.get(i).amount)));
        } catch (Exception e) {
            e.printStackTrace();
            savingsHolder.tvAmountVal.setText(this.items.get(i).amount);
        }
        savingsHolder.tvPaymentrefVal.setText(this.items.get(i).paymentRef);
        // Both branches set the state explicitly because holders are recycled and would otherwise
        // keep an earlier row's check.
        if (this.items.get(i).selected) {
            savingsHolder.imgCheck.setChecked(true);
        } else {
            savingsHolder.imgCheck.setChecked(false);
        }
        // Each bind creates a new listener that captures the position at bind time.
        savingsHolder.imgCheck.setOnClickListener(new RowCheckClickListener(this, i));
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // With attachToRoot false, the RecyclerView attaches the inflated row itself.
        return new SavingsHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bhutonconfirmationdetails, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * The fields are package-private so the generated binding class can assign and clear them.
     */
    public class SavingsHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvAmount)
        TextView tvAmount;
        @BindView(R.id.tvAmountVal)
        TextView tvAmountVal;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvPaymentRef)
        TextView tvPaymentRef;
        @BindView(R.id.tvPaymentrefVal)
        TextView tvPaymentrefVal;
        @BindView(R.id.tvPlayerId)
        TextView tvPlayerId;
        @BindView(R.id.tvValue)
        TextView tvValue;
        @BindView(R.id.tvidValue)
        TextView tvidValue;
        @BindView(R.id.imgCheck)
        RadioButton imgCheck;

        public SavingsHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

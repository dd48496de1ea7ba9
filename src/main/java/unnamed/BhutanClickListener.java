/*
 * Forwards a click on a view to the onClick of a BhutanLotteryForm. It also holds a case index set
 * at construction, but both switch branches make the same call, so the index does not change what
 * happens.
 */
package unnamed;

import android.view.View;

import com.welrivel.ui.addMoney.bhutonlottery.BhutanLotteryForm;

public final class BhutanClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final BhutanLotteryForm form;

    public BhutanClickListener(BhutanLotteryForm bhutanLotteryForm, int i) {
        this.caseIndex = i;
        this.form = bhutanLotteryForm;
    }

    @Override
    public final void onClick(View view) {
        int i = this.caseIndex;
        BhutanLotteryForm bhutanLotteryForm = this.form;
        switch (i) {
            case 0:
                bhutanLotteryForm.onClick(view);
                return;
            default:
                bhutanLotteryForm.onClick(view);
                return;
        }
    }
}

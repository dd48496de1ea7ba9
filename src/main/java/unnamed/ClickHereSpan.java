package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.welrivel.ui.addMoney.bhutonlottery.BhutanLotteryForm;

/** The "click here" of the lottery notice: opens the form's link in the browser. */
public final class ClickHereSpan extends ClickableSpan {

    public final BhutanLotteryForm form;

    public ClickHereSpan(BhutanLotteryForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(form.clickHereUrl));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        form.startActivity(intent);
    }
}

package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.welrivel.ui.FingerPrintReg;

/**
 * FingerPrintReg's switch: turning it on asks for the terms (the box shows, unchecked); turning it
 * off hides them. The choice is sent with the screen's submit button.
 */
public final class TouchIdCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final FingerPrintReg activity;

    public TouchIdCheckedListener(FingerPrintReg activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        activity.touchIdEnabled = checked;
        activity.termsCheckBox.setChecked(false);
        activity.termsCheckBox.setVisibility(checked ? View.VISIBLE : View.GONE);
    }
}

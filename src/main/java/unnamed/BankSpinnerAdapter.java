package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

/** The adapter of the plain choice spinners (banks, ID types, reasons): the items in order. */
public class BankSpinnerAdapter extends ArrayAdapter<String> {

    public BankSpinnerAdapter(Context context, String[] items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}

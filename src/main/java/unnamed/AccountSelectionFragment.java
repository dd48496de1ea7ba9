package unnamed;

import android.widget.Spinner;

import androidx.fragment.app.Fragment;

/** A fragment that picks one of the customer's accounts (accountList) in its accountSpinner. */
public abstract class AccountSelectionFragment extends Fragment {

    public String[] accountList;
    public Spinner accountSpinner;
}

package com.welrivel.ui.addAccount;

import unnamed.SelectionCallback;

/** The add-account form's side of its account list's row selection. */
public interface AddAccountFormCallback extends SelectionCallback {
}

/*
 * Runs a form for adding a beneficiary at another bank: the account number, the name and a bank
 * chosen from a spinner. Each time the fragment is made visible it requests the bank list, and the
 * reply fills the static bankNames and bankCodes arrays and the spinner. Submit validates the
 * inputs, then executeRequest sends an add request carrying the account, the bank code at the
 * spinner's position and the name. Replies return through handleResponse, which branches on the
 * response's message, type and subtype and on requestType. Both request kinds share requestType,
 * accountNo, benfName and bankCode.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.welrivel.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class OtherBankBenefFragment extends Fragment implements
		View.OnClickListener, ResponseListener {

	public final RequestFactory factory = new RequestFactory();

	public SubmitTask task;
	public ServerResponse response;
	public RequestParams params = new RequestParams();

	public EditText accountNoInput, nameInput;
	public Spinner bankSpinner;

	/**
	 * Compared with the first entries of addBenfKeys and bankListKeys to decide what a successful
	 * reply means.
	 */
	public String requestType;
	/**
	 * validateAndSubmit overwrites this starting value with the field's text.
	 */
	public String accountNo = StringDecryptor.decrypt(-3269648682520L);
	public String bankCode, benfName;
	/**
	 * Static, so every instance shares the last parsed list; index i of bankNames pairs with index
	 * i of bankCodes, and the spinner position indexes both.
	 */
	public static String[] bankNames, bankCodes;

	public OtherBankBenefFragment() {
		StringDecryptor.decrypt(-3273943649816L);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.add_other_bank_benf_frag,
				container, false);
		// A failure while finding views is only logged, which leaves the input fields null; later
		// uses then throw inside their own catch blocks.
		try {
			accountNoInput = (EditText) view.findViewById(R.id.edttxt_benf_acc_no);
			bankSpinner = (Spinner) view.findViewById(R.id.spinner_bank_name);
			nameInput = (EditText) view.findViewById(R.id.edttxt_name);
			Button subBtn = (Button) view.findViewById(R.id.sub_btn);
			subBtn.setOnClickListener(this);
			// Clicks on the bank layout go to BankNameClickListener, which is given this fragment.
			view.findViewById(R.id.bank_name_spnr_lay).setOnClickListener(new BankNameClickListener(this));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return view;
	}

	public void validateAndSubmit() {

		accountNo = FeatureFlags.getText(accountNoInput);
		benfName = FeatureFlags.getText(nameInput);

		ArrayList<ValidationRule> list = ErrorListFactory.create();
		// Only the first rule passes the configured account-number length from resources; the
		// other two pass 0.
		list.add(new ValidationRule(getResources().getInteger(R.integer.acc_no_length),accountNo, getString(R.string.pls_enter_benf_ac_no),getString(R.string.benf_ac_no_leng_val_error)));
		list.add(new ValidationRule(0, benfName, getString(R.string.pls_enter_name), StringDecryptor.decrypt(-3368432930328L)));
		list.add(new ValidationRule(0, accountNo, getString(R.string.pls_enter_benf_ac_no), StringDecryptor.decrypt(-3372727897624L)));

		// Returns early when either helper returns true, while the numeric check below returns
		// early on false, so the helpers report problems with opposite senses.
		if (FormValidator.checkMandatoryFields(new String[] { benfName, accountNo },
				new int[] {}, getActivity())
				|| FormValidator.validateRows(list, getActivity()))
			return;

		if (!FormValidator.validateNumeric(getActivity(), accountNo,
				getString(R.string.pls_enter_valid_to_ac_no)))
			return;

		// executeRequest reads the spinner and adds the form values for this request type.
		executeRequest(EncodedStrings.addBenfKeys[0]);
	}

	@Override
	public void onClick(View view) {

		try {
			// The keyboard is hidden before any button's action runs.
			AppUtils.hideKeyboard(getActivity());

			switch (view.getId()) {
			case R.id.sub_btn:
				validateAndSubmit();
				break;

			// Back and home both go to the home screen.
			case R.id.back_btn:
				NavigationHelper.goHome(getActivity());
				break;

			case R.id.home_btn:
				NavigationHelper.goHome(getActivity());
				break;

			default:
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void handleResponse(final String responseString) {
		try {
			// A reply equal to the string StringDecryptor.decrypt returns for this constant, or an
			// empty reply, is shown as a timeout.
			if (responseString.equalsIgnoreCase(StringDecryptor.decrypt(-3278238617112L))
					|| responseString.isEmpty()
					|| responseString.length() == 0) {
				AppMessageUtils.showTimeoutError(getActivity());
				return;
			}

			response = new ServerResponse(responseString);
			// A server error shows here only when both code and message are blank. If the message
			// is null but the code is not, the next getMessage call throws and the catch shows a
			// server error anyway.
			if ((response.getCode() == null || response.getCode().length() == 0)
					&& (response.getMessage() == null || response.getMessage().length() == 0)) {
				AppMessageUtils.showServerError(getActivity());
				return;
			}

			// A message matching this constant opens the update dialog with the response code.
			if (response.getMessage().equalsIgnoreCase(
					StringDecryptor.decrypt(-3316893322776L))) {
				AppMessageUtils.showUpdateDialog(getActivity(),
						response.getCode());

			} else if (response.getType().length() != 0
					&& (response.getType().length() == 0 || response
							.getSubtype().length() == 0)) {
				
				// Reached only when type is non-empty and subtype is empty, because the inner
				// "type length is 0" test can't hold after the outer non-empty test. A type
				// matching this constant counts as success.
				if (response.getType().equals(StringDecryptor.decrypt(-3355548028440L))) {
					
					// An add reply opens the success screen with the submitted form values and the
					// response data; a bank-list reply fills the spinner.
					if (requestType.equalsIgnoreCase(EncodedStrings.addBenfKeys[0])) {
						NavigationHelper.openSuccess(accountNo, benfName, bankCode,
								response.getData(),getActivity());
					} else if (requestType.equalsIgnoreCase(EncodedStrings.bankListKeys[0])) {
						populateBankSpinner(response.getItems());
					}
				} else {
					AppMessageUtils.showErrorMessage(getActivity(),
							response.getData());
				}

			} else if (response.getSubtype().equalsIgnoreCase(
					StringDecryptor.decrypt(-3342663126552L))) {
				// A matching subtype forces a logout and passes the response code.
				AppMessageUtils.forceLogout(getActivity(), response.getCode());
			} else {
				// Any other reply shows its code as an error message.
				AppMessageUtils.showErrorMessage(getActivity(),
						response.getCode());
			}

		} catch (Exception ex) {
			// Any exception lands here, including the one a null responseString raises at the
			// first check.
			AppMessageUtils.showServerError(getActivity());
		}
	}
	public void populateBankSpinner(String bankData){
		try {
			// Each array entry is split on a separator: part 0 is the bank code and part 1 the
			// name. An entry with no separator has only part 0, so reading part 1 throws, and the
			// catch leaves the adapter unset.
			JSONArray bankList = new JSONArray(bankData);
			// The arrays are replaced before parsing, so a failure partway through leaves them
			// partly filled with nulls.
			bankCodes = new String[bankList.length()];
			bankNames = new String[bankList.length()];
			for (int i = 0; i < bankList.length(); i++) {
				String[] bankCode = bankList.getString(i).split(StringDecryptor.decrypt(-3377022864920L));
				bankNames[i] = bankCode[1];
				bankCodes[i] = bankCode[0];
			}
			ArrayAdapter<String> bankAdapter = new BankSpinnerAdapter(getContext(), bankNames);
			bankAdapter.setDropDownViewResource(R.layout.custom_spinner_items);
			bankSpinner.setAdapter(bankAdapter);
		}catch (Exception ex){
			ex.printStackTrace();
		}


	}
	public void executeRequest(String requestType) {
		try {
			// Stored before sending, and set again for each reply as it arrives, so handleResponse
			// can tell which reply it got.
			this.requestType = requestType;
			// Params are rebuilt from the factory for every request, which replaces earlier
			// contents.
			params = factory.build(getActivity(), requestType);
			// When offline, only a network error is shown, but requestType has already been
			// changed.
			if (AppUtils.isOnline(getActivity())) {
				task = new SubmitTask();
				task.activity = getActivity();
				// Example: a bank-list request is sent, then the user submits before its reply
				// arrives, so requestType becomes the add key. The list reply's listener sets it
				// back to the bank-list key before handleResponse runs.
				final String sentType = requestType;
				task.listener = new ResponseListener() {
					@Override
					public void handleResponse(String responseString) {
						OtherBankBenefFragment.this.requestType = sentType;
						OtherBankBenefFragment.this.handleResponse(responseString);
					}
				};
				if (this.requestType.equalsIgnoreCase(EncodedStrings.addBenfKeys[0])) {
					// If no bank list has been parsed, bankCodes is null, or with an empty spinner
					// the position is -1. Either way the exception is caught and logged, and
					// nothing is sent.
					int selectedBankPosition = bankSpinner.getSelectedItemPosition();
					bankCode = bankCodes[selectedBankPosition];
					params.put(EncodedStrings.addBenfKeys[1], accountNo);
					params.put(EncodedStrings.addBenfKeys[2], bankCode);
					params.put(EncodedStrings.addBenfKeys[3],benfName);
				}
				// The built params are encoded into one value and given to the task.
				task.execute(RequestParams.encode(params));

			} else
				AppMessageUtils.showNetworkError(getActivity());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	@Override
	public void setMenuVisibility(final boolean visible) {
		// The bank list is fetched again each time visibility becomes true, before super runs.
		if (visible) {
			executeRequest(EncodedStrings.bankListKeys[0]);
		}
		super.setMenuVisibility(visible);
	}
}

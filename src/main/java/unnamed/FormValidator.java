/*
 * Static checks for form screens: each one inspects field text, spinner positions or date strings,
 * shows its error through AppUtils.showMessage on the given activity, and returns a flag. The
 * meaning of that flag differs by method: checkMandatoryFields, validateRows, validateDropdowns,
 * validateAccounts, validateNotEmpty and validateStrings return true when something is missing or
 * wrong, while validateNumeric, validateMinLength, validateMobile and validateDateRange return
 * true when the input passes. Several checks also write their outcome or working values to public
 * static fields, so those fields hold only the latest call's result. Each check catches its own
 * exceptions and then returns its fallback or last stored flag, and the methods after hasError
 * only delegate to the checks above them.
 */
package unnamed;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.welrivel.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public final class FormValidator {
    /**
     * Result of the latest validateStrings call: true when it stopped at a blank entry.
     */
    public static boolean fieldsEmpty;
    public static String todayText;
    public static Calendar calendar;
    /**
     * Shared by validateDropdowns and validateAccounts; each call to either method overwrites it.
     */
    public static boolean accountUnselected;
    /**
     * Result of the latest validateNotEmpty call: true for blank text.
     */
    public static boolean nameEmpty;

    static {
        // The e-mail pattern is compiled here but not kept
        Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
    }

    /**
     * Result of the latest validateDateRange call; it stays false until one runs.
     */
    public static boolean dateRangeValid = false;
    /**
     * yearOfDate, monthOfYear and dayOfMonth hold today's fields as read by the latest
     * validateDateRange call; monthOfYear is zero-based, as Calendar.MONTH is.
     */
    public static int yearOfDate;
    public static int monthOfYear;
    public static int dayOfMonth;
    public static SimpleDateFormat dateFormat;
    /**
     * fromDate, toDate and currentDate hold the values parsed by the latest validateDateRange
     * call, and currentDate is midnight of that day.
     */
    public static Date fromDate;
    public static Date toDate;
    public static Date currentDate;

    public static boolean checkMandatoryFields(String[] fieldValues, int[] spinners, Activity activity) {
        // Blank text fields and spinners at position 0 add to one shared count, and the message
        // and true come only once the count reaches 2: fields ["a", ""] with spinners [0] trip it
        // at the spinner, while a single blank with every spinner chosen returns false.
        int emptyCount = 0;
        try {
            for (int i = 0; i < fieldValues.length; i++) {
                String field = fieldValues[i].trim();
                if (field == null)
                    field = "";

                if (field.length() == 0) {
                    emptyCount += 1;
                    if (emptyCount >= 2) {
                        AppUtils.showMessage(activity, activity.getResources().getString(R.string.all_fields_mandatory));
                        return true;
                    }
                }
            }

            // Spinners are counted only after every text field, and they continue the same count.
            for (int i = 0; i < spinners.length; i++) {
                if (spinners[i] == 0) {
                    emptyCount += 1;
                    if (emptyCount >= 2) {
                        AppUtils.showMessage(activity, activity.getResources().getString(R.string.all_fields_mandatory));
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean validateRows(List<ValidationRule> validationRules, Activity activity) {
        try {
            // Rules are checked in list order, and the first failure shows that rule's own message
            // and returns true; false means none failed.
            for (int i = 0; i < validationRules.size(); i++) {
                String field = validationRules.get(i).value;
                String emptyMsg = validationRules.get(i).emptyMessage;
                int length = validationRules.get(i).requiredLength;
                String lengthMsg = validationRules.get(i).lengthMessage;
                if (field == null)
                    field = "";

                // A null value has become "" above, so it counts as blank and shows emptyMessage.
                if (field.trim().length() == 0) {
                    AppUtils.showMessage(activity, emptyMsg);
                    return true;
                } else if (length != 0) {
                    if (field == null)
                        field = "";

                    if (field.trim().length() != length) {
                        AppUtils.showMessage(activity, lengthMsg);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fails on a character other than a digit or the dots, commas and spaces that amounts carry,
     * and when no digit is 1-9: "abc", "0a5" and "000" fail. An empty string passes; each screen
     * asks for a blank field with its own message.
     */
    public static boolean validateNumeric(Activity activity, String mobileNo, String numericError) {
        try {
            if (mobileNo == null)
                mobileNo = "";

            // true here means acceptable: "1,000.50" passes because it has a 1 and only allowed
            // characters, "0.00" fails the first test, and "12a" fails the second.
            if (mobileNo.matches("[^1-9]+") || !mobileNo.matches("[0-9.,\\s]*")) {
                AppUtils.showMessage(activity, numericError);
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean validateMinLength(String inputField, int length, String errorMsg, Activity activity) {
        try {
            String temp = inputField.trim();
            if (temp == null)
                temp = "";

            // A blank value fails even when length is 0; after that the trimmed text needs at
            // least length characters, so with 6 the input " 12345 " fails and "123456" passes,
            // and both failures show errorMsg.
            if (temp.length() == 0) {
                AppUtils.showMessage(activity, errorMsg);
                return false;
            }

            temp = inputField.trim();
            if (temp == null)
                temp = "";

            int mobNoLength = temp.length();
            if (length > mobNoLength) {
                AppUtils.showMessage(activity, errorMsg);
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean validateMobile(Activity activity, String mobNo) {
        try {
            String temp = mobNo.trim();
            if (temp == null)
                temp = "";

            if (temp.length() == 0) {
                AppUtils.showMessage(activity, activity.getResources().getString(R.string.invalid_mobile_no));
                return false;
            }

            temp = mobNo.trim();
            if (temp == null)
                temp = "";

            // Only the trimmed length is tested, as validateMinLength does with a length of 8:
            // "1234567" fails and "12345678" passes.
            int mobNoLength = temp.length();
            // a mobile number needs at least 8 characters
            if (8 > mobNoLength) {
                AppUtils.showMessage(activity, activity.getResources().getString(R.string.invalid_mobile_no));
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean validateDropdowns(int[] spinners, boolean check, Activity activity) {
        try {
            // Scanning stops at the first position 0, and each selected spinner before it resets
            // the flag to false, so [3, 0, 2] ends true and [3, 2] ends false.
            for (int i = 0; i < spinners.length; i++) {
                if (spinners[i] == 0) {
                    accountUnselected = true;
                    // When check is set, an empty first spinner gets the source-account message;
                    // any other empty spinner gets the generic dropdown message.
                    if (i == 0 && check)
                        AppUtils.showMessage(activity, activity.getResources().getString(R.string.source_acc_dd_Err));
                    else
                        AppUtils.showMessage(activity, activity.getResources().getString(R.string.dropdownEmp_Err));
                    break;
                } else {
                    accountUnselected = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accountUnselected;
    }

    public static boolean validateAccounts(int[] spinners, Activity activity) {
        try {
            // The messages show that index 0 is the loan account and index 1 the source account.
            // The flag starts true so only the branch where both are chosen clears it, and an
            // array shorter than two throws inside the try and returns true. [0, 5] shows the loan
            // message and returns true.
            accountUnselected = true;
            if (spinners[0] == 0 && spinners[1] == 0)
                AppUtils.showMessage(activity, activity.getResources().getString(R.string.all_fields_mandatory));
            else if (spinners[0] == 0)
                AppUtils.showMessage(activity, "Please Select Loan Account");
            else if (spinners[1] == 0)
                AppUtils.showMessage(activity, "Please Select Source Account");
            else
                accountUnselected = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accountUnselected;
    }

    public static boolean validateNotEmpty(Activity activity, String string) {
        try {
            // Returns true for blank text, the opposite sense to validateMinLength, and records
            // the answer in nameEmpty.
            String temp = string.trim();
            if (temp == null)
                temp = "";

            if (temp.length() == 0) {
                nameEmpty = true;
                AppUtils.showMessage(activity, activity.getResources().getString(R.string.fieldEmp_Err));
            } else {
                nameEmpty = false;
                string = string.trim();
            }
        } catch (Exception ignored) {
        }
        return nameEmpty;
    }

    public static boolean validateStrings(Activity activity, String[] array) {
        try {
            // Stops at the first blank entry, so ["a", " ", "b"] returns true after one message;
            // fieldsEmpty is set false for each filled entry before that.
            for (int i = 0; i < array.length; i++) {
                String field = array[i].trim();
                if (field == null) {
                    field = "";
                }
                if (field.length() == 0) {
                    fieldsEmpty = true;
                    AppUtils.showMessage(activity, activity.getResources().getString(R.string.all_fields_mandatory));
                    break;
                } else {
                    fieldsEmpty = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fieldsEmpty;
    }

    /**
     * dates[0] is the from date and dates[1] the to date, both in "dd-MM-yyyy". A parse failure is
     * swallowed and returns false.
     */
    public static boolean validateDateRange(FragmentActivity activity, String[] dates) {
        try {
            calendar = Calendar.getInstance();
            yearOfDate = calendar.get(Calendar.YEAR);
            monthOfYear = calendar.get(Calendar.MONTH);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

            dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            DateFormat newDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            // Today is set on a fresh Calendar, formatted and parsed back, so currentDate is
            // midnight like the parsed from and to dates, and a to date of today compares equal
            // rather than earlier.
            Calendar c = Calendar.getInstance();
            c.set(yearOfDate, monthOfYear, dayOfMonth);
            todayText = dateFormat.format(c.getTime());
            fromDate = newDateFormat.parse(dates[0] == null ? "" : dates[0]);
            toDate = newDateFormat.parse(dates[1] == null ? "" : dates[1]);

            currentDate = newDateFormat.parse(todayText);
            // whole days between the two dates
            int dateDiff = (int) ((toDate.getTime() - fromDate.getTime()) / 86400000L);

            // Checks run in this order and the first hit wins: from after to, from in the future,
            // to in the future, then a span over 365 days; a span of exactly 365 days passes and
            // 366 fails.
            if (fromDate.compareTo(toDate) > 0) {
                AppUtils.showMessage(activity, activity.getResources().getString(R.string.Invalidfromtodate_Err));
                dateRangeValid = false;
            } else if (fromDate.compareTo(currentDate) > 0) {
                AppUtils.showMessage(activity, activity.getResources().getString(R.string.Invalidfromdate_Err));
                dateRangeValid = false;
            }  else if (toDate.compareTo(currentDate) > 0) {
                AppUtils.showMessage(activity, activity.getResources().getString(R.string.Invalidtodate_Err));
                dateRangeValid = false;
            } else if (dateDiff > 365) {
                AppUtils.showMessage(activity, activity.getResources().getString(R.string.InvalidBydate_Err));
                dateRangeValid = false;
            } else {
                dateRangeValid = true;
            }

        } catch (Exception ignored) {
            dateRangeValid = false;
        }
        return dateRangeValid;
    }

    /** Set by StandingOrderFragment while it checks its fields. */
    public static boolean hasError;

    // The names below are the screens' other names for the checks above.

    public static boolean hasEmptyFields(String[] fieldValues, int[] spinners, Activity activity) {
        // Each alias returns exactly what its target returns, so the has and contains names report
        // true on a problem and the isValid names report true on acceptable input.
        return checkMandatoryFields(fieldValues, spinners, activity);
    }

    public static boolean hasEmptyFields(List<ValidationRule> validationRules, Activity activity) {
        return validateRows(validationRules, activity);
    }

    public static boolean hasEmptyFields(Activity activity, String[] array) {
        return validateStrings(activity, array);
    }

    public static boolean containsInvalidInput(Activity activity, String[] array) {
        // Only blank entries count as invalid here, since validateStrings checks nothing else.
        return validateStrings(activity, array);
    }

    public static boolean hasErrors(List<ValidationRule> validationRules, Activity activity) {
        return validateRows(validationRules, activity);
    }

    public static boolean hasValidationErrors(List<ValidationRule> validationRules, Activity activity) {
        return validateRows(validationRules, activity);
    }

    public static boolean hasRuleErrors(List<ValidationRule> validationRules, Activity activity) {
        return validateRows(validationRules, activity);
    }

    public static boolean hasLengthErrors(List<ValidationRule> validationRules, Activity activity) {
        // Blank values are reported here as well as wrong lengths, because validateRows checks
        // both.
        return validateRows(validationRules, activity);
    }

    public static boolean hasInvalidFields(List<ValidationRule> validationRules, Activity activity) {
        return validateRows(validationRules, activity);
    }

    public static boolean hasInvalidSelection(int[] spinners, boolean check, Activity activity) {
        return validateDropdowns(spinners, check, activity);
    }

    public static boolean hasUnselectedItems(int[] spinners, boolean check, Activity activity) {
        return validateDropdowns(spinners, check, activity);
    }

    public static boolean hasUnselectedAccount(int[] spinners, boolean check, Activity activity) {
        return validateDropdowns(spinners, check, activity);
    }

    public static boolean isValidInput(Activity activity, String value, String errorMessage) {
        return validateNumeric(activity, value, errorMessage);
    }

    public static boolean isValidNumber(Activity activity, String value, String errorMessage) {
        return validateNumeric(activity, value, errorMessage);
    }

    public static boolean isValidAmount(Activity activity, String value, String errorMessage) {
        return validateNumeric(activity, value, errorMessage);
    }

    /** A wallet is known by its mobile number, so the mobile number rule applies. */
    public static boolean isValidWalletNumber(Activity activity, String walletNumber) {
        return validateMobile(activity, walletNumber);
    }
}

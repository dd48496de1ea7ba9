package stub.bank;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import unnamed.EncodedStrings;

import static unnamed.StringDecryptor.decrypt;

/**
 * Part of the replacement bank server (a stand-in, not the bank's).
 * Adding and deleting beneficiaries, kept per customer with the transfer data (stubs/transfers.json):
 * same-bank (AddTBankBenfForm looks the account up, AddTBankBenfTpinActivity adds it after the
 * TPIN; FcSucessActivity's add-beneficiary action looks up the account it sent to), other-bank
 * (AddOtherBankBenfForm: the bank list and the check, AddOtherBankTpinActivity: the add), and the
 * beneficiary list's delete.
 */
final class BeneficiaryServices {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    final TransferServices s;

    BeneficiaryServices(TransferServices s) {
        this.s = s;
    }

    static void register(BankServer server, TransferServices s) {
        BeneficiaryServices b = new BeneficiaryServices(s);
        server.register(EncodedStrings.encodedValues[0], true, b::lookupForm, new Screen()
                .ok("errorCode", decrypt(-26990753058328L)).ok("errorType", "")
                .update("status", decrypt(-26952098352664L))
                .logout("errorType", decrypt(-26977868156440L)));
        server.register(EncodedStrings.encodedValues[2], true, b::addSameBank, new Screen()
                .ok("errorCode", decrypt(-27317170572824L)).ok("errorType", "")
                .update("status", decrypt(-27278515867160L))
                .logout("errorType", decrypt(-27304285670936L)));
        server.register(EncodedStrings.printKeys[0], true, b::lookupReceipt, new Screen()
                .ok("status", decrypt(-84397285936664L))
                .update("statusCode", decrypt(-84358631231000L))
                .logout("errorCode", decrypt(-84384401034776L)));
        Screen otherForm = new Screen()
                .ok("resultCode", decrypt(-26015795482136L))
                .update("errorCode", decrypt(-25977140776472L))
                .logout("subCode", decrypt(-26002910580248L));
        server.register(EncodedStrings.bankListParams[0], true, b::bankList, otherForm);
        server.register(EncodedStrings.otherBankBenfParams[0], true, b::checkOtherBank, otherForm);
        server.register(EncodedStrings.otherBankBenfParams[4], true, b::addOtherBank, new Screen()
                .ok("resultCode", decrypt(-26505421753880L))
                .update("errorCode", decrypt(-26466767048216L))
                .logout("subCode", decrypt(-26492536851992L)));
        // BeneficiaryAdapter takes status "00" with an empty response code as success.
        server.register(EncodedStrings.encodedTableW[0], true, b::delete, new Screen().ok("responseCode", ""));
    }

    /** The beneficiary with this account number (at this bank when bank is null), or null. */
    static JSONObject find(JSONArray beneficiaries, String accountNo) {
        return find(beneficiaries, accountNo, null);
    }

    static JSONObject find(JSONArray beneficiaries, String accountNo, String bank) {
        for (Object item : beneficiaries) {
            JSONObject beneficiary = (JSONObject) item;
            if (accountNo.equals(beneficiary.get("AccountNumber"))
                    && (bank == null ? !beneficiary.containsKey("BankName") : bank.equals(beneficiary.get("BankName")))) {
                return beneficiary;
            }
        }
        return null;
    }

    /** A same-bank account the customer may add: its holder, or the error reply. */
    Object sameBankHolder(JSONObject customer, String accountNo) {
        JSONObject holder = s.bank.accountHolder(accountNo);
        if (holder == null) {
            return Reply.error("There is no account " + accountNo + " in this bank.");
        }
        if (holder == customer) {
            return Reply.error("The account " + accountNo + " is your own.");
        }
        if (find(s.beneficiaries(customer), accountNo) != null) {
            return Reply.error("The account " + accountNo + " is already one of your beneficiaries.");
        }
        return holder;
    }

    /** The details the confirmation screen shows, rows and label/value pairs joined by its separators. */
    static String details(String rows, String pair, String... labelsAndValues) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < labelsAndValues.length; i += 2) {
            text.append(i == 0 ? "" : rows).append(labelsAndValues[i]).append(pair).append(labelsAndValues[i + 1]);
        }
        return text.toString();
    }

    /** The same-bank lookup's reply: the holder's name and mobile, the details for AddTbankBenfConfActivity. */
    Reply lookup(JSONObject customer, String accountNo, String nameField, String mobileField, String detailsField) {
        Object holder = sameBankHolder(customer, accountNo);
        if (holder instanceof Reply) {
            return (Reply) holder;
        }
        JSONObject h = (JSONObject) holder;
        return Reply.ok("Please confirm the beneficiary.")
                .put(nameField, h.get("name")).put(mobileField, h.get("mobile"))
                .put(detailsField, details(decrypt(-26776004693528L), decrypt(-26793184562712L),
                        "Account Number", accountNo, "Name", (String) h.get("name"), "Mobile", (String) h.get("mobile")));
    }

    /** AddTBankBenfForm: encodedValues[1] the account. */
    Reply lookupForm(Request request) {
        return lookup(request.customer, request.get(EncodedStrings.encodedValues[1]), "refNo", "txnId", "details");
    }

    /** FcSucessActivity's add-beneficiary: printKeys[1] the account the transfer went to. */
    Reply lookupReceipt(Request request) {
        return lookup(request.customer, request.get(EncodedStrings.printKeys[1]), "reference", "details", "resultMessage");
    }

    /** The next free id of the customer's beneficiaries. */
    static String nextId(JSONArray beneficiaries) {
        int last = 0;
        for (Object item : beneficiaries) {
            String id = String.valueOf(((JSONObject) item).get("Id"));
            if (id.matches("B[0-9]+")) {
                last = Math.max(last, Integer.parseInt(id.substring(1)));
            }
        }
        return "B" + (last + 1);
    }

    JSONObject add(JSONObject customer, String name, String accountNo) {
        JSONArray list = s.beneficiaries(customer);
        JSONObject beneficiary = new JSONObject();
        beneficiary.put("Id", nextId(list));
        beneficiary.put("Name", name);
        beneficiary.put("AccountNumber", accountNo);
        beneficiary.put("DateAdded", LocalDate.now().format(DAY));
        list.add(beneficiary);
        return beneficiary;
    }

    /** AddTBankBenfTpinActivity: encodedValues[1] the account, [3] the TPIN. */
    Reply addSameBank(Request request) {
        String[] k = EncodedStrings.encodedValues;
        if (!request.get(k[3]).equals(request.customer.get("tpin"))) {
            return Reply.error("The TPIN is wrong.");
        }
        Object holder = sameBankHolder(request.customer, request.get(k[1]));
        if (holder instanceof Reply) {
            return (Reply) holder;
        }
        JSONObject h = (JSONObject) holder;
        add(request.customer, (String) h.get("name"), request.get(k[1])).put("MobileNumber", h.get("mobile"));
        return Reply.ok("Beneficiary added.").put("details", h.get("name") + " (" + request.get(k[1]) + ") is now one of your beneficiaries.");
    }

    /** The name of the other bank with this code, or null. */
    String bankName(String code) {
        for (Object item : (JSONArray) s.data().get("otherBanks")) {
            if (code.equals(((JSONObject) item).get("code"))) {
                return (String) ((JSONObject) item).get("name");
            }
        }
        return null;
    }

    /** AddOtherBankBenfForm's bank list: "code" and "name" joined by the separator it splits on. */
    Reply bankList(Request request) {
        JSONArray list = new JSONArray();
        for (Object item : (JSONArray) s.data().get("otherBanks")) {
            list.add(((JSONObject) item).get("code") + decrypt(-26140349533720L) + ((JSONObject) item).get("name"));
        }
        return Reply.ok("Banks.").put("bankList", list.toJSONString());
    }

    /** An other-bank beneficiary's checks: the error reply, or null. */
    Reply checkOther(JSONObject customer, String accountNo, String bankCode, String name) {
        String bank = bankName(bankCode);
        if (name.trim().isEmpty()) {
            return Reply.error("Please enter the beneficiary's name.");
        }
        if (bank == null) {
            return Reply.error("Please choose the beneficiary's bank.");
        }
        if (!accountNo.matches("[0-9]{9,}")) {
            return Reply.error("Please enter a valid account number.");
        }
        if (find(s.beneficiaries(customer), accountNo, bank) != null) {
            return Reply.error("The account " + accountNo + " at " + bank + " is already one of your beneficiaries.");
        }
        return null;
    }

    /** AddOtherBankBenfForm: otherBankBenfParams[1] the account, [2] the bank code, [3] the name. */
    Reply checkOtherBank(Request request) {
        String[] k = EncodedStrings.otherBankBenfParams;
        Reply refused = checkOther(request.customer, request.get(k[1]), request.get(k[2]), request.get(k[3]));
        if (refused != null) {
            return refused;
        }
        return Reply.ok("Please confirm the beneficiary.").put("detailMessage", details(
                decrypt(-25801047117336L), decrypt(-25818226986520L), "Name", request.get(k[3]),
                "Account Number", request.get(k[1]), "Bank", bankName(request.get(k[2]))));
    }

    /** AddOtherBankTpinActivity: otherBankBenfParams[1] the account, [5] the TPIN, [2] the name, [3] the bank code. */
    Reply addOtherBank(Request request) {
        String[] k = EncodedStrings.otherBankBenfParams;
        if (!request.get(k[5]).equals(request.customer.get("tpin"))) {
            return Reply.error("The TPIN is wrong.");
        }
        Reply refused = checkOther(request.customer, request.get(k[1]), request.get(k[3]), request.get(k[2]));
        if (refused != null) {
            return refused;
        }
        add(request.customer, request.get(k[2]), request.get(k[1])).put("BankName", bankName(request.get(k[3])));
        return Reply.ok("Beneficiary added.").put("detailMessage",
                request.get(k[2]) + " (" + request.get(k[1]) + ") is now one of your beneficiaries.");
    }

    /** The beneficiary list's delete: encodedTableW[1] the beneficiary's id. */
    Reply delete(Request request) {
        String id = request.get(EncodedStrings.encodedTableW[1]);
        JSONArray list = s.beneficiaries(request.customer);
        for (Object item : list) {
            if (id.equals(((JSONObject) item).get("Id"))) {
                list.remove(item);
                return Reply.ok("Beneficiary " + ((JSONObject) item).get("Name") + " deleted.");
            }
        }
        return Reply.error("You have no beneficiary " + id + ".");
    }
}

package stub.bank;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;

import unnamed.EncodedStrings;

import static unnamed.StringDecryptor.decrypt;

/**
 * Part of the replacement bank server (a stand-in, not the bank's).
 * Standing instructions, kept per customer with the transfer data (stubs/transfers.json): More
 * services' first row opens StandingInstruction with the customer's beneficiaries;
 * create (StandingInstruction asks for the frequencies, StandingOrderFragment's form is checked and
 * held until StandingInstructionTpin's TPIN creates it) and view and stop (the customer's active
 * instructions, StandingInstructionSearch's choice is held until STandingCancelTpin's TPIN stops it).
 * What a session holds waits for that session's TPIN.
 */
final class StandingInstructionServices {

    /** Rows and label/value pairs of the details the confirmation screens show. */
    static final String ROWS = "|$|", PAIR = "|$";

    final TransferServices s;
    /** The instruction each session has checked and not yet confirmed. */
    final Map<String, JSONObject> pendingCreate = new HashMap<>();
    /** The instruction each session has chosen to stop. */
    final Map<String, JSONObject> pendingStop = new HashMap<>();

    StandingInstructionServices(TransferServices s) {
        this.s = s;
    }

    static void register(BankServer server, TransferServices s) {
        StandingInstructionServices si = new StandingInstructionServices(s);
        server.register(EncodedStrings.transferService, true, si::beneficiaries, new Screen()
                .ok("action", decrypt(-114620970798616L)).logout("redirect", decrypt(-114608085896728L)));
        server.register("SO_FREQUENCY_API", true, si::frequencies);
        // StandingOrderFragment takes a reply with an empty status code as the normal path.
        server.register(EncodedStrings.encodedTableN2[0], true, si::check, new Screen().ok("statusCode", ""));
        server.register(EncodedStrings.encodedTableV2[0], true, si::create);
        server.register("OPT_SELECT_SO", true, si::list);
        server.register("SO_CONF_STOP_API", true, si::chooseStop);
        server.register("SO_FINAL_STOP_API", true, si::stop);
    }

    JSONArray orders(JSONObject customer) {
        JSONObject all = (JSONObject) s.data().get("standingOrders");
        return (JSONArray) all.computeIfAbsent(customer.get("userId"), k -> new JSONArray());
    }

    static String session(Request request) {
        return request.get(unnamed.RequestFactory.SESSION);
    }

    /** MoreServicesActivity's first row: the beneficiaries ViaBeneficiaryFragment offers, or why there are none. */
    Reply beneficiaries(Request request) {
        JSONArray list = s.beneficiaries(request.customer);
        return Reply.ok("Standing instructions.").data(list.isEmpty() ? "No Beneficiary added yet." : list.toJSONString());
    }

    Reply frequencies(Request request) {
        JSONObject data = new JSONObject();
        data.put("SOFrequency", s.data().get("frequencies"));
        return Reply.ok("Standing instruction frequencies.").data(data.toJSONString());
    }

    static String details(JSONObject order) {
        return "From Account" + PAIR + order.get("from") + ROWS + "To Account" + PAIR + order.get("to") + ROWS
                + "Amount" + PAIR + "BTN " + order.get("amount") + ROWS + "Frequency" + PAIR + order.get("frequency") + ROWS
                + "Start Date" + PAIR + order.get("start") + ROWS + "End Date" + PAIR + order.get("end") + ROWS
                + "Name" + PAIR + order.get("name") + ROWS + "Purpose" + PAIR + order.get("purpose");
    }

    /**
     * StandingOrderFragment, ViaBeneficiaryFragment: encodedTableN2[1] from, [2] the beneficiary's Id,
     * [3] amount, [4] frequency, [5] start, [6] end, [7] the instruction's name, [8] to account, [9]
     * purpose. Where [8] is empty (ViaBeneficiaryFragment), the to account is that beneficiary's.
     */
    Reply check(Request request) {
        String[] k = EncodedStrings.encodedTableN2;
        JSONObject customer = request.customer;
        if (TransferServices.account(customer, request.get(k[1])) == null) {
            return Reply.error("The account " + request.get(k[1]) + " is not one of yours.");
        }
        String to = request.get(k[8]);
        if (to.isEmpty()) {
            for (Object b : s.beneficiaries(customer)) {
                if (request.get(k[2]).equals(String.valueOf(((JSONObject) b).get("Id")))) {
                    to = String.valueOf(((JSONObject) b).get("AccountNumber"));
                }
            }
        }
        if (s.bank.accountHolder(to) == null) {
            return Reply.error("There is no account " + to + " in this bank.");
        }
        if (request.get(k[1]).equals(to)) {
            return Reply.error("The from and to accounts are the same.");
        }
        if (!((JSONArray) s.data().get("frequencies")).contains(request.get(k[4]))) {
            return Reply.error("Please choose a frequency.");
        }
        BigDecimal amount;
        LocalDate start, end;
        try {
            amount = new BigDecimal(request.get(k[3]).trim());
            start = LocalDate.parse(request.get(k[5]), BeneficiaryServices.DAY);
            end = LocalDate.parse(request.get(k[6]), BeneficiaryServices.DAY);
        } catch (NumberFormatException | DateTimeParseException e) {
            return Reply.error("The amount or a date is not valid.");
        }
        if (amount.signum() <= 0) {
            return Reply.error("The amount must be more than zero.");
        }
        if (start.isBefore(LocalDate.now()) || !end.isAfter(start)) {
            return Reply.error("The start date must be today or later and the end date after it.");
        }
        JSONObject order = new JSONObject();
        order.put("name", request.get(k[7]));
        order.put("from", request.get(k[1]));
        order.put("to", to);
        order.put("amount", amount.setScale(2).toPlainString());
        order.put("frequency", request.get(k[4]));
        order.put("start", request.get(k[5]));
        order.put("end", request.get(k[6]));
        order.put("purpose", request.get(k[9]));
        order.put("status", "Active");
        pendingCreate.put(session(request), order);
        // ViaBeneficiaryFragment reads the outcome as "type" and the details as "body".
        return Reply.ok("Please confirm the standing instruction.").put("responseMessage", details(order))
                .put("type", "00").put("body", details(order));
    }

    /** The success screen's receipt (CrateStandingInstructionSuccess). */
    static String receipt(JSONObject order, String header, String description) {
        JSONObject tags = new JSONObject();
        tags.put("DownloadTag", "Y");
        tags.put("ShareTag", "Y");
        tags.put("PrintTag", "N");
        tags.put("AddFouvriteTag", "N");
        JSONObject receipt = new JSONObject();
        receipt.put("FooterTagObjects", tags);
        receipt.put("TransactionDetails", "Reference" + PAIR + order.get("id") + ROWS + details(order));
        receipt.put("Amount", "BTN " + order.get("amount"));
        receipt.put("TransactioHeader", header);
        receipt.put("TransactionDescription", description);
        receipt.put("DoAnotherTranscationTag", "N");
        return receipt.toJSONString();
    }

    /** The next free id of the bank's standing instructions. */
    String nextId() {
        int last = 1000;
        for (Object list : ((JSONObject) s.data().get("standingOrders")).values()) {
            for (Object order : (JSONArray) list) {
                last = Math.max(last, Integer.parseInt(((String) ((JSONObject) order).get("id")).substring(2)));
            }
        }
        return "SO" + (last + 1);
    }

    /** StandingInstructionTpin: encodedTableV2[1] the TPIN confirms the instruction this session checked. */
    Reply create(Request request) {
        JSONObject order = pendingCreate.get(session(request));
        if (order == null) {
            return Reply.error("There is no standing instruction to confirm. Please fill in the form again.");
        }
        if (!request.get(EncodedStrings.encodedTableV2[1]).equals(request.customer.get("tpin"))) {
            return Reply.error("The TPIN is wrong.");
        }
        pendingCreate.remove(session(request));
        order.put("id", nextId());
        orders(request.customer).add(order);
        return Reply.ok("Standing instruction created.").data(receipt(order, "Standing instruction created",
                order.get("frequency") + " from " + order.get("start") + " to " + order.get("end")));
    }

    /** One line of the search list: the id first, as the stop request sends the line back. */
    static String line(JSONObject order) {
        return order.get("id") + " " + order.get("name") + " - BTN " + order.get("amount") + " "
                + order.get("frequency") + " to " + order.get("to");
    }

    /** StandingInstruction's view entry: the customer's active instructions. */
    Reply list(Request request) {
        JSONArray lines = new JSONArray();
        for (Object order : orders(request.customer)) {
            if ("Active".equals(((JSONObject) order).get("status"))) {
                lines.add(line((JSONObject) order));
            }
        }
        if (lines.isEmpty()) {
            return Reply.error("You have no active standing instruction.");
        }
        JSONObject data = new JSONObject();
        data.put("StandingOrders", lines);
        return Reply.ok("Your standing instructions.").data(data.toJSONString());
    }

    /** The customer's active instruction a search line names, or null. */
    JSONObject named(JSONObject customer, String line) {
        String id = line.trim().split(" ")[0];
        for (Object order : orders(customer)) {
            if (id.equals(((JSONObject) order).get("id")) && "Active".equals(((JSONObject) order).get("status"))) {
                return (JSONObject) order;
            }
        }
        return null;
    }

    /** StandingInstructionSearch: "soID" the tapped line; the details StandingSearchDetails shows. */
    Reply chooseStop(Request request) {
        JSONObject order = named(request.customer, request.get("soID"));
        if (order == null) {
            return Reply.error("There is no active standing instruction " + request.get("soID") + ".");
        }
        pendingStop.put(session(request), order);
        return Reply.ok("Stop this standing instruction?").data("Reference" + PAIR + order.get("id") + ROWS + details(order));
    }

    /** STandingCancelTpin: TPIN_KEYS[1] the TPIN stops the instruction this session chose. */
    Reply stop(Request request) {
        JSONObject order = pendingStop.get(session(request));
        if (order == null) {
            return Reply.error("There is no standing instruction to stop. Please choose one again.");
        }
        if (!request.get(EncodedStrings.TPIN_KEYS[1]).equals(request.customer.get("tpin"))) {
            return Reply.error("The TPIN is wrong.");
        }
        pendingStop.remove(session(request));
        order.put("status", "Stopped");
        return Reply.ok("Standing instruction stopped.").data(receipt(order, "Standing instruction stopped",
                "No further payments will be made."));
    }
}

package stub.bank;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import unnamed.Constants;
import unnamed.EncodedStrings;
import unnamed.ServiceKeys;

import static unnamed.StringDecryptor.decrypt;

/**
 * Part of the replacement bank server (a stand-in, not the bank's).
 * The bill payments: BT postpaid mobile, landline, leased line and broadband (postpaid bills and
 * prepaid packs), TCell postpaid and leased line, and BPC electricity. The open bills of each
 * biller are kept per service number (stubs/bills.json beside the bank's data file, read again
 * when the bank's books are). A lookup returns what is due for a number and remembers the
 * customer's payment in hand; choosing bills narrows it to the oldest ones; the TPIN step checks
 * the customer's TPIN, debits the paying account and applies the amount to the bills, oldest
 * first. Each Screen holds the values its screen compares reply fields with.
 */
final class BillServices {

    /** A payment in hand: the biller, the paying account, the number, the bills and the amount. */
    static final class Pending {
        final String biller;
        final String account;
        final String number;
        final String lookupId = UUID.randomUUID().toString();
        List<JSONObject> bills;
        BigDecimal amount;

        Pending(String biller, String account, String number, List<JSONObject> bills) {
            this.biller = biller;
            this.account = account;
            this.number = number;
            this.bills = bills;
            this.amount = total(bills);
        }
    }

    final Bank bank;
    /** The bank's books the bills were read with; when they are read again, so are the bills. */
    Object booksRead;
    JSONObject books;
    final Map<String, Pending> pending = new HashMap<>();

    BillServices(Bank bank) {
        this.bank = bank;
    }

    static void register(BankServer server) {
        BillServices bills = new BillServices(server.bank);

        // BT postpaid mobile: BtPostpaidForm looks up what is due ([0]); a bill choice would come
        // on the same table as the other BT billers' ([3]); BtPostpaidTpin pays.
        server.register(EncodedStrings.encodedTableM[0], true, r -> bills.lookup(r, "btMobile",
                EncodedStrings.encodedTableM[1], EncodedStrings.encodedTableM[2]).due("amount", "data"));
        server.register(EncodedStrings.encodedTableM[3], true, r -> bills.choose(r, "btMobile",
                EncodedStrings.encodedTableM[4], null).confirm("data"));
        server.register(EncodedStrings.encodedTableM[6], true, r -> bills.payPending(r, EncodedStrings.encodedTableM[7]),
                new Screen().ok("code", decrypt(-62140765408792L)).logout("action", decrypt(-62127880506904L))
                        .update("type", decrypt(-62102110703128L)));

        // BT landline: BtLandlineForm, BtLandlineSelectBill; BtLandlineTpin pays (paymentKeys, shared
        // with the broadband prepaid Tpin).
        String[] k = EncodedStrings.requestKeys;
        server.register(k[0], true, r -> bills.lookup(r, "btLandline", k[1], k[2])
                        .map(p -> bills.billList(p, "detail", "sessionToken", -50681792663064L, -50716152401432L,
                                -50763397041688L, -50832116518424L, -50866476256792L)),
                new Screen().ok("resultCode", decrypt(-49500676656664L)).logout("errorType", decrypt(-49487791754776L))
                        .update("errorCode", decrypt(-49462021951000L)));
        server.register(k[3], true, r -> bills.choose(r, "btLandline", k[4], k[9]).confirm("altMessage"),
                new Screen().ok("resultCode", decrypt(-51016800112152L)).logout("errorType", decrypt(-51003915210264L))
                        .update("errorCode", decrypt(-50978145406488L)));
        server.register(EncodedStrings.paymentKeys[6], true, r -> bills.payPending(r, EncodedStrings.paymentKeys[7]),
                new Screen().ok("category", decrypt(-53331787484696L)).logout("action", decrypt(-53318902582808L))
                        .update("statusCode", decrypt(-53293132779032L)),
                new Screen().ok("type", decrypt(-44613003873816L)).ok("error", "").logout("error", decrypt(-44600118971928L))
                        .update("status", decrypt(-44574349168152L)));

        // BT leased line: BtLeasedLineForm, BtLeasedLineSelectBill, BtLeasedTpinActivity.
        String[] w = EncodedStrings.encodedTableUpperW;
        server.register(w[0], true, r -> bills.lookup(r, "btLeasedLine", w[1], w[2])
                        .map(p -> bills.billList(p, "paymentMessage", "sessionId", -55019709632024L, -55054069370392L,
                                -55101314010648L, -55170033487384L, -55204393225752L)),
                new Screen().ok("status", decrypt(-53825708723736L)).logout("sessionStatus", decrypt(-53812823821848L))
                        .update("errorCode", decrypt(-53787054018072L)));
        server.register(w[3], true, r -> bills.choose(r, "btLeasedLine", w[4], w[9]).confirm("errorMessage"),
                new Screen().ok("status", decrypt(-55354717081112L)).logout("sessionStatus", decrypt(-55341832179224L))
                        .update("errorCode", decrypt(-55316062375448L)));
        server.register(Constants.TPIN_KEYS[6], true, r -> bills.payPending(r, Constants.TPIN_KEYS[7]),
                new Screen().ok("action", decrypt(-57742718897688L)).logout("type", decrypt(-57729833995800L))
                        .update("status", decrypt(-57704064192024L)));

        // BT broadband postpaid: BtBroadPostPaidForm, BtPostpaidSelectBill, BtBroadPostPaidTpin.
        String[] x = EncodedStrings.encodedTableUpperX;
        server.register(x[0], true, r -> bills.lookup(r, "btBroadband", x[1], x[2])
                        .map(p -> bills.billList(p, "data", "session", -48688927837720L, -48723287576088L,
                                -48770532216344L, -48839251693080L, -48873611431448L)),
                new Screen().ok("responseCode", decrypt(-45106925112856L)).logout("errorCode", decrypt(-45094040210968L))
                        .update("status", decrypt(-45068270407192L)));
        server.register(x[3], true, r -> bills.choose(r, "btBroadband", x[4], x[9]).confirm("resultMessage"),
                new Screen().ok("resultCode", decrypt(-49006755417624L)).logout("errorCode", decrypt(-48993870515736L))
                        .update("status", decrypt(-48968100711960L)));
        server.register(x[6], true, r -> bills.payPending(r, x[7]),
                new Screen().ok("responseCode", decrypt(-48268021042712L)).logout("errorCode", decrypt(-48255136140824L))
                        .update("status", decrypt(-48229366337048L)));

        // BT broadband prepaid: BbBroadPrepaidForm lists the packs, BtBroadPrepaidSelBill takes one,
        // BtBroadPrepaidTpin pays (paymentKeys, above).
        String[] y = EncodedStrings.encodedTableUpperY;
        server.register(y[0], true, r -> bills.lookup(r, "btBroadbandPrepaid", y[1], y[2])
                        .map(p -> bills.packList(p, "remarks", -41993073823256L, -42053203365400L)),
                new Screen().ok("errorCode", decrypt(-40532784942616L)).ok("type", "").logout("type", decrypt(-40519900040728L))
                        .update("status", decrypt(-40494130236952L)));
        server.register(y[3], true, r -> bills.choosePack(r, y[4]).confirm("errorMessage"),
                new Screen().ok("errorCode", decrypt(-42225002057240L)).ok("type", "").logout("type", decrypt(-42212117155352L))
                        .update("status", decrypt(-42186347351576L)));

        // TCell postpaid: TCellPostPaidForm looks up what is due, TCellPostPaidConfWithAmount takes
        // the amount, TCellPostPaidTPinConf pays it.
        String[] v = EncodedStrings.encodedTableUpperV;
        server.register(v[0], true, r -> bills.lookup(r, "tcellPostpaid", v[1], v[2]).due("amount", "detail"),
                new Screen().ok("status", decrypt(-171293064269336L)).logout("type", decrypt(-171280179367448L)).update("code", decrypt(-171254409563672L)));
        server.register(v[4], true, r -> bills.checkAmount(r, "tcellPostpaid", v[1], v[2], v[3]).confirm("detail"),
                new Screen().ok("status", decrypt(-171142740413976L)).logout("type", decrypt(-171129855512088L)).update("code", decrypt(-171104085708312L)));
        server.register(v[5], true, r -> bills.pay(r, "tcellPostpaid", v[6], v[1], v[2], v[3]).receipt("detail"),
                new Screen().ok("status", decrypt(-174445570264600L)).logout("type", decrypt(-174432685362712L)).update("code", decrypt(-174406915558936L)));

        // TCell leased line: TcellLeasedLineForm, TcellLeasedConfWithAmount, TCellTpinConf.
        String[] l = ServiceKeys.LEASED_LINE_KEYS;
        String[] u = EncodedStrings.encodedTableUpperU;
        server.register(l[0], true, r -> bills.lookup(r, "tcellLeasedLine", l[1], l[2]).due("amount", "message"),
                new Screen().ok("status", decrypt(-167277269847576L)).ok("resultCode", "")
                        .logout("resultCode", decrypt(-167264384945688L)).update("errorCode", decrypt(-167238615141912L)));
        server.register(u[6], true, r -> bills.checkAmount(r, "tcellLeasedLine", u[1], u[7], u[3]).confirm("data"),
                new Screen().ok("code", decrypt(-167126945992216L)).logout("subCode", decrypt(-167114061090328L)).update("status", decrypt(-167088291286552L)));
        server.register(u[4], true, r -> bills.pay(r, "tcellLeasedLine", u[5], u[1], u[7], u[3]).receipt("data"),
                new Screen().ok("code", decrypt(-170416890940952L)).logout("subCode", decrypt(-170404006039064L)).update("status", decrypt(-170378236235288L)));

        // BPC electricity: BpcFormActivity looks up what is due, BpcTpinActivity pays it all.
        String[] a = EncodedStrings.encodedTableA2;
        String[] b = EncodedStrings.bpcParams;
        server.register(a[0], true, r -> bills.lookup(r, "bpc", a[1], a[2]).confirm("responseDetails"),
                new Screen().ok("statusCode", decrypt(-33278585179672L)).logout("errorCode", decrypt(-33265700277784L))
                        .update("responseCode", decrypt(-33239930474008L)));
        server.register(b[4], true, r -> bills.pay(r, "bpc", b[5], b[1], b[2], null).receipt("details"),
                new Screen().ok("code", decrypt(-36512695553560L)).logout("flag", decrypt(-36499810651672L)).update("status", decrypt(-36474040847896L)));
    }

    /** A step's outcome: an error reply, or the payment in hand that the step's reply describes. */
    final class Step {
        final Reply error;
        final Pending payment;
        final Reply reply;

        Step(Reply error) {
            this.error = error;
            this.payment = null;
            this.reply = null;
        }

        Step(Pending payment, Reply reply) {
            this.error = null;
            this.payment = payment;
            this.reply = reply;
        }

        Reply map(java.util.function.Function<Pending, Reply> describe) {
            return error != null ? error : describe.apply(payment);
        }

        /** The payment's summary under the field the screen shows it from. */
        Reply confirm(String field) {
            return map(p -> reply.put(field, summary(p)));
        }

        /** The amount due under its field and the summary under the other. */
        Reply due(String amountField, String textField) {
            return map(p -> reply.put(amountField, money(p.amount)).put(textField, summary(p)));
        }

        /** The receipt (the reply's data) under the field the Tpin screen hands on. */
        Reply receipt(String field) {
            return error != null ? error : reply.put(field, reply.json.get("data"));
        }
    }

    // ---- the books ----

    JSONObject books() {
        if (booksRead != bank.data) {
            try (Reader reader = Files.newBufferedReader(bank.file.resolveSibling("bills.json"), StandardCharsets.UTF_8)) {
                books = (JSONObject) new JSONParser().parse(reader);
            } catch (Exception e) {
                throw new IllegalStateException("bills.json: " + e, e);
            }
            booksRead = bank.data;
            pending.clear();
        }
        return books;
    }

    /** The number's bills not yet paid, oldest first; null when the biller has no such number. */
    List<JSONObject> openBills(String biller, String number) {
        JSONArray all = (JSONArray) ((JSONObject) books().get(biller)).get(number);
        if (all == null) {
            return null;
        }
        List<JSONObject> open = new ArrayList<>();
        for (Object bill : all) {
            if (!Boolean.TRUE.equals(((JSONObject) bill).get("paid"))) {
                open.add((JSONObject) bill);
            }
        }
        return open;
    }

    static BigDecimal total(List<JSONObject> bills) {
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject bill : bills) {
            total = total.add(new BigDecimal((String) bill.get("amount")));
        }
        return total;
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The customer's account with this number, or null. */
    static JSONObject account(JSONObject customer, String accountNo) {
        for (Object account : (JSONArray) customer.get("accounts")) {
            if (accountNo.equals(((JSONObject) account).get("accountNo"))) {
                return (JSONObject) account;
            }
        }
        return null;
    }

    static String summary(Pending p) {
        return "From account: " + p.account + "\nNumber: " + p.number + "\nBills: " + p.bills.size()
                + "\nAmount: Nu. " + money(p.amount);
    }

    // ---- the steps ----

    /** Looks up what is due for the number and makes it the customer's payment in hand. */
    Step lookup(Request r, String biller, String accountKey, String numberKey) {
        String account = r.get(accountKey).trim();
        String number = r.get(numberKey).trim();
        if (account(r.customer, account) == null) {
            return new Step(Reply.error("Choose one of your accounts to pay from."));
        }
        List<JSONObject> open = openBills(biller, number);
        if (open == null) {
            return new Step(Reply.error("No connection is registered under " + number + "."));
        }
        if (open.isEmpty()) {
            return new Step(Reply.error("Nothing is due for " + number + "."));
        }
        Pending p = new Pending(biller, account, number, open);
        pending.put((String) r.customer.get("userId"), p);
        return new Step(p, Reply.ok("Nu. " + money(p.amount) + " is due for " + number + "."));
    }

    /** The bills for a bill list, each under the keys its screen reads (id, amount, number, label, due date). */
    Reply billList(Pending p, String listField, String idField, long id, long amount, long number, long label, long due) {
        JSONArray list = new JSONArray();
        for (JSONObject bill : p.bills) {
            JSONObject item = new JSONObject();
            item.put(decrypt(id), bill.get("id"));
            item.put(decrypt(amount), bill.get("amount"));
            item.put(decrypt(number), p.number);
            item.put(decrypt(label), bill.get("month"));
            item.put(decrypt(due), bill.get("due"));
            list.add(item);
        }
        return Reply.ok(list.size() + " bills are due for " + p.number + ".").put(listField, list.toJSONString())
                .put(idField, p.lookupId);
    }

    /** The packs offered for a prepaid number, each under the amount and name keys its screen reads. */
    Reply packList(Pending p, String listField, long amount, long name) {
        JSONArray list = new JSONArray();
        for (JSONObject pack : p.bills) {
            JSONObject item = new JSONObject();
            item.put(decrypt(amount), pack.get("amount"));
            item.put(decrypt(name), pack.get("month"));
            list.add(item);
        }
        return Reply.ok(list.size() + " packs are offered for " + p.number + ".").put(listField, list.toJSONString());
    }

    /** The customer's payment in hand for the biller, or null. */
    Pending inHand(Request r, String biller) {
        Pending p = pending.get((String) r.customer.get("userId"));
        return p != null && p.biller.equals(biller) ? p : null;
    }

    /**
     * The customer chose bills for the total the request states: the screens let only the oldest
     * bills through, so they are the oldest ones that add up to it.
     */
    Step choose(Request r, String biller, String amountKey, String lookupKey) {
        Pending p = inHand(r, biller);
        if (p == null || lookupKey != null && !p.lookupId.equals(r.get(lookupKey))) {
            return new Step(Reply.error("Please look up the bills again."));
        }
        BigDecimal stated = amount(r.get(amountKey));
        for (int count = 1; stated != null && count <= p.bills.size(); count++) {
            List<JSONObject> chosen = new ArrayList<>(p.bills.subList(0, count));
            if (stated.compareTo(total(chosen)) == 0) {
                p.bills = chosen;
                p.amount = stated;
                return new Step(p, Reply.ok("Please confirm the payment."));
            }
        }
        return new Step(Reply.error("The amount does not match the oldest bills due."));
    }

    /** The customer took one prepaid pack: the one offered at the stated price. */
    Step choosePack(Request r, String amountKey) {
        Pending p = inHand(r, "btBroadbandPrepaid");
        if (p == null) {
            return new Step(Reply.error("Please look up the packs again."));
        }
        BigDecimal stated = amount(r.get(amountKey));
        for (JSONObject pack : p.bills) {
            if (stated != null && stated.compareTo(new BigDecimal((String) pack.get("amount"))) == 0) {
                p.bills = List.of(pack);
                p.amount = stated;
                return new Step(p, Reply.ok("Please confirm the pack."));
            }
        }
        return new Step(Reply.error("No pack is offered at this price."));
    }

    /**
     * The customer stated what to pay of what is due for the account and number the request
     * names: more than nothing, at most what is due.
     */
    Step checkAmount(Request r, String biller, String accountKey, String numberKey, String amountKey) {
        String account = r.get(accountKey).trim();
        String number = r.get(numberKey).trim();
        if (account(r.customer, account) == null) {
            return new Step(Reply.error("Choose one of your accounts to pay from."));
        }
        if (number.isEmpty()) {
            return new Step(Reply.error("The request names no number to pay for."));
        }
        List<JSONObject> open = openBills(biller, number);
        if (open == null || open.isEmpty()) {
            return new Step(Reply.error("Nothing is due for " + number + "."));
        }
        Pending p = new Pending(biller, account, number, open);
        BigDecimal stated = amount(r.get(amountKey));
        if (stated == null || stated.signum() <= 0) {
            return new Step(Reply.error("Please enter a valid amount."));
        }
        if (stated.compareTo(p.amount) > 0) {
            return new Step(Reply.error("The amount is more than the Nu. " + money(p.amount) + " due."));
        }
        p.amount = stated;
        pending.put((String) r.customer.get("userId"), p);
        return new Step(p, Reply.ok("Please confirm the payment."));
    }

    /** Pays the customer's payment in hand (the BT billers' Tpin screens send only the TPIN). */
    Reply payPending(Request r, String tpinKey) {
        Pending p = pending.get((String) r.customer.get("userId"));
        if (!r.get(tpinKey).equals(r.customer.get("tpin"))) {
            return Reply.error("The TPIN is not correct.");
        }
        if (p == null || !p.biller.startsWith("bt")) {
            return Reply.error("There is no payment to confirm. Please start again.");
        }
        return settle(r, p);
    }

    /**
     * Pays for the number from the account the request names: the amount stated, or where the
     * screen states none, all that is due.
     */
    Step pay(Request r, String biller, String tpinKey, String accountKey, String numberKey, String amountKey) {
        if (!r.get(tpinKey).equals(r.customer.get("tpin"))) {
            return new Step(Reply.error("The TPIN is not correct."));
        }
        String account = r.get(accountKey).trim();
        String number = r.get(numberKey).trim();
        if (number.isEmpty()) {
            return new Step(Reply.error("The request names no number to pay for."));
        }
        List<JSONObject> open = openBills(biller, number);
        if (open == null || open.isEmpty()) {
            return new Step(Reply.error("Nothing is due for " + number + "."));
        }
        // settle refuses an account that is not the customer's.
        Pending p = new Pending(biller, account, number, open);
        if (amountKey != null) {
            BigDecimal stated = amount(r.get(amountKey));
            if (stated == null || stated.signum() <= 0 || stated.compareTo(p.amount) > 0) {
                return new Step(Reply.error("Please enter a valid amount, at most Nu. " + money(p.amount) + "."));
            }
            p.amount = stated;
        }
        Reply reply = settle(r, p);
        return reply.kind == Reply.Kind.OK ? new Step(p, reply) : new Step(reply);
    }

    /** Debits the account and applies the amount to the bills, oldest first. */
    Reply settle(Request r, Pending p) {
        JSONObject account = account(r.customer, p.account);
        if (account == null) {
            return Reply.error("Choose one of your accounts to pay from.");
        }
        BigDecimal balance = new BigDecimal((String) account.get("balance"));
        if (balance.compareTo(p.amount) < 0) {
            return Reply.error("Insufficient balance in account " + p.account + ".");
        }
        account.put("balance", money(balance.subtract(p.amount)));
        if (!p.biller.equals("btBroadbandPrepaid")) {
            BigDecimal left = p.amount;
            for (JSONObject bill : p.bills) {
                BigDecimal owed = new BigDecimal((String) bill.get("amount"));
                if (left.compareTo(owed) >= 0) {
                    bill.put("paid", true);
                    left = left.subtract(owed);
                } else {
                    bill.put("amount", money(owed.subtract(left)));
                    break;
                }
            }
        }
        pending.remove((String) r.customer.get("userId"));
        String reference = "BP" + Long.toString(System.nanoTime() % 1_000_000_000L);
        String paid = "Nu. " + money(p.amount) + " paid for " + p.number + " from " + p.account + ".";
        long[] k = RECEIPTS.get(p.biller);
        String[] keys = {decrypt(k[0]), decrypt(k[1]), decrypt(k[2]), null, decrypt(k[6]), decrypt(k[7]),
                decrypt(k[12]), decrypt(k[8]), decrypt(k[9]), decrypt(k[10]), decrypt(k[11])};
        // The receipt goes to the success screen as the Tpin step hands on its reply's data
        // (BtBroadPostPaidTpin: its description).
        String receipt = PaymentServices.receipt(keys, new String[]{decrypt(k[3]), decrypt(k[4]), decrypt(k[5])},
                decrypt(k[13]), money(p.amount), "Bill paid", paid, reference,
                PaymentServices.rows("Reference", reference, "From Account", p.account, "Number", p.number,
                        "Bills", String.valueOf(p.bills.size()), "Amount", "Nu. " + money(p.amount)));
        return Reply.ok(paid + " Reference " + reference + ".").put("reference", reference).data(receipt)
                .put("description", receipt);
    }

    /**
     * Each biller's receipt, under the names its success screen reads: the footer, the table, the
     * amount, the title (three names), the description, the reference, the download, share,
     * print and favourite flags (in the footer) and the another-payment flag; last, the value
     * that shows a flag.
     */
    static final Map<String, long[]> RECEIPTS = Map.of(
            "btMobile", new long[]{-60311109340696L, -60384123784728L, -60465728163352L, -60495792934424L,
                    -60568807378456L, -60680476528152L, -60753490972184L, -60852275219992L, -60895224892952L,
                    -60946764500504L, -60985419206168L, -61024073911832L, -61088498421272L, -61251707178520L},
            "btLandline", new long[]{-51575145860632L, -51648160304664L, -51729764683288L, -51759829454360L,
                    -51832843898392L, -51944513048088L, -52017527492120L, -52116311739928L, -52159261412888L,
                    -52210801020440L, -52249455726104L, -52288110431768L, -52352534941208L, -52515743698456L},
            "btLeasedLine", new long[]{-55913062829592L, -55986077273624L, -56067681652248L, -56097746423320L,
                    -56170760867352L, -56282430017048L, -56355444461080L, -56454228708888L, -56497178381848L,
                    -56548717989400L, -56587372695064L, -56626027400728L, -56690451910168L, -56853660667416L},
            "btBroadband", new long[]{-46438364974616L, -46511379418648L, -46592983797272L, -46623048568344L,
                    -46696063012376L, -46807732162072L, -46880746606104L, -46979530853912L, -47022480526872L,
                    -47074020134424L, -47112674840088L, -47151329545752L, -47215754055192L, -47378962812440L},
            "btBroadbandPrepaid", new long[]{-42783347805720L, -42856362249752L, -42937966628376L, -42968031399448L,
                    -43041045843480L, -43152714993176L, -43225729437208L, -43324513685016L, -43367463357976L,
                    -43419002965528L, -43457657671192L, -43496312376856L, -43560736886296L, -43723945643544L},
            "tcellPostpaid", new long[]{-172615914196504L, -172688928640536L, -172770533019160L, -172800597790232L,
                    -172873612234264L, -172985281383960L, -173058295827992L, -173157080075800L, -173200029748760L,
                    -173251569356312L, -173290224061976L, -173328878767640L, -173393303277080L, -173556512034328L},
            "tcellLeasedLine", new long[]{-168587234872856L, -168660249316888L, -168741853695512L, -168771918466584L,
                    -168844932910616L, -168956602060312L, -169029616504344L, -169128400752152L, -169171350425112L,
                    -169222890032664L, -169261544738328L, -169300199443992L, -169364623953432L, -169527832710680L},
            "bpc", new long[]{-34532715630104L, -34605730074136L, -34687334452760L, -34717399223832L,
                    -34790413667864L, -34902082817560L, -34975097261592L, -35073881509400L, -35116831182360L,
                    -35168370789912L, -35207025495576L, -35245680201240L, -35310104710680L, -35473313467928L});
}

package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import stubs.server.BackendStub.Fail;
import stubs.server.BackendStub.Req;
import stubs.server.Store.Coupon;

import static stubs.server.BackendStub.ERROR;
import static stubs.server.BackendStub.obj;

/**
 * Handlers of the older DES channel (com.core.carp.net.ApiClient, AppConfig2.*Path): params arrive in
 * lydesData, answers go out as {"des_data": ...}; BackendStub does the ciphering.
 */
final class LegacyApi {

    private final BackendStub s;
    private final Store st;

    LegacyApi(BackendStub s, Store st) {
        this.s = s;
        this.st = st;
        s.legacy("Sms/sendSms", false, this::sendSms);
        s.legacy("Card/cardSearch", true, this::cardSearch);
        s.legacy("Prize/dayPrize", false, r -> prizes("day"));
        s.legacy("Prize/yearPrize", false, r -> prizes("year"));
        s.legacy("Userbank/yonghuBankInfo", true, this::bankInfo);
        s.legacy("Userbank/payBindWay", true, this::payBindWay);
    }

    /** An SMS code for tel (kw names the purpose; MESSAGE_MOBILE_ZCZJ needs money); data is a one-off token. */
    private Object sendSms(Req r) {
        String tel = r.p("tel");
        if (!tel.matches("1\\d{10}")) {
            throw new Fail(ERROR, "请输入正确的手机号");
        }
        if ("MESSAGE_MOBILE_ZCZJ".equals(r.p("kw")) && r.p("money").isEmpty()) {
            throw new Fail(ERROR, "请输入金额");
        }
        s.issueSms(tel);
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Usable coupons as CardItem {id, type, money, s_money}; page in the "" field (else pid), size psize. */
    private Object cardSearch(Req r) {
        List<Object> all = new ArrayList<>();
        for (Coupon c : r.user.coupons) {
            if (FinanceApi.usable(c)) {
                all.add(obj("id", String.valueOf(c.id), "type", String.valueOf(c.giftType), "money", c.giftPrice, "s_money", c.minMoney));
            }
        }
        int page = r.i("", r.i("pid", 1));
        int size = Math.max(1, r.i("psize", BackendStub.PAGE_SIZE));
        int from = Math.max(0, (page - 1) * size);
        List<Object> list = from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
        return obj("list", list, "count", String.valueOf(all.size()));
    }

    /** GiftItem list of one group of data.json finance.prizes. */
    private Object prizes(String group) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.finance.getAsJsonArray("prizes")) {
            JsonObject p = e.getAsJsonObject();
            if (group.equals(p.get("group").getAsString())) {
                JsonObject copy = p.deepCopy();
                copy.remove("group");
                out.add(copy);
            }
        }
        return out;
    }

    private Object bankInfo(Req r) {
        Store.Bank b = r.user.bank;
        if (b == null) {
            throw new Fail(ERROR, "该用户未绑卡");
        }
        return obj("id", b.bankId, "bank_img", b.bankLogo, "bank_name", b.bankName, "bank_num", b.bankNo.substring(b.bankNo.length() - 4),
                "bankinfo_id", b.bankId, "binding_tel", b.bindingTel);
    }

    /**
     * The card's limits per payment and per day (from its bank's bank_limit, in 万) and the usable coupons
     * for the account (card_type 2 the day account, else demand).
     */
    private Object payBindWay(Req r) {
        if (r.user.bank == null) {
            throw new Fail(ERROR, "该用户未绑卡");
        }
        String limit = st.bankById(r.user.bank.bankId).get("bank_limit").getAsString();
        int type = "2".equals(r.p("card_type")) ? 16 : 11, cards = 0;
        for (Coupon c : r.user.coupons) {
            cards += FinanceApi.usable(c) && FinanceApi.couponFits(c, type) ? 1 : 0;
        }
        return obj("one_money", tenThousands(limit, "单笔"), "max_money", tenThousands(limit, "单日"), "new_pay_way", "1",
                "card_count", String.valueOf(cards));
    }

    /** The yuan of "<label>N万" in a bank's limit text. */
    private static String tenThousands(String limit, String label) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(label + "(\\d+)万").matcher(limit);
        return m.find() ? m.group(1) + "0000" : "0";
    }
}

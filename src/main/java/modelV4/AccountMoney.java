package modelV4;

/** Header figures of an account page (Account/AccountOnce): total, expected and earned yield. */
public class AccountMoney {
    private String title;
    private String total_money;
    private String pre_yield_money;
    private String yield_money;

    public String getTitle() {
        return title;
    }

    public String getTotal_money() {
        return total_money;
    }

    public String getPre_yield_money() {
        return pre_yield_money;
    }

    public String getYield_money() {
        return yield_money;
    }
}

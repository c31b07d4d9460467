package com.garrilix.common.bean.walk;

/**
 * The server's answer to a withdrawal (Gson): the amount paid, whether it was a big one (then the
 * service button text and url), the tip line, and hongbaoMoney when the result is a red bean.
 */
public class WithdrawResult {
    /**
     * Primitive, so it is false when the answer has no is_big.
     */
    private boolean is_big;
    /**
     * Boxed, so it is null when the answer has no money; unboxing it unchecked throws.
     */
    private Float money;
    private String withdraw_tips2;
    private String detx_btn_text;
    private String waiter_url;
    private String hongbaoMoney;

    public boolean isIs_big() { return is_big; }

    public Float getMoney() { return money; }

    public String getWithdraw_tips2() { return withdraw_tips2; }

    public String getDetx_btn_text() { return detx_btn_text; }

    public String getWaiter_url() { return waiter_url; }

    public String getHongbaoMoney() { return hongbaoMoney; }
}

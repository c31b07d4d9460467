package com.common.withdraw.tixian;

/**
 * The withdraw submission built from an amount's tixian data (Gson) plus the pay type and the
 * big-amount verify flag and text. A Java bean, read as isBig() and written as isBig.
 */
public class WithdrawInfoBean {
    private int id;
    private String money;
    /**
     * Boxed, so it may be null. The view model then binds pay type 1.
     */
    private Integer txType;
    /**
     * Gson fills fields by name, so the JSON key is isBig. The accessors are isBig() and setBig.
     */
    private boolean isBig;
    private String bigVerifyContent;

    public int getId() { return id; }

    public String getMoney() { return money; }

    public Integer getTxType() { return txType; }

    public void setTxType(Integer txType) { this.txType = txType; }

    public boolean isBig() { return isBig; }

    public void setBig(boolean big) { isBig = big; }

    public String getBigVerifyContent() { return bigVerifyContent; }

    public void setBigVerifyContent(String bigVerifyContent) { this.bigVerifyContent = bigVerifyContent; }
}

/*
 * Mutable holder for one wallet entry's date, amount and balance type, all strings stored as
 * given, with a getter and setter for each.
 */
package com.lansalio.jinnuncle.models;

public class Wallet {
    /**
     * Date and amount are unparsed text, so sorting or summing entries needs the caller to convert
     * them.
     */
    private String referDate,referAmount,balanceType;

    public Wallet(String referDate, String referAmount, String balanceType) {
        this.referDate = referDate;
        this.referAmount = referAmount;
        this.balanceType = balanceType;
    }

    public String getReferDate() {
        return referDate;
    }

    public void setReferDate(String referDate) {
        this.referDate = referDate;
    }

    public String getReferAmount() {
        return referAmount;
    }

    public void setReferAmount(String referAmount) {
        this.referAmount = referAmount;
    }

    public String getBalanceType() {
        return balanceType;
    }

    public void setBalanceType(String balanceType) {
        this.balanceType = balanceType;
    }
}

/*
 * Plain holder for a payment outcome: merchant transaction id, bank, raw payment response,
 * transaction status and status message, each with a getter and setter.
 */
package com.renvevik.portercustomer.model;

public class PaymentResult {

    /**
     * The fields are package-private, so code in this package can read them without the getters;
     * all start null.
     */
    String merchantTransactionId;
    String bank;
    String paymentResponse;
    String transactionStatus;
    String statusMsg;

    public PaymentResult() {
    }

    public String getMerchantTransactionId() {
        return merchantTransactionId;
    }

    public void setMerchantTransactionId(String merchantTransactionId) {
        this.merchantTransactionId = merchantTransactionId;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getPaymentResponse() {
        return paymentResponse;
    }

    public void setPaymentResponse(String paymentResponse) {
        this.paymentResponse = paymentResponse;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }
}

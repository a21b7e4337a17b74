/*
 * Plain holder for a payment log record: merchant transaction id, log status, transaction response
 * text, platform, saved data and a list of supplier data, with a getter and setter for each.
 */
package com.renvevik.portercustomer.model;

import java.util.List;

public class PaymentLogs {

    String merchantTransactionId;
    String log_status;
    String transaction_responses;
    String platform;
    String saveData;
    List<SupplierData> supplierData;

    /**
     * Leaves every field null until it is set.
     */
    public PaymentLogs() {
    }

    /**
     * The parameter order differs from the field order: saveData comes third and
     * transaction_responses fifth, so callers must pass them in that order. listData is stored as
     * given, not copied.
     */
    public PaymentLogs(String merchantTransactionId, String log_status, String saveData, String platform, String transaction_responses, List<SupplierData> listData) {
        this.merchantTransactionId = merchantTransactionId;
        this.log_status = log_status;
        this.saveData = saveData;
        this.platform = platform;
        this.transaction_responses = transaction_responses;
        this.supplierData = listData;
    }

    public String getMerchantTransactionId() {
        return merchantTransactionId;
    }

    public void setMerchantTransactionId(String merchantTransactionId) {
        this.merchantTransactionId = merchantTransactionId;
    }

    public String getLog_status() {
        return log_status;
    }

    public void setLog_status(String log_status) {
        this.log_status = log_status;
    }

    public String getTransaction_responses() {
        return transaction_responses;
    }

    public void setTransaction_responses(String transaction_responses) {
        this.transaction_responses = transaction_responses;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getSaveData() {
        return saveData;
    }

    public void setSaveData(String saveData) {
        this.saveData = saveData;
    }

    public List<SupplierData> getSupplierData() {
        return supplierData;
    }

    public void setSupplierData(List<SupplierData> supplierData) {
        this.supplierData = supplierData;
    }
}

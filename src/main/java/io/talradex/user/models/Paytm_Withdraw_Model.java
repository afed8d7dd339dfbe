/*
 * Paytm_Withdraw_Model holds the fields of one payment transaction reply: order, transaction and
 * bank transaction ids, merchant ids, customer id, amount, bank, status, response code and
 * message, payment mode and checksum. Every field is a string, so nothing here parses amounts,
 * checks codes or verifies the checksum. Each accessor reads or writes exactly one field, and the
 * getters and setters keep the fields' capitalised spelling, such as getMID for MID.
 */
package io.talradex.user.models;

public class Paytm_Withdraw_Model {

    private String BankTxnId;

    private String MBID;

    private String OrderId;

    private String ResponseCode;

    /**
     * The amount is text, so a value such as "10.00" is kept exactly as set, with no numeric
     * rounding or validation.
     */
    private String TxnAmount;

    private String BankName;

    private String MID;

    private String ResponseMessage;

    private String CustId;

    private String Status;

    private String PaymentMode;

    private String CheckSum;

    private String TxnId;

    public String getBankTxnId() {
        return BankTxnId;
    }

    public void setBankTxnId(String BankTxnId) {
        this.BankTxnId = BankTxnId;
    }

    public String getMBID() {
        return MBID;
    }

    public void setMBID(String MBID) {
        this.MBID = MBID;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String OrderId) {
        this.OrderId = OrderId;
    }

    public String getResponseCode() {
        return ResponseCode;
    }

    public void setResponseCode(String ResponseCode) {
        this.ResponseCode = ResponseCode;
    }

    public String getTxnAmount() {
        return TxnAmount;
    }

    public void setTxnAmount(String TxnAmount) {
        this.TxnAmount = TxnAmount;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String BankName) {
        this.BankName = BankName;
    }

    public String getMID() {
        return MID;
    }

    public void setMID(String MID) {
        this.MID = MID;
    }

    public String getResponseMessage() {
        return ResponseMessage;
    }

    public void setResponseMessage(String ResponseMessage) {
        this.ResponseMessage = ResponseMessage;
    }

    public String getCustId() {
        return CustId;
    }

    public void setCustId(String CustId) {
        this.CustId = CustId;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String PaymentMode) {
        this.PaymentMode = PaymentMode;
    }

    public String getCheckSum() {
        return CheckSum;
    }

    public void setCheckSum(String CheckSum) {
        this.CheckSum = CheckSum;
    }

    public String getTxnId() {
        return TxnId;
    }

    public void setTxnId(String TxnId) {
        this.TxnId = TxnId;
    }

    @Override
    public String toString() {
        // Prints all thirteen fields in declaration order, CheckSum included, under a ClassPojo
        // label instead of the class name.
        return "ClassPojo [BankTxnId = " + BankTxnId + ", MBID = " + MBID + ", OrderId = " + OrderId + ", ResponseCode = " + ResponseCode + ", TxnAmount = " + TxnAmount + ", BankName = " + BankName + ", MID = " + MID + ", ResponseMessage = " + ResponseMessage + ", CustId = " + CustId + ", Status = " + Status + ", PaymentMode = " + PaymentMode + ", CheckSum = " + CheckSum + ", TxnId = " + TxnId + "]";
    }
}

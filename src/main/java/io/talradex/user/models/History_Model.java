package io.talradex.user.models;

/**
 * One wallet transaction; type is "credit" or "debit".
 */
public class History_Model {
    private String type, transaction_date, details, amount, session, duration;

    public String getType() {
        return type;
    }

    public String getTransaction_date() {
        return transaction_date;
    }

    public String getDetails() {
        return details;
    }

    public String getAmount() {
        return amount;
    }

    public String getSession() {
        return session;
    }

    public String getDuration() {
        return duration;
    }
}

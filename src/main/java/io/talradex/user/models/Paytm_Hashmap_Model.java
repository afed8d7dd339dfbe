package io.talradex.user.models;

/**
 * The order parameters of a wallet top-up, as the backend gives them.
 */
public class Paytm_Hashmap_Model {
    private String ORDER_ID, MID, CUST_ID, CHANNEL_ID, INDUSTRY_TYPE_ID, WEBSITE, TXN_AMOUNT, SSOTOKEN, REQUEST_TYPE;

    public String getORDER_ID() {
        return ORDER_ID;
    }

    public String getMID() {
        return MID;
    }

    public String getCUST_ID() {
        return CUST_ID;
    }

    public String getCHANNEL_ID() {
        return CHANNEL_ID;
    }

    public String getINDUSTRY_TYPE_ID() {
        return INDUSTRY_TYPE_ID;
    }

    public String getWEBSITE() {
        return WEBSITE;
    }

    public String getTXN_AMOUNT() {
        return TXN_AMOUNT;
    }

    public String getSSOTOKEN() {
        return SSOTOKEN;
    }

    public String getREQUEST_TYPE() {
        return REQUEST_TYPE;
    }
}

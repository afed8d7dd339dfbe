// Stand-in for the Paytm payment SDK (a billing service, not rebuilt): the merchant's checksum URLs, never called.
package com.paytm.pgsdk;

public class PaytmMerchant {
    public PaytmMerchant(String checksumGenerationURL, String checksumValidationURL) {
    }
}

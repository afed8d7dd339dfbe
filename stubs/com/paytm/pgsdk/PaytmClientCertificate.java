// Stand-in for the Paytm payment SDK (a billing service, not rebuilt): the type of initialize's third argument.
package com.paytm.pgsdk;

public class PaytmClientCertificate {
}

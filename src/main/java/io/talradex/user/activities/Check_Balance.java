/*
 * Shows the user's Paytm wallet balance and lets them add money to it. When the screen resumes
 * with a saved access token, it starts Paytm_Check_balanceTask. A result of "balance" shows the
 * saved paytm_balance, while any other non-null result starts the Paytm payment flow, built from
 * the static hashmap_model. The add-funds dialog sends the token, the typed amount and the saved
 * customer id to Paytm_Add_fundsTask, which reports to the same onTaskCompleted. The login link
 * opens Paytm_integration.
 */
package io.talradex.user.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import io.talradex.user.R;
import io.talradex.user.asynctasks.Paytm_Add_fundsTask;
import io.talradex.user.asynctasks.Paytm_Check_balanceTask;
import io.talradex.user.models.Paytm_Hashmap_Model;
import io.talradex.user.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Check_Balance extends AppCompatActivity implements Utils.OnTaskCompleted {

        TextView balance, login;
        Button add_funds;

        public static String THEME = "merchant";
        /**
         * Holds the payment order's parameters; it must be non-null when paytm runs, since every
         * order field is read from it.
         */
        public static Paytm_Hashmap_Model hashmap_model;
        /**
         * Set to the staging service each time paytm runs.
         */
        private PaytmPGService Service = null;

        public static String WEBSITE = "Samplewap",PAYTM_CHANNEL_ID = "WAP", INDUSTRY_TYPE_ID_STAGING = "Retail",
                INDUSTRY_TYPE_ID_PRODUCTION = "Retail115",
                PAYTM_CUSTOMER_ID = "cust_10009",
                PAYTM_MERCHANT_kEY = "YOUR_PAYTM_MERCHANT_KEY",
                PAYTM_MERCHANT_ID_STAGING = "YOUR_PAYTM_MERCHANT_ID_STAGING",
                PAYTM_MERCHANT_ID_PRODUCTION = "YOUR_PAYTM_MERCHANT_ID_PRODUCTION";

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_check_balance);
                balance = (TextView) findViewById(R.id.textView8);
                login = (TextView) findViewById(R.id.textView89);
                add_funds = (Button) findViewById(R.id.button2);
                add_funds.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                add_fund();
                        }
                });

                login.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                Intent i = new Intent(getApplicationContext(),Paytm_integration.class);
                                startActivity(i);
                        }
                });
        }

        @Override
        protected void onResume() {
                super.onResume();
                // With no saved token, or an empty one, nothing is fetched and the balance view
                // keeps its current text.
                if(Utils.get_saved_data("access_token")==null || Utils.get_saved_data("access_token").equals("")) {}
                else{ new Paytm_Check_balanceTask(this,this,-1).execute(Utils.get_saved_data("access_token"));
                }
        }

        @Override
        public void onTaskCompleted(String result) {
                // The result selects the path: "balance" refreshes the view, any other non-null
                // value starts a payment, and null means the fetch failed.
                if(result!=null){
                        if(result.equals("balance")){
                                balance.setText("₹ " + Utils.get_saved_data("paytm_balance"));
                        }
                        else{
                                paytm();
                        }
                }else{
                        // The error text replaces only a view that has no rupee sign, so a balance
                        // shown earlier stays visible after a later failure.
                        if(!balance.getText().toString().contains("₹")) {
                                balance.setText("Error in fetching balance");
                        }
                }
        }

        public void add_fund(){
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.edit_fund_dialog);
                final EditText fund = (EditText) dialog.findViewById(R.id.editText3);
                // Moves the cursor to the end of any prefilled amount.
                fund.setSelection(fund.getText().length());
                final TextView balance = (TextView) dialog.findViewById(R.id.textView8);
                balance.setText("₹ " + Utils.get_saved_data("paytm_balance"));
                Button dialogButton = (Button) dialog.findViewById(R.id.button2);
                // if button is clicked, start the add-funds task and close the custom dialog
                dialogButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                                // The task receives, in order, the token, the amount exactly as
                                // typed, and the saved customer id.
                                String[] arr = {Utils.get_saved_data("access_token"),fund.getText().toString(),Utils.get_saved_data("cust_id")};

                                new Paytm_Add_fundsTask(Check_Balance.this,Check_Balance.this).execute(arr);
                                dialog.dismiss();
                        }
                });
                dialog.show();
        }

        /**
         * Builds the order from hashmap_model and starts a Paytm staging transaction from this
         * activity. The outcome is only logged; no callback changes the screen or any saved data.
         */
        public void paytm(){
                Service = PaytmPGService.getStagingService();
                PaytmMerchant Merchant = new PaytmMerchant("https://203.0.113.1:8070/generate",
                        "https://203.0.113.1:8070/validate");
                Map<String, String> paramMap = new HashMap<String,String>();
                paramMap.put("ORDER_ID",hashmap_model.getORDER_ID());
                paramMap.put("MID",hashmap_model.getMID());
                paramMap.put("CUST_ID",hashmap_model.getCUST_ID());
                paramMap.put("CHANNEL_ID",hashmap_model.getCHANNEL_ID());
                paramMap.put("INDUSTRY_TYPE_ID",hashmap_model.getINDUSTRY_TYPE_ID());
                paramMap.put("WEBSITE",hashmap_model.getWEBSITE());
                paramMap.put("TXN_AMOUNT", hashmap_model.getTXN_AMOUNT());
                // THEME is fixed to merchant here rather than read from the model.
                paramMap.put("THEME", "merchant");
                paramMap.put("SSO_TOKEN",hashmap_model.getSSOTOKEN());
                paramMap.put("REQUEST_TYPE",hashmap_model.getREQUEST_TYPE());
                // The JSON copy is used only for logging; the order is built from paramMap, which
                // still holds the token.
                JSONObject object = new JSONObject(paramMap);
                // keep the SSO token out of the log
                object.remove("SSO_TOKEN");
                Log.e("hashmap",object.toString());


                PaytmOrder Order = new PaytmOrder(paramMap);

                // initialize must run before startPaymentTransaction, which uses the order and
                // merchant set here.
                Service.initialize(Order, Merchant,null);


                Service.startPaymentTransaction(this, false, false,
                        new PaytmPaymentTransactionCallback() {
                                /*Call Backs*/
                                public void someUIErrorOccurred(String inErrorMessage) {
                                        Log.e("add money error", inErrorMessage);
                                }
                                public void onTransactionSuccess(Bundle inResponse) {
                                        Log.e("add money",inResponse.toString() );
                                }
                                public void onTransactionFailure(String inErrorMessage,
                                                                 Bundle inResponse) {
                                        // The failure callback logs the response bundle rather
                                        // than inErrorMessage.
                                        Log.e("add money failure", inResponse.toString());
                                }
                                public void onErrorLoadingWebPage(int iniErrorCode,
                                                                  String inErrorMessage, String inFailingUrl) {
                                        Log.e("add money error", inErrorMessage + " :" +inFailingUrl);
                                }
                                public void networkNotAvailable() {
                                        Log.e("add money","network not available" );
                                }
                                public void clientAuthenticationFailed(String inErrorMessage) {
                                        Log.e("add money caf", inErrorMessage);
                                }
                        });

        }
}

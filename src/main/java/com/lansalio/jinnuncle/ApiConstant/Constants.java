/*
 * Central string table for the app's network calls. Two host prefixes are joined with fixed path
 * names to form each endpoint URL, and a separate group holds payment-gateway request parameters.
 * Callers read the fields directly, and nothing is computed beyond class initialization.
 */
package com.lansalio.jinnuncle.ApiConstant;

public class Constants {

    public static final String TAG = "testing";
    /**
     * Each final field built from BASE_URL is a compile-time constant, so Java copies its full
     * text into every class that reads it, and changing this prefix means recompiling those
     * classes. For example, ORDER_HISTORY is this prefix followed by UserOrderDetail.
     */
    public static final String BASE_URL = "https://api.store.example/api/values/";
    /**
     * These three are not final, so they are evaluated once when the class loads and are not
     * inlined like the final fields around them.
     */
    public static String GEN_OTP = BASE_URL + "GetEmailPhoneForgetPassword";
    public static String CHANGE_PASS = BASE_URL + "GenerateNewPassword";
    public static String CHANGE_PASSWORD = BASE_URL + "ChangePassword";
    public static final String ORDER_HISTORY = BASE_URL + "UserOrderDetail";
    public static final String ORDER_HISTORY_PRODUCT = BASE_URL + "UserOrderItemDetail";
    public static final String CATEGORY_LIST = BASE_URL + "Getcategory";
    public static final String CATEGORY_ITEM_LIST = BASE_URL + "GetItem";
    public static final String VENDOR_LIST = BASE_URL + "Getvendor";
    public static final String Login_User = BASE_URL + "AutheticateUser";
    public static final String ORDER_CONFIRM = BASE_URL + "CheckOut";
    public static final String CANCEL_ORDER = BASE_URL + "OrderCancel";
    public static final String WALLET_BALANCE = BASE_URL + "WalletHistory";

    /**
     * Second host, used by the service-side endpoints below. BASE_URL_IMAGE_SERVICE holds the same
     * text, but no field here builds on it.
     */
    public static final String BASE_URL_SERVICE = "https://store.example/WebServices/";
    public static final String BASE_URL_IMAGE_SERVICE = "https://store.example/WebServices/";
    public static final String GET_CITY = BASE_URL_SERVICE + "city";
    public static final String LOGIN = BASE_URL_SERVICE + "login";
    public static final String EDIT_PROFILE = BASE_URL_SERVICE + "edit_profile";
    public static final String ACTIVATE_ACCOUNT = BASE_URL_SERVICE + "activate_account";
    public static final String SERVICE_MAIN_CATEGORY = BASE_URL_SERVICE + "main_category";
    public static final String SERVICE_SUB_CATEGORY = BASE_URL_SERVICE + "product_sub_category";
    public static final String SERVICE_SUB_SUB_CATEGORY = BASE_URL_SERVICE + "sub_category";
    public static final String GET_SERVICE_PRODUCT = BASE_URL_SERVICE + "product";
    public static final String SERVICE_SEARCH = BASE_URL_SERVICE + "search";
    public static final String ORDER = BASE_URL_SERVICE + "addtocart";
    public static final String GET_SERVICE_ORDER_HISTORY = BASE_URL_SERVICE + "userorderlist";
    /**
     * Resolves to the same URL as GET_SERVICE_PRODUCT, since both append product to the same
     * prefix.
     */
    public static final String ADD_EXTRA_ITEM = BASE_URL_SERVICE + "product";



    //paytm
    public static final String CALLBACK_URL ="https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=";
    /**
     * These are the fixed parameters of a payment request, together with CALLBACK_URL, which ends
     * at ORDER_ID= and so is left open for an order id to be appended.
     */
    public static final String CHANNEL_ID = "WAP";
    public static final String INDUSTRY_TYPE_ID = "Retail109";
    public static final String M_ID = "YOUR_PAYTM_MERCHANT_ID";
    public static final String WEBSITE = "APPPROD";


}

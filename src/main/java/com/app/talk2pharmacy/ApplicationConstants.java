package com.app.talk2pharmacy;

/**
 * Bundle keys and values exchanged between activities; each *_RESULT string matches its
 * *_RESULT_CODE integer.
 */
public class ApplicationConstants {

    //Load from Card Activicty
    public static String LOAD_CART_ACTIVITY = "CARD_ACTIVITY";
    /**
     * CartActivity stores this under LOAD_CART_ACTIVITY with RESULT_OK.
     */
    public static String LOAD_CART_ACTIVITY_RESULT = "1";
    public static final int LOAD_CART_ACTIVITY_RESULT_CODE = 1;

    //Load from Order History Activity
    public static String LOAD_ORDER_HISTORY_ACTIVITY = "ORDER_HISTORY_ACTIVITY";
    public static String LOAD_ORDER_HISTORY_ACTIVITY_RESULT = "2";
    public static final int LOAD_ORDER_HISTORY_ACTIVITY_RESULT_CODE = 2;

    //Load from Edit Profile Activity
    public static String LOAD_EDIT_PROFILE_ACTIVITY = "EDIT_PROFILE_ACTIVITY";
    public static String LOAD_EDIT_PROFILE_ACTIVITY_RESULT = "3";
    public static final int LOAD_EDIT_PROFILE_ACTIVITY_RESULT_CODE = 3;

    //Load from Service Request Activity
    public static String LOAD_SERVICE_REQUEST_ACTIVITY = "EDIT_SERVICE_ACTIVITY";
    public static String LOAD_SERVICE_REQUEST_ACTIVITY_RESULT = "4";
    public static final int LOAD_SERVICE_REQUEST_ACTIVITY_RESULT_CODE = 4;


    //Callback Type
    public static String KEY_CALLBACK = "CALLBACK";
    public static String CALLBACK_ACTION_OH = "CALLBACK_ACTION_OH";
    public static String CALLBACK_ACTION_EP = "CALLBACK_ACTION_EP";
    public static String CALLBACK_ACTION_SR = "CALLBACK_ACTION_SR";

    //Load Service Request Type
    public static String LOAD_SERVICE_REQUEST_1 = "1";
    public static String LOAD_SERVICE_REQUEST_2 = "2";
    public static String LOAD_SERVICE_REQUEST_3 = "3";
    public static String LOAD_SERVICE_REQUEST_4 = "4";


    //Load Service Request Key
    public static String LOAD_SERVICE_REQUEST_KEY = "service_request_key";

}

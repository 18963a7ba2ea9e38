/*
 * Retrofit service description with one call, a form-encoded POST to generateChecksum carrying
 * eight payment fields, whose response body is converted to a Checksum.
 */
package com.lansalio.jinnuncle.paytmGateway;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Api {

    /**
     * Retrofit resolves the relative path generateChecksum against this base, so the trailing
     * slash keeps the WebServices segment in the final address.
     */
    String BASE_URL = "https://shop.example/WebServices/";

    @FormUrlEncoded
    @POST("generateChecksum")
    Call<Checksum> getChecksum(@Field("MID") String MID,
                               @Field("ORDER_ID") String ORDER_ID,
                               @Field("CUST_ID") String CUST_ID,
                               @Field("CHANNEL_ID") String CHANNEL_ID,
                               @Field("TXN_AMOUNT") String TXN_AMOUNT,
                               @Field("WEBSITE") String WEBSITE,
                               @Field("CALLBACK_URL") String CALLBACK_URL,
                               @Field("INDUSTRY_TYPE_ID") String INDUSTRY_TYPE_ID

    );


}

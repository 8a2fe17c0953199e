/*
 * Retrofit interface for the "3g-rma" endpoint: a GET lists devices, and a POST sends a body and
 * expects an empty response.
 */
package jalsania.webservice.authorized.rma_devices;

import jalsania.webservice.util.EmptyBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface RMA_API {

    @GET("3g-rma")
    Call<RMA_3G_Response> getRMADevices();

    @POST("3g-rma")
    Call<EmptyBody> sendDevicesToAddress(@Body RMA_SendDevicesToAddressBody body);

}

/*
 * Builds Retrofit service instances for the camera API under the "v1/" path, with Gson converting
 * bodies. The Retrofit builder, OkHttp builder and Retrofit instance are static and are changed by
 * every createService call. Each call strips the shared client's interceptors, adds one that
 * stamps the API key header, re-reads the base URL, and rebuilds Retrofit before creating the
 * service.
 */
package jalsania.webservice.authorized.camera.owl_snapshot;

import jalsania.webservice.WebServiceSettings;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SnapshotServiceGenerator {

    private static final String VERSION = "v1/";
    private static final String API_KEY = "YOUR_API_KEY";

    private static Retrofit.Builder builder =
            new Retrofit.Builder()
                    .baseUrl(WebServiceSettings.cameraBaseUrl + VERSION)
                    .addConverterFactory(GsonConverterFactory.create());

    private static Retrofit retrofit = builder.build();
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

    /**
     * Each call rebuilds the client, so services created earlier keep the client they were built
     * with.
     */
    public static <S> S createService(Class<S> serviceClass) {

        // remove any interceptors
        httpClient.interceptors().clear();
        // add global API key
        httpClient.addInterceptor(chain -> {
                    Request original = chain.request();
                    // header() replaces any existing x-Api-Key value rather than adding a second
                    // one.
                    Request newRequest = original.newBuilder()
                            .header("x-Api-Key", API_KEY)
                            .build();
                    return chain.proceed(newRequest);
                });

        // The base URL is read again here, so a change to cameraBaseUrl after class load applies
        // to services created afterwards.
        builder.baseUrl(WebServiceSettings.cameraBaseUrl + VERSION);
        builder.client(httpClient.build());
        retrofit = builder.build();
        return retrofit.create(serviceClass);
    }

}

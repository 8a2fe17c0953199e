package jalsania.webservice.authorized;

import jalsania.repositories.UserCredentialRepo;
import jalsania.webservice.WebServiceSettings;

import android.app.Application;
import android.content.Context;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services for the app's backend. Each call sends the signed-in user's token as a
 * bearer token; before sign-in no Authorization header is sent.
 */
public class ServiceGenerator {

    // Shared by every service, so all calls use one connection pool and thread pool.
    private static final OkHttpClient httpClient = new OkHttpClient();

    public static <S> S createService(Class<S> serviceClass, Context context) {
        UserCredentialRepo userRepo = UserCredentialRepo.getInstance((Application) context.getApplicationContext());

        OkHttpClient client = httpClient.newBuilder()
                .addInterceptor(chain -> {
                    Request original = chain.request();
                    String token = userRepo.getToken();
                    if (token == null) {
                        return chain.proceed(original);
                    }
                    return chain.proceed(original.newBuilder()
                            .header("Authorization", "Bearer " + token)
                            .build());
                })
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(WebServiceSettings.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit.create(serviceClass);
    }
}

package jalsania.webservice.authorized;

import jalsania.repositories.UserCredentialRepo;
import jalsania.webservice.WebServiceSettings;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.util.Consumer;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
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
        // The cast requires the application context to be an Application. Taking it from the
        // context keeps no Activity alive through the repo.
        UserCredentialRepo userRepo = UserCredentialRepo.getInstance((Application) context.getApplicationContext());

        // newBuilder shares the pool of httpClient, and each service gets its own interceptor over
        // it.
        OkHttpClient client = httpClient.newBuilder()
                .addInterceptor(chain -> {
                    Request original = chain.request();
                    // The token is read on every request rather than once here, so a sign-in or
                    // sign-out after createService applies from the next call on.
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

    /** Runs the call in the background and hands its body, or null when it fails, to the main thread. */
    public static <T> void enqueue(Call<T> call, Consumer<T> onResult) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // A non-2xx answer gives null just like a network failure, so onResult cannot tell
                // the two apart. A successful answer may also carry a null body.
                T body = response.isSuccessful() ? response.body() : null;
                // This is posted to the main looper so that onResult may touch views.
                mainHandler.post(() -> onResult.accept(body));
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                mainHandler.post(() -> onResult.accept(null));
            }
        });
    }

    /** The answer, or null when the server cannot be reached. */
    public static <T> Response<T> call(Call<T> call) {
        try {
            // This blocks the calling thread, and Android refuses network calls on the main
            // thread.
            return call.execute();
        } catch (IOException e) {
            Log.w("ServiceGenerator", "Call failed", e);
            return null;
        }
    }

    /** The body of a successful answer, else null. */
    public static <T> T body(Call<T> call) {
        Response<T> response = call(call);
        if (response != null && !response.isSuccessful()) {
            Log.w("ServiceGenerator", "Call refused: " + response.code());
        }
        // The result is null when the server is unreachable, when it refuses, and when a
        // successful answer has no body.
        return response != null && response.isSuccessful() ? response.body() : null;
    }
}

package jalsania.webservice._old_services;

import jalsania.activities.sign_in.SignInActivity;
import jalsania.repositories.UserCredentialRepo;
import jalsania.webservice._old_services.models.user.SignedInUser;
import jalsania.webservice.authorized.ServiceGenerator;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Signs the user in and out.
 */
public class UserService {

    interface UserAPI {
        @POST("sign-in")
        Call<SignedInUser> signIn(@Body Map<String, String> credentials);
    }

    /**
     * Blocking: call it off the main thread. Returns the user, or null when the backend refuses
     * the user name and password; a failed connection throws.
     */
    public static SignedInUser signIn(Context context, String userName, String password) throws IOException {
        // These keys are the field names of the request body.
        Map<String, String> credentials = new HashMap<>();
        credentials.put("userName", userName);
        credentials.put("password", password);
        Response<SignedInUser> response = ServiceGenerator.createService(UserAPI.class, context)
                .signIn(credentials).execute();
        // Any non-2xx answer gives null, not only a refused password; so does a 2xx with no body.
        return response.isSuccessful() ? response.body() : null;
    }

    /**
     * Forgets the signed-in user and returns to the sign in screen, clearing the back stack.
     */
    public static void logoutPerson(Application application, Context context) {
        // Cleared first, so the sign-in screen starts without a token.
        UserCredentialRepo.getInstance(application).clear();

        Intent intent = new Intent(context, SignInActivity.class);
        // NEW_TASK lets a non-activity context start it; CLEAR_TASK finishes the old activities,
        // so Back can't return to signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}

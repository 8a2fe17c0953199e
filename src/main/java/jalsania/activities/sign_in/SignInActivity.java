/*
 * Signs a user in from a name and password: signIn checks the fields, runs UserService.signIn on a
 * worker thread, and onSignInFinished handles the answer back on the main thread. The sign-in
 * button stays disabled from the start of a request until its answer arrives, so only one request
 * runs at a time. On success the user is handed to UserCredentialRepo and the whole task is
 * replaced by the initial tab activity.
 */
package jalsania.activities.sign_in;

import jalsania.database.PreferenceTabItem;
import jalsania.repositories.UserCredentialRepo;
import jalsania.webservice._old_services.UserService;
import jalsania.webservice._old_services.models.user.SignedInUser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.agilissystems.R;

import java.io.IOException;

/**
 * The sign in screen, where the app starts. A successful sign-in stores the user and opens the
 * first tab.
 */
public class SignInActivity extends AppCompatActivity {

    private EditText userNameText;
    private EditText passwordText;
    private Button signInButton;
    private TextView messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        userNameText = findViewById(R.id.sign_in_user_name);
        passwordText = findViewById(R.id.sign_in_password);
        signInButton = findViewById(R.id.sign_in_button);
        messageText = findViewById(R.id.sign_in_message);

        signInButton.setOnClickListener(v -> signIn());
    }

    private void signIn() {
        // The name is trimmed, so a name of only spaces counts as empty; the password is taken
        // exactly as typed.
        String userName = userNameText.getText().toString().trim();
        String password = passwordText.getText().toString();
        if (userName.isEmpty() || password.isEmpty()) {
            showMessage(getString(R.string.sign_in_missing_fields));
            return;
        }

        // Disabled here and enabled again only in onSignInFinished, so taps during a request start
        // no second one; any earlier message is hidden meanwhile.
        signInButton.setEnabled(false);
        messageText.setVisibility(View.GONE);
        // The call runs off the main thread, since Android does not allow network work there.
        new Thread(() -> {
            SignedInUser user = null;
            String failure;
            try {
                user = UserService.signIn(this, userName, password);
                // A null user means the server refused the name or password, which gets a
                // different message from an IOException.
                failure = user == null ? getString(R.string.sign_in_refused) : null;
            } catch (IOException e) {
                failure = getString(R.string.sign_in_failed);
            }
            // Copied into effectively final locals so the lambda can capture them; exactly one of
            // the two is null.
            SignedInUser signedInUser = user;
            String message = failure;
            // Views may only be touched on the main thread.
            runOnUiThread(() -> onSignInFinished(signedInUser, message));
        }).start();
    }

    /**
     * Called on the main thread after every attempt; a null user means failure, and message then
     * holds the text to show.
     */
    private void onSignInFinished(SignedInUser user, String message) {
        signInButton.setEnabled(true);
        if (user == null) {
            showMessage(message);
            return;
        }
        // The user is stored before the next activity is started.
        UserCredentialRepo.getInstance(getApplication()).storeSignedInUser(user);

        Intent intent = PreferenceTabItem.createIntentForInitialActivity(this);
        // Clearing the task removes the sign-in screen from the back stack, so Back does not
        // return to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void showMessage(String message) {
        messageText.setText(message);
        messageText.setVisibility(View.VISIBLE);
    }
}

package jalsania.webservice._old_services.util;

/**
 * A failed service call whose message can be shown to the user.
 */
public class UserMessageException extends Exception {

    /**
     * The message is shown to the user as given, so keep it readable.
     */
    public UserMessageException(String message) {
        super(message);
    }
}

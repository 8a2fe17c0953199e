package jalsania.webservice._old_services.models.user;

import jalsania.database.UserRole;

/**
 * The profile and token the backend returns for a successful sign-in.
 */
public class SignedInUser {
    public String token;
    public UserRole role;
    public Long personId;
    public Long driverId;
    public Long fleetId;
    public String firstName;
    public String lastName;
    /**
     * Missing booleans read as false; missing ids and role stay null, and storing them removes
     * their keys.
     */
    public boolean dispatchEnabled;
    public boolean geofencesDisabled;
    public String serviceTier;
}

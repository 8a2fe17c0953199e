package jalsania.database;

/**
 * Role of the signed-in user, as the sign-in answer names it.
 */
public enum UserRole {
    /**
     * The constant names follow the role names in the sign-in answer, so renaming one breaks that
     * match.
     */
    Manager,
    Limited,
    Driver
}

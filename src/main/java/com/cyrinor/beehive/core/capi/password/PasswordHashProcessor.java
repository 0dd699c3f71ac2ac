package com.cyrinor.beehive.core.capi.password;

/**
 * Implementation of this interface have to provide a way to generate and verify password hash based on given password and salt. Interface
 * implementation needs to implement at least the methods declared by this interface. It is not allowed to implement the {@code hashCode()} and
 * {@code equals} methods because the implementation might be subject to a remote interface. One of the main application for this interface is the
 * generation and validation of hashed web service passwords.
 */
public interface PasswordHashProcessor
{
    /**
     * Returns true if this implementation considers password hashes to be outdated and in need for an update. A typical scenario would be to change
     * the number of iterations of an algorithm whenever increases in computational power have rendered the previous one insecure. This property can
     * be used to implement =log rounds= in such a way, that a login of a user with an outdated hash will automatically trigger the regeneration of
     * the hash with the current number of rounds.
     * 
     * It is strongly recommended not to always return true to avoid senseless regeneration of hashes. The caller must take care to not generate a new
     * hash if the hash was just validated successfully from the implementation.
     * 
     * @return true if a password hash generated from this instance should be considered out dated and should be rehashed by the caller
     */
    boolean isRehashRequired();

    /**
     * Returns true if the given hash matches a password, which is hashed with according to the configuration of this hash processor. It may be
     * possible that the hash is valid but is considered not up to date anymore.
     * @param password
     *            the password
     * @param hash
     *            the hash
     * @return true, if the password hash is valid.
     */
    boolean isValid(String password, String hash);

    /**
     * Generates password hash from given password and salt. If generated password hashes are deterministic, you should ignore the salt, otherwise you
     * have to append the salt to the hash. If generated password hashes are indeterministic the generation logic (e.g. salt, rounds) is part of the
     * {@code password} parameter, that means as well that the salt should be contained already in the hash and second parameter should be maps to an
     * empty string.
     * @param password
     *            the raw password
     * @param salt
     *            the salt
     * @return password hash based on given password and salt
     */
    String getPasswordHash(String password, String salt);

    /**
     * Generates password hash from given password and salt, ensures the calculated hashes is to equal the given hash.
     * 
     * @param password
     *            the raw password
     * @param salt
     *            the salt
     * @param hash
     *            the expected hash
     * @return true if the calculated hash is equal the given hash.
     */
    public boolean isValidHash(String password, String salt, String hash);

}

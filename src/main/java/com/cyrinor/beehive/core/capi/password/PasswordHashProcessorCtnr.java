package com.cyrinor.beehive.core.capi.password;

/**
 * Implementation of this interface is responsible to manage, delegate and provide password hashes with hash processors. The main reason for this
 * interface is to handle/generate same hashes with different processor implementations.
 * 
 */
public interface PasswordHashProcessorCtnr
{
    /**
     * Validates given password with given password hash using registered processors. This method uses the following validation rules.
     * <ol>
     * <li>Iterate all applicable registered hash processor and return the result of the first validation with success.</li>
     * <li>If no validation with any registered processor returned success the algorithm tries to validate with the default
     * {@link PasswordHashProcessor}.</li>
     * <li>If the password could be successfully validated with the default processor while no processor with verified success and
     * {@link PasswordHashProcessor#isRehashRequired()} method returns true, this method returns default processor as well to allow calling code to
     * regenerate a new hash for the given password.</li>
     * <li>If at the end of validation cycle no processor could successfully validate given password, this method returns {@code null}.</li>
     * </ol>
     * 
     * @param password
     *            the password to check
     * @param hash
     *            the hash to check with
     * @return result of password hash validation
     */
    PasswordHashValidationResult validate(String password, String hash);

    /**
     * Validates given password using the password hash. The password hash includes all the necessary information such as the salt to match the
     * given password. Therefore there is no need for the caller to manage and rotate the password salt.
     * 
     * @param password
     *            the password to check
     * @param salt
     *            the salt should be contained already in the hash so leave the salt parameter to be an empty string
     * @param hash
     *            the hash to check with
     * @return true if password hash is valid.
     */
    boolean isValidHash(final String password, final String salt, final String hash);

    /**
     * Returns the default hash processor which will always be used to calculate all the new hashes. If the processor is set explicitly using
     * {@link #setDefaultPasswordHashProcessor(PasswordHashProcessor)} an this value will be returned. Otherwise, if this processor is registered
     * using {@link #addPasswordHashProcessor(PasswordHashProcessor)} the value from this processor will be returned. If no
     * processor can be resolved at this point an {@link IllegalStateException} will be thrown.
     * 
     * @return return default processor.
     * @throws IllegalStateException if no default processor can be resolved
     */
    PasswordHashProcessor getDefaultPasswordHashProcessor();

    /**
     * Explicitly sets the processor responsible for all new hashes. All other processors must be also registered explicitly using
     * {@link #addPasswordHashProcessor(PasswordHashProcessor)} method.
     * 
     * @param processor
     *            the default {@link PasswordHashProcessor}.
     */
    void setDefaultPasswordHashProcessor(PasswordHashProcessor processor);

    /**
     * Add one or more (additional) {@link PasswordHashProcessor}. If the processor for validation were to be defined explicitly with
     * {@link #setDefaultPasswordHashProcessor(PasswordHashProcessor)} the default processor also be added explicitly as well. If none is explicitly
     * defined, the first added processor will be used as default password hash processor.
     * 
     * @param processor
     *            the processors to add
     */
    public void addPasswordHashProcessor(PasswordHashProcessor processor);

}

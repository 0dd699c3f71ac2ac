package com.cyrinor.beehive.core.capi.password;

/**
* This class bundles all necessary information from a validation by a {@link PasswordHashProcessor}. It also stores reference to the actual used
* {@link PasswordHashProcessor} to verify the given password. The processor used to re-hash the password could be different from the validation
* processor and thus needs to be stored here as well.
*/
public final class PasswordHashValidationResult
{
    /**
     * Until a setter is called, valid is false and both processors are null.
     */
    private boolean valid;
    private PasswordHashProcessor rehashProcessor;
    private PasswordHashProcessor validationHashProcessor;
    
    /**
     * Returns true, if the given password was the hash(es) of the registered {@link PasswordHashProcessor}s.
     * @return the valid flag
     */
    public boolean isValid()
    {
        return valid;
    }

    /**
     * Sets the valid flag for the validation result of a given password.
     * 
     * @param valid
     *            {@code true} if the given password was the hash(es) of the registered {@link PasswordHashProcessor}s.
     */
    public PasswordHashValidationResult setValid(boolean valid)
    {
        // Setters return this so a result can be built in one chained expression.
        this.valid = valid;
        return this;
    }

    /**
     * Returns true if the given password hash is outdated and an update is required.
     */
    public boolean isRehashRequired()
    {
        // A validation processor must be set first; with none, this call throws
        // NullPointerException. The answer comes from the validation processor, not from the
        // rehash processor.
        return getValidationProcessor().isRehashRequired();
    }

    /**
     * The {@link PasswordHashProcessor} instance which was used to create an outdated hash for the given password if {@link #isRehashRequired()}
     * returns {@code true}. The providing method will throw an {@link IllegalStateException}, called when this method return {@code null} although
     * and rehash is required.
     * 
     * @return the rehash processor
     * @throws IllegalStateException
     */
    public PasswordHashProcessor getRehashProcessor()
    {
        // When no rehash is needed, a null rehash processor is returned without error. Only
        // "rehash required but no processor" throws.
        if (isRehashRequired() && rehashProcessor == null)
        {
            throw new IllegalStateException("Rehash is required but no rehash processor is provided. The hash validation result has not been initialized correctly!");
        }
        return rehashProcessor;
    }

    /**
     * Sets the {@link PasswordHashProcessor} which was used to create an outdated hash for the given password if {@link #isRehashRequired()}
     * returns {@code true}.
     * 
     * @param rehashProcessor
     *            the rehash processor
     */
    public PasswordHashValidationResult setRehashProcessor(PasswordHashProcessor rehashProcessor)
    {
        this.rehashProcessor = rehashProcessor;
        return this;
    }

    /**
     * Returns the {@link PasswordHashProcessor} which was finally used to validate the given password.
     */
    public PasswordHashProcessor getValidationProcessor()
    {
        return validationHashProcessor;
    }

    /**
     * Sets the {@link PasswordHashProcessor} which was finally used to validate the given password.
     */
    public PasswordHashValidationResult setValidationProcessor(PasswordHashProcessor hashProcessor)
    {
        this.validationHashProcessor = hashProcessor;
        return this;
    }
}

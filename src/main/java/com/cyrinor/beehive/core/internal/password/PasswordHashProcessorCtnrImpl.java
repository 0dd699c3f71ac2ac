/*
 * Keeps an ordered list of password hash processors and asks each in turn to validate a user's
 * password or check a given hash, stopping at the first that accepts. A separately set default
 * processor is returned as the rehash processor when the accepting one reports that rehashing is
 * required, and as the validation processor when none accepts. The list is copy-on-write, so a
 * loop in progress works on a snapshot and does not fail if a processor is added meanwhile.
 */
package com.cyrinor.beehive.core.internal.password;

import com.google.common.base.Preconditions;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.password.PasswordHashProcessor;
import com.cyrinor.beehive.core.capi.password.PasswordHashProcessorCtnr;
import com.cyrinor.beehive.core.capi.password.PasswordHashValidationResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Default implementation of {@link PasswordHashProcessorCtnr}.
 */
public class PasswordHashProcessorCtnrImpl implements PasswordHashProcessorCtnr
{
    /**
     * All the password processors.
     */
    private List<PasswordHashProcessor> passwordProcessors = new CopyOnWriteArrayList<PasswordHashProcessor>();
    /**
     * The default password processor. It is used for rehash purposes.
     */
    private volatile PasswordHashProcessor defaultPasswordProcessor;

    @Override
    public PasswordHashValidationResult validate(final String userId, final String password)
    {
        Preconditions.checkNotNull(userId, "User ID cannot be null!");
        Preconditions.checkNotNull(password, "Password ID cannot be null!");
        Logger.debug(this, "Validating the password of user with id {}", userId);
        PasswordHashValidationResult result = null;
        // Processors are tried in the order they were added, so that order decides which processor
        // is recorded when more than one would accept.
        for (final PasswordHashProcessor processor : passwordProcessors)
        {
            Logger.debug(this, "Attempting validation with processor of class {}", processor.getClass());
            if (processor.isValid(userId, password))
            {
                Logger.debug(this, "Successful password hash validation with processor of class {} of user with id {}",
                                processor.getClass(), userId);
                result = new PasswordHashValidationResult()
                    .setValid(true)
                    .setValidationProcessor(processor)
                    // if the validation processor requires rehash, use the default one
                    .setRehashProcessor(processor.isRehashRequired() ? getDefaultPasswordHashProcessor() : null);
                break;
            }
        }
        if (result == null)
        {
            Logger.debug(this, "Unsuccessful password hash validation for user with id {} ", userId);
            // On failure the default processor is reported, not any processor that was tried; with
            // an empty list every call ends here.
            result = new PasswordHashValidationResult().setValid(false).setValidationProcessor(getDefaultPasswordHashProcessor());
        }
        return result;
    }

    @Override
    public PasswordHashProcessor getDefaultPasswordHashProcessor()
    {
        return defaultPasswordProcessor;
    }

    @Override
    public void setDefaultPasswordHashProcessor(PasswordHashProcessor defaultPasswordProcessor)
    {
        this.defaultPasswordProcessor = defaultPasswordProcessor;
    }

    @Override
    public void addPasswordHashProcessor(PasswordHashProcessor passwordProcessor)
    {
        // No null or duplicate check is made; a processor added twice is asked twice.
        this.passwordProcessors.add(passwordProcessor);
    }

    @Override
    public boolean isValidHash(final String userLogin, final String password, final String hash)
    {
        boolean success = false;
        // iterate over possible processors (legacy support if the algorithm changes)
        for (final PasswordHashProcessor processor : passwordProcessors)
        {
            // The first processor that recognises the hash is enough, so a hash made by any
            // registered algorithm passes; with no processors the result stays false.
            if (processor.isValidHash(userLogin, password, hash))
            {
                success = true;
                break;
            }
        }
        return success;
    }
}

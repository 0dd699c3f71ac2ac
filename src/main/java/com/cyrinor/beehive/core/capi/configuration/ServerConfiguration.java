package com.cyrinor.beehive.core.capi.configuration;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

/**
 * This annotation is used for injection of server configuration properties.
 *
 * Example:
 * <pre>
 *     {@code
 *     @Inject
 *      @ServerConfiguration
 *      private MailConfiguration mailConfiguration;
 *     }
 * </pre>
 */
@Qualifier
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ServerConfiguration
{
}

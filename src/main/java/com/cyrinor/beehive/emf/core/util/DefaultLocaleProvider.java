package com.cyrinor.beehive.emf.core.util;

import java.util.Locale;

import javax.inject.Provider;

/**
 * Provider of the default {@link Locale}.
 */
public interface DefaultLocaleProvider extends Provider<Locale> {
	
}

package com.cyrinor.beehive.core.pipelet.locking;

import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.locking.ProcessMgr;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

/**
 * Base class for locking pipelets. This class provides convencience methods for
 * obtaining parameters either from dictionary, configuration or both.
 */
public abstract class Locking extends Pipelet
{

	/**
	 * Source selectors for the parameter getters. The values 0, 1 and 2 only need to differ; any
	 * other value makes getOptionalInputParameter throw.
	 */
	protected final static int DICTIONARY_THEN_CONFIG = 0;

	protected final static int CONFIG_ONLY = DICTIONARY_THEN_CONFIG + 1;

	protected final static int DICTIONARY_ONLY = CONFIG_ONLY + 1;

	@Inject
	private ResourceMgr resourceMgr;
	
	@Inject
	private ProcessMgr processMgr;
	
	@Inject
	private LocaleMgr localeMgr;

	/**
	 * Retrieves the ResourceMgr.
	 * @deprecated
	 * @return An instance of the ResourceMgr provided by the system.
	 */

	@Deprecated
	protected ResourceMgr getResourceMgr()
	{
		return resourceMgr;
	}

	protected ProcessMgr getProcessMgr()
	{
		return processMgr;
	}

	protected LocaleMgr getLocaleMgr()
	{
		return localeMgr;
	}

	/**
	 * Gets the required input parameter for the passed {@link String} key. The
	 * value is obtained from the source specified. If no parameter value is
	 * found, a {@link PipeletExecutionException} is raised.
	 * 
	 * @param key
	 *            The key for obtaining the value.
	 * @param dictionary
	 *            The pipeline dictionary.
	 * @param source
	 *            The source of the parameter. One of <code>DICTIONARY_THEN_CONFIG</code>,
	 *            <code>DICTIONARY_ONLY</code> and <code>CONFIG_ONLY</code>. If
	 *            the source is <code>DICTIONARY_THEN_CONFIG</code> first the
	 *            dictionary is searched for the key. only if the key was not
	 *            found in the dictionary the pipelet configuration is searched.
	 * @return The value as an {@link Object}. The caller is responsible for
	 *         casting it to the appropriate object.
	 * @throws PipeletExecutionException
	 *             if the parameter could not be obtained from the specified
	 *             source.
	 */
	protected Object getRequiredInputParameter(final String key, final PipelineDictionary dictionary,
					final int source) throws PipeletExecutionException
	{
		// A key mapped to null in the chosen source counts as missing, just like an absent key.
		final Object rc = getOptionalInputParameter(key, dictionary, source);
		if (rc == null)
		{
			throw new PipeletExecutionException("Required parameter '" + key + "' not found.");
		}

		return rc;
	}

	/**
	 * Gets the optional input parameter for the passed {@link String} key. The
	 * value is obtained from the source specifie. If no valule is found,
	 * <code>null</code> is returned.
	 * 
	 * @param key
	 *            The key for obtaining the value.
	 * @param dictionary
	 *            The pipeline dictionary.
	 * @param source
	 *            The source of the parameter. One of <code>DICTIONARY_THEN_CONFIG</code>,
	 *            <code>DICTIONARY_ONLY</code> and <code>CONFIG_ONLY</code>. If
	 *            the source is <code>DICTIONARY_THEN_CONFIG</code> first the
	 *            dictionary is searched for the key. only if the key was not
	 *            found in the dictionary the pipelet configuration is searched.
	 * @return The value as an {@link Object}. The caller is responsible for
	 *         casting it to the appropriate object.
	 * @throws PipeletExecutionException
	 *             If the <code>source</code> parameter does not have a valid
	 *             value.
	 */
	protected Object getOptionalInputParameter(final String key, final PipelineDictionary dictionary, final int source)
					throws PipeletExecutionException
	{
		Object rc = null;
		switch (source)
		{
			// get from dictionary, configuration
			case DICTIONARY_THEN_CONFIG:
			{
				rc = dictionary.get(key);

				// param is not in dict, try config
				if (rc == null)
				{
					// The configuration is consulted only when the dictionary value is null, so a
					// dictionary entry always takes precedence.
					rc = getConfiguration().get(key);
				}

				break;
			}
			// get from config only
			case CONFIG_ONLY:
			{
				rc = getConfiguration().get(key);
				break;
			}

			// get from dict only
			case DICTIONARY_ONLY:
			{
				rc = dictionary.get(key);
				break;
			}
			default:
			{
				throw new PipeletExecutionException("Illegal parameter 'source': " + source);
			}
		}
		return rc;
	}

	/**
	 * Gets the optional input parameter for the passed {@link String} key. The
	 * parameter is obtained using calling of
	 * {@link #getOptionalInputParameter(String, PipelineDictionary, int)};
	 * unlike the former method, here a default value can be passed as
	 * parameter. If this default value is not <code>null</code>, it is
	 * returned, whenever no value for the given key can be found.
	 * 
	 * @param key
	 *            The key for obtaining the value.
	 * @param dictionary
	 *            The pipeline dictionary.
	 * @param source
	 *            The source of the parameter. One of <code>DICTIONARY_THEN_CONFIG</code>,
	 *            <code>DICTIONARY_ONLY</code> and <code>CONFIG_ONLY</code>. If
	 *            the source is <code>DICTIONARY_THEN_CONFIG</code> first the
	 *            dictionary is searched for the key. only if the key was not
	 *            found in the dictionary the pipelet configuration is searched.
	 * @param aDefault
	 *            A default value.
	 * @return The value as an {@link Object}. The caller is responsible for
	 *         casting it to the appropriate object.
	 * @throws PipeletExecutionException
	 *             If the <code>source</code> parameter does not have a valid
	 *             value.
	 */
	protected Object getOptionalInputParameter(final String key, final PipelineDictionary dictionary,
					final int source, final Object aDefault) throws PipeletExecutionException
	{
		final Object param = getOptionalInputParameter(key, dictionary, source);
		// The default also replaces a value that is present but null. With a null default this
		// behaves exactly like the three-argument form.
		return (param != null ? param : aDefault);
	}

	/**
	 * Gets the expiration date from the passed dictionary. In the dictionary,
	 * parameter "Lifetime" stands for the number of seconds a record should
	 * live from now.
	 * 
	 * @param dict
	 *            The dictionary from which to obtain the value.
	 * @throws PipeletExecutionException
	 *             If a given lifetime is not a positive integer.
	 * @return The date or <code>null</code> if no lifetime could be obtained.
	 */
	protected Date getExpirationDate(final PipelineDictionary dict) throws PipeletExecutionException
	{
		Date rc = null;
		// Lifetime may come from the dictionary or from the configuration. Without it the result
		// is null, meaning no expiration.
		Object param = getOptionalInputParameter("Lifetime", dict, DICTIONARY_THEN_CONFIG);

		if (param != null)
		{
			try
			{
				int lt = -1;
				// Only String and Integer are accepted. Any other type leaves lt at -1 and ends in
				// the exception below.
				if (param instanceof String)
				{
					lt = Integer.parseInt((String) param);
				}
				else if (param instanceof Integer)
				{
					lt = ((Integer) param).intValue();
				}

				// Zero and negative values are rejected. Example: Lifetime "3600" gives the
				// current time plus one hour, while "0" or "-5" throws.
				if (lt > 0)
				{
					Calendar now = Calendar.getInstance();
					now.add(Calendar.SECOND, lt);
					rc = now.getTime();
				}
			}
			catch (final NumberFormatException nfe)
			{
				// A non-numeric string, or one that does not fit into an int, is logged as a
				// warning and then still rejected by the check below.
				Logger.warn(this, nfe.getMessage(), nfe);
			}

			// if we got here, and rc is null, then a lifetime was given
			// that is not a positive integer.
			if (rc == null)
			{
				throw new PipeletExecutionException("Illegal value for parameter 'Lifetime': " + param.toString());
			}
		}

		return rc;
	}
}

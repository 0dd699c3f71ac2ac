package com.cyrinor.beehive.core.internal.messaging;

import com.cyrinor.beehive.component.capi.common.ComponentEngine;
import com.cyrinor.beehive.component.capi.common.ComponentFactory;
import com.cyrinor.beehive.component.capi.common.ComponentInstantiationException;
import com.cyrinor.beehive.component.capi.configuration.ComponentConfiguration;
import com.cyrinor.beehive.component.capi.require.ComponentLogger;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.messaging.capi.MessagingException;
import com.cyrinor.beehive.messaging.capi.Messenger;
import com.cyrinor.beehive.messaging.capi.MessengerProvider;
import com.cyrinor.platform.objectgraph.capi.ObjectGraph;

import javax.inject.Inject;

/**
 * Factory for instantiating the Messengers via the Beehive Component Framework
 * (BCF). 
 */
public class MessengerFactory implements ComponentFactory
{
	/**
	 * Name of the property which specifies the name of the messenger channel. 
	 */
	public final String CHANNEL_PROPERTRY = "channelName";
	
	private final ComponentLogger logger;
	private final ComponentConfiguration config;

	@Inject
	protected ObjectGraph objectGraph;

	/**
	 * Initializes the factory with the given engine and configuration.
	 * @param engine the component engine used for logging
	 * @param config this factory is responsible for
	 */
	public MessengerFactory(ComponentEngine engine, ComponentConfiguration config)
	{
		logger = engine.getLogger();
		this.config = config;
	}
	
	/** {@inheritDoc}
	 */
	@Override
	public Object createComponent() throws ComponentInstantiationException
	{
		String channelName = this.config.getParameter(CHANNEL_PROPERTRY).getValue();

		this.logger.debug(this, "Creating Messenger '{}' for channel '{}'", new Object[] { this.config.getName(), channelName });

		try
		{
			Messenger messenger;

			MessengerProvider provider = MessengerProvider.getInstance();
			messenger = provider.getMessenger(channelName);
			if(messenger == null)
			{
				if(ServerEnvironment.getInstance().isDBInitMode())
				{
					messenger = provider.createNoOpMessenger(channelName);
				}
				else
				{
					messenger = provider.createMessenger(channelName, PropertyMgr.getInstance().getProperties());
				}
				this.objectGraph.injectMembers(messenger);				

			}
			return messenger;
		}
		catch (MessagingException ex)
		{
			throw new ComponentInstantiationException("Failed to create Messenger '" + this.config.getName() + "' for channel '" + channelName + "'", ex);
		}
	}

	/** {@inheritDoc}
	 */
	@Override
	public boolean isComponentClassNameRequired()
	{
		return false;
	}
	
	/** {@inheritDoc}
	 */
	@Override
	public void configureComponent(Object component)
	{
		// no configuration is needed
	}

	/** {@inheritDoc}
	 */
	@Override
	public void startComponent(Object component)
	{
		// don't react on start-up
	}

	/** {@inheritDoc}
	 */
	@Override
	public void stopComponent(Object component)
	{
		MessengerProvider.getInstance().releaseMessenger((Messenger) component);
	}
}

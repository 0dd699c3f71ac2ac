package com.cyrinor.beehive.emf.pipeline;

/**
 * The connectors a node successor may leave from. A successor named like a constant leaves from the
 * connector of that constant's connector name.
 */
public enum NodeConnector
{
	NEXT("next"),
	ERROR("error"),
	YES("yes"),
	NO("no"),
	LOOP("loop"),
	DO("do");

	private final String connectorName;

	private NodeConnector(String connectorName)
	{
		this.connectorName = connectorName;
	}

	/**
	 * Returns the name of the connector as the pipeline engine knows it.
	 */
	public String getConnectorName()
	{
		return connectorName;
	}
}

package com.cyrinor.beehive.emf.core.resource;

import org.eclipse.emf.common.util.URI;

/**
 * A position in a resource: the resource's URI, a line and a column. Set as the subject of a
 * {@link com.cyrinor.beehive.emf.core.BeehiveStatus}, it tells a {@link StatusBasedResourceDiagnostic}
 * where the problem is.
 */
public class ResourceLocation
{
	private final URI uri;

	private final int line;

	private final int column;

	/**
	 * Creates a new resource location.
	 * 
	 * @param uri
	 *            the URI of the resource, may be null
	 * @param line
	 *            the line in the resource
	 * @param column
	 *            the column in the line
	 */
	public ResourceLocation(URI uri, int line, int column)
	{
		this.uri = uri;
		this.line = line;
		this.column = column;
	}

	public URI getURI()
	{
		return uri;
	}

	public int getLine()
	{
		return line;
	}

	public int getColumn()
	{
		return column;
	}

	@Override
	public String toString()
	{
		return (null != uri ? uri.toString() : "") + "[" + line + ":" + column + "]";
	}
}

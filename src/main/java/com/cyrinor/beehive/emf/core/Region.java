package com.cyrinor.beehive.emf.core;

/**
 * A region of a text: its start offset and its length.
 */
public class Region
{
	private final int offset;

	private final int length;

	/**
	 * Creates a new region.
	 * 
	 * @param offset
	 *            the start of the region in the text
	 * @param length
	 *            the number of characters of the region
	 */
	public Region(int offset, int length)
	{
		this.offset = offset;
		this.length = length;
	}

	public int getOffset()
	{
		return offset;
	}

	public int getLength()
	{
		return length;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof Region)
		{
			Region other = (Region) obj;
			return offset == other.offset && length == other.length;
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		return (offset << 24) | (offset >> 8) | length;
	}

	@Override
	public String toString()
	{
		return "offset: " + offset + ", length: " + length;
	}
}

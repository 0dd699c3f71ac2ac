package com.cyrinor.beehive.core.internal.cartridge;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This is the implementation of the foreign key 
 * 
 * @deprecated
 */
@Deprecated
public class ForeignKey implements com.cyrinor.beehive.core.capi.staging.ForeignKey
{
	private String name = null;

	private String sourceTableName = null;

	private String targetTableName = null;

	private Vector<String> sourceColumnNames = null;

	private Vector<String> targetColumnNames = null;
	
	/**
	 * Creates a suitable foreign key object containing 
	 * the metadata (type as defined in the DBInit document)
	 * 
	 * @param name the name of the foreign key
	 * @param source the source table of the foreign key, as table(columns)
	 * @param target the target table of the foreign key, as table(columns)
	 */
	public ForeignKey(String name, String source, String target)
	{
		// Source and target are written as table(columns). For example, "ORDERS(ID, DOMAINID)"
		// gives table "ORDERS" and columns [ID, DOMAINID]. The table name keeps its case.
		this.name = name;
		sourceTableName = parseTable(source);
		targetTableName = parseTable(target);
		sourceColumnNames = parseColumns(source);
		targetColumnNames = parseColumns(target);
	}

	private String parseTable(String str)
	{
		// Without a '(' the indexOf is -1 and substring throws StringIndexOutOfBoundsException. A
		// missing ')' fails the same way in parseColumns.
		return str.substring(0, str.indexOf('('));
	}

	private Vector<String> parseColumns(String str)
	{
		Vector<String> cols = new Vector<String>();
		String parseStr = str.substring(str.indexOf('(') + 1, str
				.indexOf(')'));
		// Comma, space and semicolon all separate names, and runs of separators yield no empty
		// entries. "()" gives an empty vector. Column names are upper-cased.
		StringTokenizer tok = new StringTokenizer(parseStr, ", ;");
		while (tok.hasMoreElements())
		{
			cols.addElement(tok.nextToken().toUpperCase());
		}
		return cols;
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.staging.ForeignKey#getName()
	 */
	@Override
	public String getName()
	{
		return name;
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.staging.ForeignKey#getSourceTableName()
	 */
	@Override
	public String getSourceTableName()
	{
		return sourceTableName;
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.staging.ForeignKey#getTargetTableName()
	 */
	@Override
	public String getTargetTableName()
	{
		return targetTableName;
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.staging.ForeignKey#getSourceColumnNames()
	 */
	@Override
	public Vector getSourceColumnNames()
	{
		// The internal vector is returned directly, so changes made by callers alter this key.
		return sourceColumnNames;
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.staging.ForeignKey#getTargetColumnNames()
	 */
	@Override
	public Vector getTargetColumnNames()
	{
		return targetColumnNames;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// Prints, for example, "FK1: ORDERS(ID,DOMAINID) -> DOMAIN(UUID)".
		StringBuffer buf = new StringBuffer();
		buf.append(name).append(": ").append(sourceTableName).append("("); //$NON-NLS-1$ //$NON-NLS-2$
		Enumeration<String> en = sourceColumnNames.elements();
		while (en.hasMoreElements())
		{
			buf.append(en.nextElement());
			if (en.hasMoreElements())
			{
				buf.append(",");
			}
		}
		
		buf.append(") -> ").append(targetTableName).append("(");
		en = targetColumnNames.elements();
		while (en.hasMoreElements())
		{
			buf.append(en.nextElement());
			if (en.hasMoreElements())
			{
				buf.append(","); //$NON-NLS-1$
			}
		}
		buf.append(")");
		return buf.toString();
	}
}

package com.cyrinor.beehive.core.dbmigrate.preparer.domain;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.domain.XMLExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.jdbc.JDBCDataSourceMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Iterator;

/**
 * The preparer removes {@code AttributeValue} objects from extensible objects that are instances of <code>ExtensibleObjectPO</code> or
 * when the persistence strategy is XML stored in a CLOB. If no locale id is provided the attribute is removed for all
 * locales.
 */
public class RemoveAVPreparer extends Preparer
{
	protected Factory factory = null;
	protected String attributeName = null;
	protected LocaleInformation locale = null;
	@Inject
	protected LocaleMgr localeMgr;
	@Inject
	protected JDBCDataSourceMgr dataSourceMgr;
	
	/**
	 * Create a new preparer object.
	 */
	public RemoveAVPreparer()
	{
		NamingMgr.injectMembers(this);
	}

   
	/**
     * This method checks the parameters passed to the prepare script.
     * 
     * @return true if everything is okay, false on errors.
     */
    @Override
    public boolean checkParameters()
	{
		// Takes two or three parameters: the factory name, the attribute name and an optional
		// locale id. Without a locale id, locale stays null, which means all locales.
		if (2 <= getNumberOfParameters() && getNumberOfParameters() <= 3)
		{
			factory = NamingMgr.getInstance().lookupFactory(getParameter(0));
			if (factory == null)
			{
				Logger.error(this, "Can not find factory class for '{}'.", getParameter(0));
				return false;
			}
			// Only these two persistence kinds pass. removeAVs tests ExtensibleObjectPO first and
			// treats everything else as XML storage.
			if (ExtensibleObjectPO.class.isAssignableFrom(factory.getClassDescription().getPersistentClass())
					|| XMLExtensibleObjectPO.class.isAssignableFrom(factory.getClassDescription().getPersistentClass()))
			{
				attributeName = getParameter(1);
			}
			else
			{
				Logger.error(this, "The class '{}' is no ExtensibleObjectPO and no XMLExtensibleObjectPO.", getParameter(0));
				return false;
			}
			
			if (getNumberOfParameters() == 3)
			{
				// An unknown locale id fails the check instead of being ignored.
				locale = localeMgr.getLocaleBy(getParameter(2));
				if (locale == null)
				{
					Logger.error(this, "Unable to determine locale for id '{}'.", getParameter(2));
					return false;
				}
			}
		}
		else
		{
			Logger.error(this, "Input paramter mismatch (extensible object class name, attribute name, [locale])!");
			return false;
		}

		return true;
	}

    /**
     * The prepare mode is not supported; always returns false. */
	@Override
    public boolean prepare()
	{
		return false;
	}

    /**
     * Removes the configured attribute values. */
	@Override
    public boolean migrate()
	{
		return removeAVs(factory, attributeName, locale);
	}
    
	/**
     * Removes the attribute values of the given name from the objects of the given factory.
     * 
     * @param factory the factory of the extensible objects
     * @param attributeName the name of the attribute to remove
     * @param locale the locale of the values to remove, or null for all locales
     * @return true if the values were removed without errors
     */
    protected boolean removeAVs(Factory factory, String attributeName, LocaleInformation locale)
    {
    	boolean result = true;
		// Attribute values of ExtensibleObjectPO are rows of a separate table named after the main
		// table plus "_AV". For example, PRODUCT gives PRODUCT_AV.
		if (ExtensibleObjectPO.class.isAssignableFrom(factory.getClassDescription().getPersistentClass()))
		{
			String tableName = factory.getClassDescription().getTableName() + "_AV";
			
			Connection con = null;
			PreparedStatement stmt = null;
			try
			{
				// Name and locale id are bound as statement parameters. Only the table name is
				// built into the SQL text.
				StringBuilder stmtString = new StringBuilder("DELETE FROM " + tableName + " WHERE name = ?");
				if (locale != null)
				{
					stmtString.append(" AND localeid = ?");
				}
	
				con = dataSourceMgr.getConnection();
				Logger.debug(this, "Removing attribute values with statement '{}'. Name is '{}', locale is '{}'.", stmtString.toString(), attributeName, locale);
				stmt = con.prepareStatement(stmtString.toString());
				stmt.setString(1, attributeName);
				if (locale != null)
				{
					stmt.setString(2, locale.getLocaleID());
				}
	
				int cnt = stmt.executeUpdate();
				Logger.debug(this, "{} rows deleted from table {}.", cnt, tableName);
				// The connection does not commit on close, so the delete is committed here.
				con.commit();
			}
			catch (Throwable th)
			{
				Logger.error(this, "Unable to remove attribute values.", th);
				return false;
			}
			finally
			{
				JDBCUtils.close(stmt);
				JDBCUtils.close(con);
			}
		}
		else
		{
			// XML storage keeps one column per locale. Removing for all locales updates the locale
			// independent column first, then one column per locale of the locale manager. The loop
			// stops at the first failing column; columns already updated stay changed.
			if (locale == null)
			{
				result = removeAVsFromXMLEO(factory, attributeName, locale);
				if (result)
				{
					Iterator iterator = localeMgr.getLocales().iterator();
			        while(iterator.hasNext())
			        {
			            LocaleInformation li = (LocaleInformation)iterator.next();
			            result = result && removeAVsFromXMLEO(factory, attributeName, li);
			            if (!result)
			            {
			                break;
			            }
			        }
				}
			}
			else
			{
				// With a locale, only that locale's column is updated. The locale independent
				// column is left untouched.
				result = removeAVsFromXMLEO(factory, attributeName, locale);
			}
		}
		return result;
    }

	/** 
	 * Removes the attribute from the XML attribute column of the given locale.
	 * 
	 * @param factory the factory of the extensible objects
	 * @param attributeName the name of the attribute to remove
	 * @param locale the locale of the column, or null for the locale independent column
	 * @return true if the values were removed without errors
	 */
	private boolean removeAVsFromXMLEO(Factory factory, String attributeName, LocaleInformation locale)
	{
		String tableName = factory.getClassDescription().getTableName();

		// The locale independent column is "attributes". Localized columns append the locale id;
		// for example, en_US gives attributes_en_US.
		String colName = "attributes";
		if (locale != null)
		{
			colName = colName + "_" + locale.getLocaleID();
		}

		// the name is embedded in SQL string literals, so quotes must be doubled
		String quotedName = attributeName == null ? null : attributeName.replace("'", "''");

		Connection con = null;
		PreparedStatement stmt = null;
		try
		{
			StringBuilder stmtString;
			// The statement depends on the SQL dialect. Every dialect other than "Microsoft" gets
			// the Oracle form.
			switch (dataSourceMgr.getSqlDialect())
			{
				case "Microsoft":
					// The XML modify call deletes the matching attr elements. The exist test
					// limits the update to rows that contain the attribute.
					stmtString = new StringBuilder("UPDATE " + tableName + " SET ");
					stmtString.append(colName);
					stmtString.append(".modify('delete /attrs/attr[@name=\"");
					stmtString.append(quotedName);
					stmtString.append("\"]') where ");
					stmtString.append(colName);
					stmtString.append(".exist('/attrs/attr[@name=\"");
					stmtString.append(quotedName);
					stmtString.append("\"]')=1");
					break;
				case "Oracle":
				default:
					// nvl turns a null column into an empty attrs element so XMLType has something
					// to parse. The contains condition limits the update to rows holding the
					// attribute path.
					stmtString = new StringBuilder("UPDATE " + tableName + " SET ");
					stmtString.append(colName);
					stmtString.append(" = deleteXML(XMLType(nvl(");
					stmtString.append(colName);
					stmtString.append(", '<attrs/>')), '/attrs/attr[@name=\"");
					stmtString.append(quotedName);
					stmtString.append("\"]').getClobVal() WHERE contains(");
					stmtString.append(colName);
					stmtString.append(",  'HASPATH (//attrs/attr[@name=\"");
					stmtString.append(quotedName);
					stmtString.append("\"])')>0");
					break;
			}

			con = dataSourceMgr.getConnection();
			Logger.debug(this, "Removing attribute values with statement '{}'. Name is '{}', locale is '{}'.", stmtString.toString(), attributeName, locale);
			stmt = con.prepareStatement(stmtString.toString());

			int cnt = stmt.executeUpdate();
			Logger.debug(this, "{} rows deleted from table {}.", cnt, tableName);
			con.commit();
			return true;
		}
		catch (Throwable th)
		{
			Logger.error(this, "Unable to remove attribute values.", th);
			return false;
		}
		finally
		{
			JDBCUtils.close(stmt);
			JDBCUtils.close(con);
		}
	}
}

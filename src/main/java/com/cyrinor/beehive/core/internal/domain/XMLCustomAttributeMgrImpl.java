package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.common.SortingAttributesProvider;
import com.cyrinor.beehive.core.capi.domain.XMLCustomAttributeMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCMetaDataMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.jdbc.StoredProcedureCallResult;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparable;
import com.cyrinor.beehive.core.dbinit.preparer.database.ContextIndexesPreparer;
import com.cyrinor.beehive.core.dbinit.preparer.database.DatabaseTablesPreparer;
import com.cyrinor.beehive.core.dbinit.preparer.database.XMLIndexesPreparer;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.AttributeType;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.description.ColumnType;
import com.cyrinor.beehive.orm.capi.description.TableDescription;
import com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler;
import com.cyrinor.beehive.orm.capi.mapping.ClassMapping;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import javax.inject.Inject;

public class XMLCustomAttributeMgrImpl implements XMLCustomAttributeMgr
{
	/**
	 * Shared by every XML attributes column registered here: stored as CLOB and registered as
	 * lazy.
	 */
	private static AttributeType attributeType = AttributeType.CLOB;
	private static boolean isLazy = true;

	/**
	 * Names of the classes given XML attribute columns; localeAdded walks this set to extend their
	 * tables. Registering a class again keeps a single entry.
	 */
	private final Collection<String> xmlCustomAttributePOs = new HashSet<>();
	
    @Inject
    private LocaleMgr localeMgr;
    
    @Inject
    private ORMMgr ormMgr;

    @Inject
    private JDBCMetaDataMgr metaDataMgr;

	public void initXMLCustomAttributes(Class<? extends ORMObject> po)
    {
    	// The locale-independent column is registered first. Localized ones follow only if the
    	// locale table is reachable.
    	initXMLCustomAttribute(po);

        if (doesLocaleTableExist())
        {
        	// check for the locales and add the locales
	    	for(LocaleInformation locale : this.localeMgr.getLocales()){
	    		initXMLCustomAttribute(po, locale);
	    	}
    	}
    }

    private boolean doesLocaleTableExist()
    {
        try
        {
            // Checked on the ORM engine's current connection; SQL errors surface as
            // RuntimeException.
            Connection con = ormMgr.getORMEngine().getJDBCManager().getCurrentConnection();

            String objectType = metaDataMgr.getObjectType(con, "LOCALEINFORMATION");

            // the locale is initialized as well if synonym was successfully created
            return "TABLE".equals(objectType) || "SYNONYM".equals(objectType);
        }
        catch (SQLException ex)
        {
            throw new RuntimeException("Error initializsing XML custom attributes!", ex);
        }
    }

    /**
     * Adds the XML custom attributes column for the attribute owner.
     * @param po The class of the po owning the custom attributes.
     */
	public void initXMLCustomAttribute(Class<? extends ORMObject> po)
    {
		// Attribute and column are both named "attributes". Each column gets its own handler
		// instance and the database's XML attribute column type.
		this.ormMgr.addDynamicAttribute(po, "attributes",
                attributeType, isLazy, createAttributeHandler(), "attributes", new InlineClobColumnType("attributes", metaDataMgr.getXMLCustomAttributeType()));
		xmlCustomAttributePOs.add(po.getName());
	}

	/**
	 * Add a localized column in the table.
	 *
	 * @param po The class of the po owning the custom attributes.
	 * @param locale holds the locale data
	 */
	public void initXMLCustomAttribute(Class<? extends ORMObject> po, LocaleInformation locale)
	{
		// The name is attributes_ plus the locale ID, e.g. attributes_de_DE, the prefix the
		// context index provider strips to get LocaleID.
		this.ormMgr.addDynamicAttribute(po, "attributes_" + locale.getLocaleID(),
                attributeType, isLazy, createAttributeHandler(), "attributes_" + locale.getLocaleID(), new InlineClobColumnType("attributes_" + locale.getLocaleID(), metaDataMgr.getXMLCustomAttributeType()));
		xmlCustomAttributePOs.add(po.getName());
    }

	/**
	 * This method is called by the locale mgr as a notification that a new locale was added to the table.
	 *
	 * @param locale holds all the data for the locale that has been created
	 */
	public void localeAdded(LocaleInformation locale)
	{
		// initialize the new columns in the table
		addLocalizedClobColumns(locale);
        // Runs after the CLOB columns are added; both steps walk every registered class.
        addLocalizedSortingColumns(locale);
	}

	/**
	 * Adds the localized XML attributes columns and their indexes for the given locale.
	 *
	 * @param locale holds the localized data
	 */
	@SuppressWarnings("deprecation")
	public void addLocalizedClobColumns(LocaleInformation locale)
    {
        DatabaseTablesPreparer tablePreparer =  Preparable.createPreparer(DatabaseTablesPreparer.class);
        // iterate over the pos that own XML custom attributes and update the table definition
        for (final String po : this.xmlCustomAttributePOs)
        {
			// po is a class name here; its description and mapping give the persistent class and
			// the table.
			ClassDescription cd = this.ormMgr.getORMEngine().getDescriptionManager().getClassDescription(po);
			ClassMapping mapping = this.ormMgr.getORMEngine().getMappingManager().getClassMapping(cd);
			// init dynamic ORM attributes for localized CLOB
			initXMLCustomAttribute(cd.getPersistentClass(), locale);
            // ok, now add the column into the database table
			try (Connection con = JDBCUtils.getConnection())
            {
				// The dynamic attribute was registered just above, so the table description
				// already holds the new column that migrateColumns adds.
				TableDescription td = mapping.getTableDescription();
	        	String objectType = metaDataMgr.getObjectType(con, td.getTableName());

	        	// A null object type means the table does not exist. Then no DDL or index work is
	        	// done, only the commit.
	        	if (objectType != null)
	        	{
	        		// Migrate the table (add missing attributes and tablespaces if table exists)
	        		tablePreparer.migrateColumns(con, td, objectType);

					// Context index preferences for the new locale use the tablespace from
					// cyrinor.jdbc.tablespaces.contextIndex. A failed call is rethrown with its
					// reason.
					StoredProcedureCallResult r =
							JDBCUtils.executeStoredProcedure(
									"sp_createContextIndexPrefs(?,false,?)",
									PropertyMgr.getInstance().getProperty("cyrinor.jdbc.tablespaces.contextIndex"),
									locale.getLocaleID());
					if (!r.isSuccess()) {
						throw r.getReason();
					}

					ContextIndexesPreparer preparer =  Preparable.createPreparer(ContextIndexesPreparer.class);
                    preparer.setRecreate(false);
                    preparer.createCtxIndexes(td.getTableName());

					// create the XML indexes
					XMLIndexesPreparer xmlIndexPreparer =  Preparable.createPreparer(XMLIndexesPreparer.class);
					// XML indexes are created per class name, not per table.
					xmlIndexPreparer.createXMLIndexes(po);
				}
	        	// make DDL changes persistent
	        	metaDataMgr.commitDDL(con);
            }
            catch (SQLException ex)
            {
                // The first failing class stops the loop; classes processed before it keep their
                // committed changes.
                throw new RuntimeException("Error adding localized attributes column to po " + po, ex);
            }
        }
    }

    private AttributeHandler createAttributeHandler()
    {
    	return new XMLAttributesHandler();
    }


    private static class InlineClobColumnType extends ColumnType
    {
		private String attributeName;

		/**
		 * @param attributeName
		 * @param typeName
		 */
		public InlineClobColumnType(String attributeName, String typeName)
        {
			super(typeName);
			this.attributeName = attributeName;
		}

		/**
		 * @deprecated Please don't use this method any more.
		 * @return the storage clause (in the case of oracle database).
		 */
		@Deprecated
		public String getStorageClause()
        {
			// For attributes_de_DE this gives "LOB(attributes_de_DE) STORE AS (CACHE DISABLE
			// STORAGE IN ROW)".
			return "LOB(" + this.attributeName + ") STORE AS (CACHE DISABLE STORAGE IN ROW)";
		}
	}

	/**
	 * Initialize the generated columns that are used for sorting and search.
	 *
	 * @param className
	 * @param locale
     */
	private void initSortingAttributes(final String className, final LocaleInformation locale)
	{
		// Wraps one class and one locale; the base sorting column is registered again along with
		// that locale's column.
		Collection<String> classNames = new ArrayList<>();
		classNames.add(className);
		Collection<LocaleInformation> locales = new ArrayList<>();
		locales.add(locale);
		initSortingAttributes(classNames, locales);
	}

	/**
	 * Initialize the generated columns that are used for sorting and search.
	 *
	 * @param classNames the class names
     */
	public void initSortingAttributes(final Collection<String> classNames)
	{
		// check for the locales and add the locales
		Collection<LocaleInformation> locales = doesLocaleTableExist() ? localeMgr.getLocales() : Collections.emptyList();
		// Without the locale table, only the locale-independent sorting columns are added.
		initSortingAttributes(classNames, locales);
	}

	/**
	 * Initialize the generated columns that are used for sorting and search.
	 *
	 * @param classNames the class names
	 * @param locales list of locales
	 */
	@SuppressWarnings("unchecked")
	private void initSortingAttributes(final Collection<String> classNames, final Collection<LocaleInformation> locales)
	{
		for(String ormClass : classNames)
		{
			// The provider is looked up as <className>_SortingAttributeProvider; classes without
			// one get no sorting columns.
			SortingAttributesProvider provider = (SortingAttributesProvider) NamingMgr.getInstance().lookupProvider(ormClass + "_SortingAttributeProvider");
			if(provider != null)
			{
				// Each sorting attribute yields a VARCHAR(1000) column plus one per locale named
				// <attribute>_<localeID>, e.g. name_de_DE.
				for(String attributeName : provider.getSortingAttributes())
				{
					try
					{
						// the attributes are created as string columns
						ormMgr.addDynamicAttribute((Class<? extends ORMObject>) Class.forName(ormClass), attributeName,
								AttributeType.STRING, true, ormMgr.getORMEngine().getJDBCManager().getAttributeHandler(String.class), attributeName, new ColumnType("VARCHAR", 1000, -1, -1));
						for (LocaleInformation locale : locales)
						{
							ormMgr.addDynamicAttribute((Class<? extends ORMObject>) Class.forName(ormClass), attributeName + '_' + locale.getLocaleID(),
									AttributeType.STRING, true, ormMgr.getORMEngine().getJDBCManager().getAttributeHandler(String.class), attributeName + '_' + locale.getLocaleID(), new ColumnType("VARCHAR", 1000, -1, -1));
						}
					} catch (Exception ex)
					{
						// Errors are logged per attribute and the loop goes on. A failure on the
						// base column also skips that attribute's localized columns.
						Logger.error(this, "[core] Exception", ex);
					}
				}
			}
		}
	}

	/**
	 * Add columns for sorting attributes if a locale dependent attribute was added.
	 */
	private void addLocalizedSortingColumns(final LocaleInformation locale)
	{
		DatabaseTablesPreparer tablePreparer =  new DatabaseTablesPreparer();
		// iterate over the pos that own XML custom attributes and update the table definition
		for (final String po : this.xmlCustomAttributePOs)
		{
			ClassDescription cd = ormMgr.getORMEngine().getDescriptionManager().getClassDescription(po);
			ClassMapping mapping = ormMgr.getORMEngine().getMappingManager().getClassMapping(cd);
			// Sorting attributes are registered before migrating, so migrateColumns sees the new
			// columns.
			initSortingAttributes(cd.getPersistentClass().getName(), locale);

			// ok, now add the column into the database table
			try (Connection con = JDBCUtils.getConnection())
			{
				TableDescription td = mapping.getTableDescription();
				String objectType = metaDataMgr.getObjectType(con, td.getTableName());

				// Migrate the table (add missing attributes and tablespaces if table exists); a table
				// not made yet (that of a cartridge whose tables the database initialisation makes
				// later) gets the columns when it is made.
				if (objectType != null)
				{
					tablePreparer.migrateColumns(con, td, objectType);
				}

				// make DDL changes persistent
				metaDataMgr.commitDDL(con);
			}
			catch (SQLException ex)
			{
				throw new RuntimeException("Error adding localized attributes column to po " + po, ex);
			}
		}
	}
}

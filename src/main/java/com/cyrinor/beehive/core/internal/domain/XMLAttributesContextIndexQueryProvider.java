/*
 * Builds the context index creation queries for the XML attributes columns of one table. It finds
 * the class mapped to the table, then picks a query file for each column: one file for the
 * locale-independent "attributes" column and another for every "attributes_" column. It then loads
 * each file into a query bound to the root site. Each query gets the table, the column, the
 * configured parallel degree and memory, and a locale ID for the localized columns.
 */
package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.internal.jdbc.GeneralContextIndexQueryProvider;
import com.cyrinor.beehive.core.internal.query.QueryImpl;
import com.cyrinor.beehive.core.internal.query.definition.QueryDefinition;
import com.cyrinor.beehive.core.internal.query.definition.loader.ApplicationResourceID;
import com.cyrinor.beehive.core.internal.query.definition.xml.loader.XMLQueryLoader;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.mapping.ClassMapping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Custom implementation of the context index query provider.
 */
public class XMLAttributesContextIndexQueryProvider extends GeneralContextIndexQueryProvider
{
    @SuppressWarnings("unchecked")
    @Override
    public Collection<Query> getQueries(String tableName)
    {
        Collection<Query>   queries = new ArrayList<>();
        ClassDescription    cd = findClassDescription(tableName);
        // The map is keyed by column name, so one query is made per distinct column, and a column
        // seen twice keeps the file put last.
        Map<String, ApplicationResourceID> ids = new HashMap<>();

        AttributeDescription nlad = cd.getAttributeDescription("attributes");
        if (nlad == null)
        {
            throw new RuntimeException("Can not find attribute: " + tableName + "." + "attributes");
        }
        
        // "attributes" are locale independent
        ids.put(nlad.getColumnName(), lookupQueryFile("database/XMLAttributeContextIndex"));
        // "attributes_XX" contains text that should be localized
        for (AttributeDescription ad : cd.getAttributeDescriptions())
        {
            // The match is on the attribute name, but the key and later the LocaleID come from the
            // column name. This relies on XMLCustomAttributeMgrImpl giving each localized
            // attribute a column of the same name.
            if (ad.getAttributeName().startsWith("attributes_"))
            {
                ids.put(ad.getColumnName(), lookupQueryFile("database/LocalizedXMLAttributeContextIndex"));
            }
        }

        XMLQueryLoader qLoader = new XMLQueryLoader();

        // HashMap iteration order is not defined, so the queries can come back in any order.
        for (String columnName : ids.keySet())
        {
            ApplicationResourceID id = ids.get(columnName);
            try
            {
                // Each column loads its query file again through the same loader, so two columns
                // that share a file still get separate QueryDefinition and Query objects.
                QueryDefinition queryDef = new QueryDefinition(qLoader.load(id.getFile()), id);
                Query query = new QueryImpl(queryDef, NamingMgr.getManager(DomainMgr.class).getRootSite());
                query.setParameter("TableName", tableName);
                query.setParameter("ColumnName", columnName);
                // Falls back to PROPERTY_CTX_PARALLEL_DEFAULT from the parent class when the
                // property is not set.
                query.setParameter("Parallel", 
                                   ConfigurationMgr.getInstance().getConfiguration().getInteger("cyrinor.CtxIndex.Creation.parallelDegree", 
                                                                                                PROPERTY_CTX_PARALLEL_DEFAULT));
                query.setParameter("Memory",
                                   ConfigurationMgr.getInstance().getConfiguration().getString("cyrinor.CtxIndex.Creation.memoryParameter",
                                                                                                "Memory 250M"));
                // Only localized columns get a LocaleID, made by dropping "attributes" plus one
                // separator character; for example, "attributes_de_DE" gives "de_DE". The base
                // column is matched ignoring case.
                if (!nlad.getColumnName().equalsIgnoreCase(columnName))
                {
                    query.setParameter("LocaleID", columnName.substring("attributes".length() + 1));
                }
                queries.add(query);
            }
            catch (Exception ex)
            {
                // A failure in loading or setting up any one query stops the whole call and
                // carries the table name and resource ID.
                throw new RuntimeException("Error initializing table (" + tableName + ") query: " + id, ex);
            }
        }
        return queries;
    }

    /**
     * Scans every class mapping of the ORM engine and returns the first whose table name equals
     * tableName exactly, case included, or null when none does.
     */
    private ClassDescription findClassDescription(String tableName)
    {
        ORMEngine engine = NamingMgr.getManager(ORMMgr.class).getORMEngine();

        for (ClassMapping mapping : engine.getMappingManager().getClassMappings())
        {
            if (mapping.getTableDescription().getTableName().equals(tableName))
            {
                return mapping.getClassDescription();
            }
        }
        return null;
    }
}

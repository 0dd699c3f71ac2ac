/*
 * Imports the relations of one catalog category: its parent, its category links and its image set
 * definition assignments. The controller calls bulk for each element. Inside one transaction, bulk
 * runs three steps in a fixed order: set the parent, write the links, then write the image set
 * assignments. The assignment domain and the image definition domain are read from the
 * controller's dictionary. The import mode decides the rest: REPLACE deletes links and assignments
 * that the element does not list, UPDATE adds what is missing and repositions existing links, and
 * INITIAL only creates.
 */
package com.cyrinor.beehive.xcs.internal.impex.catalog;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.impex.orm.ElementBulkerORM;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategoryLink;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogMgr;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryLinkPO;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryLinkPOAlternateKey;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryLinkPOFactory;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryPO;
import com.cyrinor.beehive.xcs.internal.image.ImageSetDefinitionCategoryAssignment;
import com.cyrinor.component.image.internal.orm.ImageSetDefinitionPO;
import com.cyrinor.component.image.internal.orm.ImageSetDefinitionPOAlternateKey;
import com.cyrinor.component.image.internal.orm.ImageSetDefinitionPOFactory;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Catalog category relation import bulker.
 * 
 * @see com.cyrinor.beehive.core.internal.impex.orm.ElementBulkerORM
 */
public class ElementBulkerORMCatalogCategoryRelation extends ElementBulkerORM
{
    /**
     * Dictionary key of the domain in which category links and image set assignments are created
     */
    protected static final String ASSIGNMENT_DOMAIN = "CategoryAssignmentDomain";

    /**
     * preparation of a separate bulk run
     * 
     * @param controller controller instance
     */
    public boolean prepare(final Controller controller)
    {
        // call super class implementation
        if (!super.prepare(controller))
        {
            // If the superclass preparation fails, the run stops here and no further setup is
            // attempted.
            return false;
        }

        // no further preparations necessary

        return true;
    }

    /**
     * Element bulking routine for a single element.
     * 
     * @param element to be bulked
     * @return boolean response code indicating the success of the bulk operation
     */
    public boolean bulk(final Element element)
    {
        // import modes 1 and 8 are not bulked
        if (element.getBulkFlag() && (element.getImportMode() != ImportMode.OMIT)
                        && (element.getImportMode() != ImportMode.DELETE))
        {
            // The cast sits outside the try block, so an element of another type throws out of
            // bulk instead of returning false.
            final ElementCatalogCategoryRelation elementRelation = (ElementCatalogCategoryRelation)element;
            logger.logMessage(ImpexLogger.LOG_DEBUG, "xcs.impex.Debug", new Object[] { "Bulking catalog category relation: " + elementRelation.getSourcePoint().getID() });

            // This may be null. In that case bulkCatalogCategoryLinks throws inside the try block,
            // and the whole element is rolled back.
            final Domain assignmentDomain = (Domain)controller.getDictionaryEntry(ASSIGNMENT_DOMAIN);

            try
            {
                // The transaction wraps the counter update and all three steps, so a failure in
                // any step also undoes the parent change made before it.
                beginTransaction();

                // update element counter
                incElementCounter();

                // The parent is set first and does not need the assignment domain. Even so, a
                // missing domain in the next step rolls this change back too.
                bulkCatalogCategoryParent(elementRelation);
                bulkCatalogCategoryLinks(elementRelation, assignmentDomain);
                bulkImageSets(elementRelation, assignmentDomain);

                // commit transaction
                commitTransaction();
            }
            catch (final Exception e)
            {
                // The log entry gets both the exception message and the stack trace. Returning
                // false tells the caller that this element failed.
                logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementBulkerSQLLDRCatalogCategory_E_BULK", new Object[] { e.getMessage(),
                                logger.getStackTrace(e) });
                    // rollback transaction and stop processing
                rollbackTransaction();
                return false;
            }
        }
        // Elements without the bulk flag, or in OMIT or DELETE mode, count as successful and leave
        // the store unchanged.
        return true;
    }

    /**
     * The parent is changed only when the element names a parent endpoint and both categories
     * resolve. In every other case the current parent is kept.
     */
    private void bulkCatalogCategoryParent(final ElementCatalogCategoryRelation elementRelation)
    {
        final CatalogCategory category = elementRelation.getSourcePoint().getRelatedCatalogCategory();
        final CatalogCategoryRelationEndPoint endPoint = elementRelation.getParentCatalogCategory();
        if (endPoint != null)
        {
            final CatalogCategory parentCategory = endPoint.getRelatedCatalogCategory();

            if (category != null && parentCategory != null)
            {
                category.setParent(parentCategory);
            }
        }
    }

    @SuppressWarnings(value = "unchecked")
    private void bulkCatalogCategoryLinks(final ElementCatalogCategoryRelation elementRelation, final Domain domain)
    {
        // This check comes before the empty-list check below, so a missing domain fails the
        // element even when it has no links.
        if (domain == null)
        {
            throw new IllegalStateException("The repository domain for which category links should be imported is missing.");
        }

        // With no links in the element, REPLACE mode returns before its delete step, so all
        // existing links are kept.
        if (elementRelation.getElementCatalogCategoryLinks().size() == 0)
        {
            return;
        }

        // branch on import mode
        final CatalogCategoryLinkPOFactory factory = (CatalogCategoryLinkPOFactory)NamingMgr.getInstance().lookupFactory(CatalogCategoryLinkPO.class);
        // Deletion runs before the create loop. Links that survive are then found by their
        // alternate key and are not created twice.
        if (elementRelation.getImportMode() == ImportMode.REPLACE)
        {
            // remove all not imported category links
            deleteNotImportedCatalogCategoryLinks(elementRelation, domain, factory);
        }

        List<ElementCatalogCategoryLink> elementLinks = elementRelation.getElementCatalogCategoryLinks();
        for (final ElementCatalogCategoryLink elementLink : elementLinks)
        {
            logger.logMessage(ImpexLogger.LOG_DEBUG, "xcs.impex.Debug", new Object[] { "Bulking category link: " + elementRelation.getSourcePoint().getID() + ", "
                            + elementLink.getCatalogCategoryRelationEndPoint().getID() });

            final CatalogCategoryPO sourceCategory;
            final CatalogCategoryPO targetCategory;

            // An incoming link runs from the endpoint to this category. For example, a relation
            // for category A with an incoming endpoint B produces the link B to A; an outgoing one
            // produces A to B.
            if (elementLink.isIncomingLink())
            {
                sourceCategory = (CatalogCategoryPO)elementLink.getCatalogCategoryRelationEndPoint().getRelatedCatalogCategory();
                targetCategory = (CatalogCategoryPO)elementRelation.getSourcePoint().getRelatedCatalogCategory();
            }
            else
            {
                sourceCategory = (CatalogCategoryPO)elementRelation.getSourcePoint().getRelatedCatalogCategory();
                targetCategory = (CatalogCategoryPO)elementLink.getCatalogCategoryRelationEndPoint().getRelatedCatalogCategory();
            }

            // A link whose source or target category cannot be resolved is skipped without any
            // message.
            if (sourceCategory != null && targetCategory != null)
            {
                // A link is identified by source UUID, target UUID, domain UUID and type code. So
                // the same pair of categories can have one link per type in each domain.
                final CatalogCategoryLinkPO link = factory.getObjectByAlternateKey(new CatalogCategoryLinkPOAlternateKey(sourceCategory.getUUID(),
                                targetCategory.getUUID(), domain.getUUID(), elementLink.getTypeCodeInt()));
                if (link == null)
                {
                    // New links are created without passing a position.
                    factory.create(domain, elementLink.getTypeCodeInt(), sourceCategory, targetCategory);
                }
                else if ((elementRelation.getImportMode() == ImportMode.UPDATE) && (elementLink.getPositionDouble() != null))
                {
                    // Only UPDATE mode changes an existing link, and only when the element gives a
                    // position. INITIAL and REPLACE leave existing links as they are.
                    link.setPosition(elementLink.getPositionDouble());
                }
            }
        }
    }

    private void deleteNotImportedCatalogCategoryLinks(final ElementCatalogCategoryRelation elementRelation, final Domain domain,
                    final CatalogCategoryLinkPOFactory factory)
    {
        // The query selects only links whose source is this category in the given domain. Links
        // where this category is the target are never deleted here, even when they are listed as
        // incoming.
        final String existingLinksCondition = "sourceCategoryID=? and domainID=?";
        final Object[] existingLinksParameters = new Object[] { elementRelation.getSourcePoint().getID(), domain.getUUID() };
        final ORMObjectCollection<CatalogCategoryLinkPO> existingLinks = factory.getObjectsBySQLWhere(existingLinksCondition, existingLinksParameters);
        for (final Iterator iterator = existingLinks.iterator(); iterator.hasNext();)
        {
            final CatalogCategoryLink link = (CatalogCategoryLink)iterator.next();
            boolean hasToBeImported = false;
            // The element's link list is scanned again for each existing link, so the cost grows
            // with existing links times imported links.
            final List<ElementCatalogCategoryLink> elementLinks = elementRelation.getElementCatalogCategoryLinks();
            // determine source and target category ids
            for (final ElementCatalogCategoryLink elementLink : elementLinks)
            {
                final String sourceid;
                final String targetid;
                if (elementLink.isIncomingLink())
                {
                    sourceid = elementLink.getCatalogCategoryRelationEndPoint().getID();
                    targetid = elementRelation.getSourcePoint().getID();
                }
                else
                {
                    sourceid = elementRelation.getSourcePoint().getID();
                    targetid = elementLink.getCatalogCategoryRelationEndPoint().getID();
                }
                // An existing link is kept when some element link matches its source ID, target ID
                // and type code. The type code is compared in its string form because the link
                // stores it as a string.
                if (link.getSourceCategoryID().equals(sourceid) && link.getTargetCategoryID().equals(targetid)
                                && link.getTypeCode().equals(elementLink.getTypeCodeIntAsString()))
                {
                    hasToBeImported = true;
                    break;
                }
            }
            // A link that matches none of the element's links is removed.
            if (!hasToBeImported)
            {
                ((CatalogCategoryLinkPO)link).remove();
            }
        }
    }

    private void bulkImageSets(final ElementCatalogCategoryRelation elementRelation, final Domain assignmentDomain)
    {
        // Image set IDs are resolved in this domain, while new assignments are created in the
        // assignment domain.
        final Domain imageDomain = (Domain)controller.getDictionaryEntry("ImageDefinitionDomain");
        final List<String> ids = elementRelation.getImageSetIds();

        final CatalogMgr catalogMgr = NamingMgr.getManager(CatalogMgr.class);

        final CatalogCategory category = elementRelation.getSourcePoint().getRelatedCatalogCategory();

        final Iterator<ImageSetDefinitionCategoryAssignment> assignmentsIterator = catalogMgr.getImageSetDefinitionCategoryAsgmtsByCategory(category);
        // The current assignments are copied into a collection first. REPLACE then removes from
        // this fixed list, and UPDATE reads from it.
        final Collection<ImageSetDefinitionCategoryAssignment> assignments = Iterators.createCollection(assignmentsIterator);

        switch (elementRelation.getImportMode())
        {
            // INITIAL creates one assignment per listed ID and does not check for existing ones.
            case ImportMode.INITIAL:
                createAssignments(imageDomain, assignmentDomain, ids, category);
                break;
            // REPLACE first removes every current assignment of the category and then creates one
            // for each listed ID.
            case ImportMode.REPLACE:

                for (final ImageSetDefinitionCategoryAssignment assignment : assignments)
                {
                    catalogMgr.removeImageSetDefinitionCategoryAsgmt(assignment);
                }

                createAssignments(imageDomain, assignmentDomain, ids, category);
                break;
            // UPDATE collects the IDs that are already assigned and drops them from ids before
            // creating. For example, ids S1, S2, S3 with S2 already assigned create only S1 and
            // S3.
            case ImportMode.UPDATE:
                final Collection<String> assignedImageSetIds = new HashSet<String>();

                for (final ImageSetDefinitionCategoryAssignment assignment : assignments)
                {
                    assignedImageSetIds.add(assignment.getImageSetDefinition().getID());
                }

                // This removes the entries from the list returned by getImageSetIds itself.
                ids.removeAll(assignedImageSetIds);

                createAssignments(imageDomain, assignmentDomain, ids, category);
                break;
            // In any other mode the image set assignments are left alone.
            default:

                // do nothing

        }
    }

    /**
     * Each ID is looked up by its alternate key, built from the ID and the image domain UUID. The
     * result is assigned to the category in the assignment domain. Duplicate IDs lead to repeated
     * create calls.
     */
    private void createAssignments(final Domain imageDomain, final Domain assignmentDomain, final Collection<String> imageSetIds,
                    final CatalogCategory category)
    {
        final ImageSetDefinitionPOFactory imageSetDefinitionFactory = (ImageSetDefinitionPOFactory)NamingMgr.getInstance().lookupFactory(
                        ImageSetDefinitionPO.class);

        final CatalogMgr catalogMgr = NamingMgr.getManager(CatalogMgr.class);

        for (final String imageSetId : imageSetIds)
        {
            final ImageSetDefinitionPOAlternateKey key = new ImageSetDefinitionPOAlternateKey(imageSetId, imageDomain.getUUID());
            final ImageSetDefinitionPO imageSetDefinitionPO = imageSetDefinitionFactory.getObjectByAlternateKey(key);

            catalogMgr.createImageSetDefinitionCategoryAsgmt(assignmentDomain, imageSetDefinitionPO, category);
        }
    }

    /**
     * Finishes the bulk run.
     */
    public boolean finish()
    {
        // No cleanup is needed at the end of the run, so finish always reports success.
        return true;
    }
}

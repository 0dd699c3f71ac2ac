/*
 * Lets an XML load update an already loaded root object in place instead of replacing it. When the
 * load option is true and the resource holds exactly one root at startDocument, parsing goes into
 * a detached list and the existing root is remembered. At endDocument, exactly one parsed root is
 * merged into that root by EObjectSynchronizer, and the resource's intrinsic ID map is rebuilt;
 * any other count of parsed roots replaces the resource contents instead. Both the constructor and
 * prepare read the option and the contents list, so a reused handler picks up each load's
 * settings.
 */
package com.cyrinor.beehive.emf.core.resource;

import com.cyrinor.beehive.emf.core.tools.StringTools;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.ecore.util.BasicInternalEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLHelper;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.SAXXMLHandler;

/**
 * A special EMF SAX XML handler that splits load off and synchronizing the disk content with
 * an already loaded model, leaving any children listener attached
 */
public class EObjectSynchronizingSAXXMLHandler extends SAXXMLHandler {

    /**
     * Non-null only during a synchronizing load; endDocument uses it to pick the synchronizing
     * path.
     */
    private EObject synchronizeTarget = null;
    private List<EObject> contents;
    private boolean useEObjectSynchronizer;
    
    /**
     * Constructor
     * @param xmiResource
     * @param helper
     * @param options
     */
    public EObjectSynchronizingSAXXMLHandler(XMLResource xmiResource, XMLHelper helper, Map<?, ?> options) {
        super(xmiResource, helper, options);
        useEObjectSynchronizer = Boolean.TRUE.equals(options.get(IBeehiveXMLResource.OPTION_USE_EOBJECT_SYNCHRONIZER));
        contents = xmiResource.getContents();        
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.emf.ecore.xmi.impl.SAXXMLHandler#prepare(org.eclipse.emf.ecore.xmi.XMLResource, org.eclipse.emf.ecore.xmi.XMLHelper, java.util.Map)
     */
    @Override
    public void prepare(XMLResource resource, XMLHelper xmlHelper, Map<?, ?> options) {
        super.prepare(resource, xmlHelper, options);
        useEObjectSynchronizer = Boolean.TRUE.equals(options.get(IBeehiveXMLResource.OPTION_USE_EOBJECT_SYNCHRONIZER));
        contents = resource.getContents();
    }
    
    @Override
    public void startDocument() {
        synchronizeTarget = null;
        // With the option on and two roots already loaded, no target is chosen and parsing fills
        // the resource contents as usual; replacing extent sends parsed roots to a separate list.
        if (useEObjectSynchronizer && 1 == contents.size()) {
            synchronizeTarget = contents.get(0);
            extent = new BasicInternalEList<EObject>(EObject.class);
        }
        super.startDocument();
    }
    
    @Override
    public void endDocument() {
        super.endDocument();
        if (null != synchronizeTarget) {
            if (1 == extent.size()) {
                // With notification disabled for the load, delivery is switched off on every
                // object under the target during the merge and switched back on afterwards,
                // including on children the merge added.
                if (disableNotify) {
                    for (Iterator<?> iterator = EcoreUtil.getAllContents(synchronizeTarget, false); iterator.hasNext();) {
                        EObject eObject = (EObject)iterator.next();
                        eObject.eSetDeliver(false);
                    }
                }
                EObjectSynchronizer.synchronize(extent.get(0), synchronizeTarget);
                if (disableNotify) {
                    for (Iterator<?> iterator = EcoreUtil.getAllContents(synchronizeTarget, false); iterator.hasNext();) {
                        EObject eObject = (EObject)iterator.next();
                        eObject.eSetDeliver(true);
                    }
                }
                // The ID map is cleared and refilled from the merged resource so that its IDs lead
                // to target objects rather than the parsed ones.
                Map<String, EObject> idMap = ((ResourceImpl)xmlResource).getIntrinsicIDToEObjectMap();
                if (null != idMap) {
                    idMap.clear();
                    for (Iterator<?> iterator = EcoreUtil.getAllContents(xmlResource, false); iterator.hasNext();) {
                        EObject eObject = (EObject)iterator.next();
                        idMap.put(StringTools.notNull(EcoreUtil.getID(eObject)), eObject);
                    }
                }
            }
            else { // keep disk mode but fill target resource with content loaded anyway
                // Zero or several parsed roots cannot be merged into one target, so the parsed
                // roots replace the resource contents.
                contents.clear();
                contents.addAll(extent);
            }
        }
    }
}

package com.cyrinor.beehive.core.internal.license;

import com.cyrinor.beehive.core.capi.cartridge.Cartridge;
import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.license.AbstractAuditorImpl;
import com.cyrinor.beehive.core.capi.license.AuditException;

import java.util.Date;
import java.util.Iterator;

import javax.inject.Inject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Auditor to collect information of installed cartridges.
 */

class CartridgeListAuditor extends AbstractAuditorImpl
{
    
    @Inject
    private CartridgeMgr cartridgeMgr;
    
    /**
     * Append the worksheet.
     * 
     * @param parent
     *          Parent element.XML Auditors may use the given parent element or create 
     *          and append other elements to the parent element. 
     *          Auditors creating Excel sheets should ignore the parent element. 
     * @throws AuditException
     *          If fatal errors occur.
     */
    @Override
    public void append(Element parent, Date from, Date to) throws AuditException
    {
        // The date range is ignored; the list always reflects the cartridges installed now.
        Document report = parent.getOwnerDocument();
        Element listNode = report.createElement("cartridge-list");
        parent.appendChild(listNode);
        
        Iterator<? extends Cartridge> it = cartridgeMgr.createCartridgesIterator();
        while (it.hasNext())
        {
            Cartridge c = it.next();
            
            // One cartridge element per installed cartridge, each with name, display-name,
            // version, build and class children. With no cartridges, only an empty cartridge-list
            // is written.
            Element cartridge = report.createElement("cartridge");
            listNode.appendChild(cartridge);
            
            Element name = report.createElement("name");
            name.appendChild(report.createTextNode(c.getName()));
            cartridge.appendChild(name);
            
            Element displayName = report.createElement("display-name");
            displayName.appendChild(report.createTextNode(c.getDisplayName()));
            cartridge.appendChild(displayName);
            
            Element version = report.createElement("version");
            version.appendChild(report.createTextNode(c.getVersion()));
            cartridge.appendChild(version);
            
            Element build = report.createElement("build");
            build.appendChild(report.createTextNode(c.getBuild()));
            cartridge.appendChild(build);
            
            Element clazz = report.createElement("class");
            // This is the runtime implementation class of the cartridge object, not a configured
            // value.
            clazz.appendChild(report.createTextNode(c.getClass().getName()));
            cartridge.appendChild(clazz);
        }
    }

}

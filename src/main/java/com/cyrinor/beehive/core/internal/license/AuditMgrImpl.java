/*
 * Builds an XML license report. Each registered Auditor appends its section under a license-report
 * root, a checksum over the collected values is added, and the DOM is written as indented XML to
 * the caller's Writer. Auditors come from injection through registerAuditors and from later
 * registerAuditor calls, and generateLicenseReport walks them in the order they were added. The
 * checksum step runs after every auditor so that it covers all of their output. It also sets null
 * text node values to empty strings before serialization.
 */
package com.cyrinor.beehive.core.internal.license;

import com.google.common.collect.Lists;
import com.cyrinor.beehive.core.capi.license.AuditException;
import com.cyrinor.beehive.core.capi.license.AuditMgr;
import com.cyrinor.beehive.core.capi.license.Auditor;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.runtime.SystemUtils;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class generating the audit data.
 */

public class AuditMgrImpl implements AuditMgr
{
    /**
     * Keeps insertion order, which sets the order of sections in the report. Duplicates are not
     * filtered, so an auditor registered twice appends its section twice.
     */
    private final List<Auditor> auditors = new ArrayList<Auditor>();

    /**
     * Returns the instance of the manager.
     * 
     * @return the AuditMgr.
     * @deprecated use AuditMgr.class in NamingMgr
     */
    @Deprecated
    public static AuditMgr getInstance()
    {
        // Looks the manager up by interface, so callers get whatever implementation the naming
        // module bound.
        return NamingMgr.getManager(AuditMgr.class);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.cyrinor.beehive.core.capi.common.Manager#onInitHook()
     */
    @Override
    @Deprecated
    public void onInitHook()
    {
        // currently unused
    }

    /**
     * Register all Auditors contributed to the corresponding binding.
     * 
     * @param auditors
     *            All registered Auditors.
     */
    @Inject
    protected void registerAuditors(Set<Auditor> auditors)
    {
        // Appends in the injected set's iteration order, after any auditors already in the list.
        this.auditors.addAll(auditors);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.cyrinor.beehive.core.capi.license.AuditMgr#registerAuditor(com
     * .cyrinor.beehive.core.capi.license.Auditor)
     */
    @Override
    public void registerAuditor(Auditor auditor)
    {
        auditors.add(auditor);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.cyrinor.beehive.core.capi.license.AuditMgr#generateLicenseReport
     * (java.io.Writer)
     */
    @Override
    @Deprecated
    public void generateLicenseReport(Writer out) throws IOException, AuditException
    {
        // Covers everything from the epoch up to now. The end date then gets its time moved to
        // 23:59:59 by the other overload.
        generateLicenseReport(out, new Date(0), new Date());
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.cyrinor.beehive.core.capi.license.AuditMgr#generateLicenseReport
     * (java.io.Writer, java.util.Date, Date)
     */
    @Override
    public void generateLicenseReport(Writer out, Date from, Date to) throws IOException, AuditException
    {
        // patch time of end date
        to.setHours(23);
        // Together with setHours above, this moves the end to 23:59:59 of the same day in the
        // default time zone, so that whole last day is included. Milliseconds are left as they
        // were, and the caller's Date object is changed itself.
        to.setMinutes(59);
        to.setSeconds(59);
        
        
        try
        {
            Logger.debug(this, "Generating license report.");
            
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.newDocument();
            
            // Every auditor attaches below this single root element. The checksum element is later
            // appended as its last child.
            Element root = document.createElement("license-report");
            document.appendChild(root);
                        
            // An AuditException thrown by any auditor is not caught here. It ends the report
            // before anything is written to out.
            for (Auditor au: auditors)
            {
                au.append(root, from, to);
            }
            
            // Must come after all auditors so that their values are covered. The checksum element
            // is added only after the values are collected, so its own text is not part of the
            // sum.
            calculateChecksum(document);
            
            Logger.debug(this, "Serializing license report.");
            
            TransformerFactory tFactory = TransformerFactory.newInstance();
            Transformer transformer = tFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.METHOD, "xml");
            transformer.setOutputProperty(OutputKeys.INDENT , "yes");
            // This property is read by the Apache-derived transformer that ships with the JDK. It
            // sets four spaces per nesting level, since INDENT alone does not fix a width.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
            DOMSource source = new DOMSource(document);
            StreamResult result = new StreamResult(out);
            transformer.transform(source, result);
             
            Logger.debug(this, "License report finished.");
        }
        catch (ParserConfigurationException | TransformerException exception)
        {
            Logger.error(this, "Could not create license report.", exception);
            // Only the message is carried over; the original exception is kept in the log entry
            // above.
            throw new AuditException(exception.getMessage());
        }
    }
    
    
    
    /**
     * Calculates and appends the custom audit checksum.
     * 
     * @param doc the report document
     */
    private void calculateChecksum(Document doc)
    {
        List<String> list = new ArrayList<String>();
        Element root = doc.getDocumentElement();
        
        collectTextValues(root, list);
        
        // Sorting makes the checksum independent of the order of auditors, elements and
        // attributes. Two reports with the same values in a different order give the same sum.
        Collections.sort(list);
        StringBuffer buffer = new StringBuffer();
        
        for (int i=0;i<list.size();i++)
        {
            buffer.append(list.get(i));
        }
                
        // Works on the concatenation of the sorted values with no separator between them.
        String sum = SystemUtils.getChecksum(buffer.toString());
        
        Element checksum = doc.createElement("checksum");
        checksum.appendChild(doc.createTextNode(sum));
        root.appendChild(checksum);
    }
    
    /**
     * all attribute and element text nodes are collected into the list to calculate the checksum
     * 
     * @param root Root node to traverse
     * @param list String list to append the text values
     */
    private void collectTextValues(Element root, List<String> list)
    {
        // Walks only the children of the given element. The attributes of the root itself are
        // therefore never collected, but those of every descendant element are.
        NodeList children = root.getChildNodes();
        for (int i=0;i<children.getLength();i++) {
            Node node = children.item(i);
            // Depth-first: an element's attribute values are added before the values found beneath
            // it. Comment, CDATA and other node types are skipped.
            if (node.getNodeType() == Node.ELEMENT_NODE)
            {
                NamedNodeMap map = node.getAttributes();
                int length = map.getLength();
                for (int j=0;j<length;j++) 
                {
                    Attr att = (Attr)map.item(j);
                    list.add(att.getValue());
                }
                collectTextValues((Element) node, list);
            }
            else if (node.getNodeType() == Node.TEXT_NODE)
            {
                // some values are null and may cause nullpointerexception during checksum creation
                if (node.getNodeValue() == null)
                {
                    // Writes an empty string back into the DOM, so later serialization and the
                    // checksum both see a defined value for this node.
                    node.setNodeValue("");
                    list.add("");
                    
                    // Builds the path from this node up to the document, then reverses it. For
                    // example, a null text node under cartridge/name gives "#document >
                    // license-report > cartridge-list > cartridge > name > #text".
                    List<String> path = new ArrayList<String>();
                    path.add(node.getNodeName());
                    Node currentNode = node.getParentNode();
                    while (currentNode != null)
                    {
                        path.add(" > ");
                        path.add(currentNode.getNodeName());
                        currentNode = currentNode.getParentNode();
                    } 
                    List<String> correctedPath = Lists.reverse(path);
                    StringBuilder nodePath = new StringBuilder();
                    for (String string : correctedPath)
                    {
                        nodePath.append(string);
                    }
                    
                    Logger.warn(this, "Encountered invalid values while generating license report. The path to the node is: {}", nodePath.toString());
                    
                }
                else 
                {
                    // Trimming drops pure whitespace nodes, such as indentation inside an imported
                    // license document, so formatting does not change the checksum.
                    String value = node.getNodeValue().trim();
                    if (value.length() != 0)
                    {
                        list.add(value);
                    }
                }
            }
        }
    }
}

package com.cyrinor.beehive.core.pipelet.staging;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.orm.capi.common.ORMObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Determines all domains of a given objects iterator.
 * 
 * <br>
 * Arguments:<br>
 * <dl>
 *    <dt><i>input:</i></dt>
 * 		<dd><em>ORMObjects:</em> {@link Iterator<ORMObject>} A iterator with objects to determine their domain.</dd>
 *    <dt><i>output:</i></dt>
 * 		<dd><em>Domains:</em> {@link Iterator<Domain>} Iterator with all domains.</dd>
 * 	<dt><font color="009900">return codes:</font>
 * 	 	<dd><font color="009900"> 1 - </font>processing ok</dd></dt>
 * </dl>
 */
public class GetUniqueDomainsByObjects extends Pipelet
{

    /*-----------------------------------------------------------------------------
    * static final fields (constants)
    *-----------------------------------------------------------------------------*/
   /**
    * Iterator of the pipeline dictionary input parameter containing all business objects.
    * The elements of the iterator are instances of {@link ORMObject}; only
    * {@link PersistentObject PersistentObjects} are considered. <em>Input</em>
    */
	public static final String DN_ORMOBJECTS = "ORMObjects";

   /**
    * Iterator of the pipeline dictionary output parameter containing all unique domains of the business objects.
    * The elements of the iterator will be instances of {@link Domain}. <em>Output</em>
    */		
	public static final String DN_DOMAINS = "Domains";
	
   /*-----------------------------------------------------------------------------
    * methods
    *-----------------------------------------------------------------------------*/		
	
    @SuppressWarnings("unchecked")
    @Override
    public int execute(PipelineDictionary dict)
    {
        
        // read out parameter
        Iterator<ORMObject> ormObjects      = (Iterator<ORMObject>)dict.get(DN_ORMOBJECTS);
        
        // the map that contains all calculated domains by UUID
        Map<String, Domain> domains         = new HashMap<String, Domain>();
        
        // ORMObjects is read with get and used without a check, so it must be present. An empty
        // iterator yields an empty Domains iterator.
        while(ormObjects.hasNext())
        {
            // Objects that are not PersistentObjects are skipped and add no domain.
            ORMObject ormObject = ormObjects.next();
            
            // get the domain form the persistent object
            // !! ignore all other objects
            if(ormObject instanceof PersistentObject)
            {
                // Every PersistentObject must return a domain, because its UUID is read next.
                Domain domain = ((PersistentObject)ormObject).getDomain();

                // if the domain is not already in the map, add it in
                if(!domains.containsKey(domain.getUUID()))
                {
                    // Domains are keyed by UUID, so instances with the same UUID count once and
                    // the first one seen is kept. For example, objects in domains A, B, A give two
                    // entries. Output order follows the HashMap, not the input.
                    domains.put(domain.getUUID(), domain);
                }
            }
        }

        // put all collected domains in the pipeline dictionary
        dict.put(DN_DOMAINS, domains.values().iterator());
        
        // finished
        return PIPELET_NEXT;
    }
}

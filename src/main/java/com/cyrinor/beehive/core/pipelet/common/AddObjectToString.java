package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/** 
 *  Deprecated.
 *
 *	This pipelet appends the value stored in <code>InObject</code> to the string 
 *	stored in <code>InString</code>. A separator string might be used to separate 
 *	entities within the String (like words if appending words of a string to the 
 *	existing string). The resulting string is stored in <code>OutString</code>. 
 *	If <code>InString</code> or <code>InObject</code> is <code>null</code> the other
 *	string is directly assigned to <code>OutString</code>. If both objects are
 *	<code>null</code>, an empty string object is assigned.
 *
 *	<dl><dt>In/Out:</dt></dl>
 *	    <table cellpadding="2" cellspacing="0" border="0" class="inOut">
 *	      <tr valign="top">
 *	        <td class="field">InObject</td>
 *	        <td class="fieldtype">Object</td>
 *	        <td class="fielddesc">Object to add to string.</td>
 *	      </tr>
 *	      <tr valign="top">
 *	        <td class="field">InString</td>
 *	        <td class="fieldtype">java.lang.String</td>
 *	        <td class="fielddesc">String to append the object to.</td>
 *	      </tr>
 *	      <tr valign="top">
 *	        <td class="field">Separator</td>
 *	        <td class="fieldtype">java.lang.String</td>
 *	        <td class="fielddesc">(optional) String to separate entities within the string.</td>
 *	      </tr>
 *	      <tr valign="top">
 *	        <td class="field">OutString</td>
 *	        <td class="fieldtype">java.lang.String</td>
 *	        <td class="fielddesc">String with added object.</td>
 *	      </tr>
 *	    </table>
 *	<dl><dt>Returnports:</dt></dl>
 *	    <table cellpadding="2" cellspacing="0" border="0" class="returnport">
 *	      <tr><td class="returnportname">PIPELET_NEXT</td><td></td></tr>
 *	    </table>
 *  <dl><dt>PipelineConfiguration:</dt></dl>
 *      <table cellpadding="2" cellspacing="0" border="0" class="pipeletconf">
 *        <tr>
 *          <td class="pipeletconfname">DefaultSeparator</td>
 *          <td class="pipeletconftype">String</td>
 *          <td class="pipeletconfdesc">Default separator used to separate 
 *              <code>InString</code> and <code>InObject</code> in case the 
 *              <code>Separator</code> parameter is <CODE>null</CODE>.</td>
 *        </tr>
 *      </table>
 */
@Deprecated
public class AddObjectToString 
    extends Pipelet 
{
    /** This pipelet expects an object to be added to the string in the IO 
     *  dictionary under the given path.
     */
    public static final String IO_INOBJECT_NAME     = "InObject";
    
    /** This pipelet expects the string to add to in the IO dictionary 
     *  under the given path.
     */
    public static final String IO_INSTRING_NAME     = "InString";
    
    /** This pipelet optionally expects the separator string to separate the 
     *  entities within the string to add to in the IO dictionary under the 
     *  given path.
     */
    public static final String IO_SEPARATOR_NAME    = "Separator";

    /** This pipelet generates the output string stored 
     *  at the path 'OutString' in the current pipeline dictionary. 
     */
    public static final String IO_OUTSTRING_NAME    = "OutString";

    
    /**
     * Holds null when DefaultSeparator is not configured.
     */
    private String cfg_defaultSeparator;
    
    
    /** 
     *  Creates a new instance of AddObjectToString pipelet.
     */
    public AddObjectToString()  
    {
        super();
    }
    
    
    /** 
     *  Initializes the pipelet by reading in configuration parameter
     *  DefaultSeparator.
     */
    public void init() 
        throws PipelineInitializationException, SystemException
    {
        cfg_defaultSeparator     = (String)getConfiguration().get("DefaultSeparator");
    }
    
    
    /** 
     *  Executes the pipelet. This sets out parameter value to the given value.
     *  The expected input parameters is:
     *    <ul><li><code>InObject</code> with the string to add.</li>
     *        <li><code>InString</code> with the string to add to.</li>
     *        <li><code>Separator</code> with the (optional) separator string
     *        <li><code>OutString</code> with the resulting string (written).</li>
     *    </ul>
     *
     *  @param  pdict  Pipeline dictionary to execute the pipelet on.
     *  @return  Int Number representing the return port. 
     *      <BLOCKQUOTE><TABLE>
     *      <TR><TD><CODE>PIPELET_NEXT</CODE></TD>   <TD>operation successful</TD></TR>
     *      </TABLE></BLOCKQUOTE>
     */
    public int execute ( PipelineDictionary pdict )
        throws PipeletExecutionException, SystemException
    {
        // Expect an object to add to the string.
        Object inObject     = pdict.get(IO_INOBJECT_NAME);

        // Expect a string object to add to.
        String inString     = (String)pdict.get(IO_INSTRING_NAME);
        
        // Expect a separator string (optional).
        String separator    = (String)pdict.get(IO_SEPARATOR_NAME);
        // A Separator given in the dictionary takes precedence over the configured default.
        if ( separator == null )  separator = cfg_defaultSeparator;
        
        // Here we go ...
        StringBuffer sb     = new StringBuffer(256);
        // A null InString is treated as empty.
        if ( inString != null )  sb.append(inString);
        if ( inObject != null )
        {
            // The separator is written only between two non-empty parts, so the result never
            // starts with it. "a" plus "b" with "," gives "a,b", null plus "b" gives "b", and both
            // null gives "".
            if ( sb.length() > 0 && separator != null )  sb.append(separator);
            // Any object contributes its toString() result, so Integer 5 appends "5".
            sb.append(inObject.toString());
        }
        
        // Write out result.
        pdict.put(IO_OUTSTRING_NAME,sb.toString());
        
        return PIPELET_NEXT;
    }

}

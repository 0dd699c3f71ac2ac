package com.cyrinor.beehive.core.internal.url;

import com.cyrinor.beehive.foundation.url.HTTPUtils;

/**
 * This class represents a type of URL action converted
 * to the servlet action in a map
 */
public class URLServletAction extends URLAction
{
    private String servlet = null;
    
     /******************************** 
     * constructors                 *
     ********************************/

    /**
     * Standard constructor.
     */
    public URLServletAction()
    {
    }

   /**
    * Standard constructor.
    * @param servlet a servlet string
    */
    public URLServletAction(String servlet)
    {
        this(servlet, null);
    }

   /**
    * Standard constructor.
    * @param servlet a servlet string
    * @param group   the server group
    */
    public URLServletAction(String servlet, String group)
    {
        super(group);
        // An empty name is kept as null, so toStringBuffer leaves out the servlet segment instead
        // of writing "//".
        if (servlet != null && servlet.length() > 0)
        {
            this.servlet = servlet;
        }
    }

   /******************************** 
    * action methods               *
    ********************************/

   /**
    * Retrieves the servlet name.
    * @return the servlet name, or null if none is set.
    */
    public String getServlet()
    {
        return servlet;
    }

	
	/**
	 * Appends an action string to the string buffer.
	 * NOTE: The appended string MUST NOT contain ANY query string component!
	 * @param buffer string buffer. 
	 * @return address of string buffer.
	 */
    @Override
   	public StringBuffer toStringBuffer (StringBuffer buffer)
   	{
   		// Output always ends in '/'. For example, group "G" and servlet "S" give "/G/S/", and no
   		// servlet gives "/G/". Callers append directly after that slash.
   		buffer.append ('/');
   		HTTPUtils.encodePathInfo (getServerGroup (), buffer);
   		buffer.append ('/');
   		if (servlet != null)
   		{
   			HTTPUtils.encodePathInfo (servlet, buffer);
   			buffer.append ('/');
   		}
   		return buffer;
   	}

}

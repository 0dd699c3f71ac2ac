package com.cyrinor.beehive.core.internal.log;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.foundation.util.ConHashMap;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * This class formats log messages based on message property resources.
 */
public class MessageParser
{
	/** used hashmap for formatters */
	/* package-private */ ConHashMap formatters = null;

	/** used hashmap for eventids */
	/* package-private */ ConHashMap eventIDs = null;

	/** collects list of files already loaded into hashMap of formatters */
	/* package-private */ Vector loadedResourceFiles = null;

	/** indicates whether service already initialized */
	/* package-private */ boolean initialized = false;

    /**
     * MessageId delimeter in message.properties
     */
    final static String MESSAGE_ID_DELIMETER = "|";
    
    /**
     * base directory for resource files
     */
    final static String RESOURCE_FILE_BASE = "resources/log/";
    
    /**
	 * This method initializes the class and loads the first set of resource to work with.
	 */
	public synchronized void init()
	{
		// Repeated calls are no-ops; synchronized so the maps are created only once.
		if (initialized)
		{
			return;
		}
		else
		{
			formatters = new ConHashMap(1000);
			eventIDs = new ConHashMap(1000);
			loadedResourceFiles = new Vector(20);
			
			// load the initial set of message properties
			loadAllMessageProperties();
		}
		
		// Set only after loading; if loading throws, a later init starts over with new maps.
		initialized = true;
	}
	
	/**
	 * Formats the message registered for the keyword with the given data.
	 * If no format is known, the keyword is returned followed by the data.
	 */
	protected String formatMessage(String keyword, Object[] data)
	{
		MessageFormat messageFormat = getMessageFormat(keyword);
		
		// The fallback lists non-null data in parentheses, e.g. keyword "X" with {"a", null, "b"}
		// gives "X (a, b)".
		if (messageFormat == null)
		{
			if (data == null)
			{
				return keyword;
			}
			else
			{
				StringBuffer message = new StringBuffer(keyword);
				message.append(" (");
	
				for (int i = 0; i < data.length; i++)
				{
					if (data[i] != null)
					{
						message.append(data[i].toString());
						
						if (i < data.length - 1)
						{
							message.append(", ");
						}
					}
				}
				
				message.append(")");
				
				return message.toString();
			}
		}
		else
		{
			return formatMessage(messageFormat, data);
		}
	}
	
    /**
     * Creates and formats a message string with the passed arguments
     *
     * @param   keyword             Messagekey ("Log4JErrorMessages.XYZ" format)
     * @param   aThrowable          Exception that may be incorporated in the message details
     * @param   data                Array of Objects to fill tags in format string (see
     *                              java.text.MessageFormat for more informations)
     * @return String
     */
    public String formatMessage(String keyword, Throwable aThrowable, Object[] data)
    {
		// The throwable becomes argument {0} and data shifts by one; data must be non-null here.
		if (aThrowable != null)
		{
			Object[] tmp = new Object[data.length + 1];
			tmp[0] = aThrowable;
			
			for (int i = 0; i < data.length; i++)
			{
				tmp[i + 1] = data[i];
			}
			
			return formatMessage(keyword, tmp);
		}
		else
		{
			return formatMessage(keyword, data);
		}        

    }

    /**
     * Creates a message string from the given message format. Null entries are
     * shown as "[null]", throwables as their stack traces.
     *
     * @param       messageFormat the format to apply
     * @param       data Array of Objects
     * @return      Message String with all arguments replaced
     */
    protected String formatMessage(MessageFormat messageFormat, Object[] data)
    {
		Object[] arguments;
        
		// Every argument becomes a String, so patterns should use plain {n}; MessageFormat throws
		// IllegalArgumentException for a {n,number} element given a String.
		if (data != null)
		{
			arguments = new Object[data.length];
    		
			for (int i = 0; i < data.length; i++)
			{
				Object o = data[i];
    			
				if (o == null)
				{
					arguments[i] = "[null]";
				}
				else if (o instanceof Throwable)
				{
					arguments[i] = formatThrowable((Throwable)o);
				}
				else
				{
					arguments[i] = data[i].toString();
				}
			}
		}
		else
		{
			// With no data, MessageFormat leaves each placeholder as literal text such as "{0}".
			arguments = new Object[0];
		}

        return messageFormat.format(arguments);
    }
	
	/**
	 * Method returns the event id from the property 
	 * file that belongs to a message.
	 * 
	 * @param keyword the message keyword based on which the event ID will be retrieved
	 * @return the event ID
	 */
	protected String getEventID(String keyword)
	{
		String eventID = (String)eventIDs.get(keyword);
    	
		// A missing key triggers loading its resource file; null is returned if it is still
		// unknown afterwards.
		if (null == eventID)
		{
			loadResourceFile(keyword);
			eventID = (String)eventIDs.get(keyword);
		}
    	
		return eventID;
	}
	
	/**
	 * This method returns the message from the loaded resource 
	 * property file.
	 * 
     * @param keyword the keyword refers to some format pattern
	 * @return the formatting pattern as a message format class
	 */
	protected MessageFormat getMessageFormat(String keyword)
	{
		MessageFormat format = (MessageFormat)formatters.get(keyword);
    	
		if (null == format)
		{
			loadResourceFile(keyword);
			format = (MessageFormat)formatters.get(keyword);
		}
    	
		return format;
	}
	
	protected void loadAllMessageProperties()
	{
		// A URLClassLoader names its class path entries; any other class loader (such as the
		// application class loader of Java 9 and later) is read through the JVM's class path.
		ClassLoader classLoader = this.getClass().getClassLoader();
		if (!(classLoader instanceof URLClassLoader))
		{
			for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator))
			{
				loadMessageProperties(entry);
			}
			return;
		}

        URL url[] = ((URLClassLoader)classLoader).getURLs();

		String path;
		
        for (int i = 0 ; i < url.length ; i++)
        {
        	// getPath keeps URL escapes such as "%20", so such paths do not exist as files and are
        	// skipped.
        	path = url[i].getPath();

        	loadMessageProperties(path);
        }
    }
    
    /**
     * recognizes JAR file and class directory and loads
     * resource file.
     */
    protected void loadMessageProperties(String aClassPathPart)
    {
        try
        {
            File file = new File(aClassPathPart);

            if (!file.exists())
            {
				return;
            }

            if (file.isDirectory())
            {
                // Only resources/log/message.properties below a directory entry is read.
                String fileName = file.getPath() + File.separator + RESOURCE_FILE_BASE + "message.properties";

                File messageProps = new File(fileName);

                if (messageProps.exists() && messageProps.isFile())
                {
                	Properties tempMessages = new Properties();
                    try (FileInputStream fileInputStream = new FileInputStream(messageProps))
                    {
                        tempMessages.load(fileInputStream);
                    }
                    
                    addFormatters(tempMessages);
                }

				return;
            }

            String jarFileName = file.getPath();

            // Other entries count as jars only by the ".jar" ending, e.g. "lib/a.jar" has length 9
            // and the suffix at index 5.
            if (jarFileName.lastIndexOf(".jar") == jarFileName.length() - 4)
            {
                try (JarFile jarFile = new JarFile(jarFileName))
                {
                    JarEntry jarEntry = jarFile.getJarEntry(RESOURCE_FILE_BASE + "message.properties");

                    if (jarEntry != null)
                    {
                        // The stream is closed together with the jar file.
                        InputStream inputStream = jarFile.getInputStream(jarEntry);
                        Properties tempMessages = new Properties();
                        tempMessages.load(inputStream);
                        
                        addFormatters(tempMessages);
                    }
                }
            }
        }
        catch (Exception e)
        {
        	// in case of an error throw a debug statement
			Logger.debug(this, e.getMessage(), e);
		}
    }

	/**
	 * Loads the resource file named by the keyword prefix (up to the last '.')
     * and reads all keys and the referred message properties into this service
     * instance.
	 */
	protected synchronized void loadResourceFile(String keyword)
	{
		// The prefix up to the last dot names the file, e.g. "Log4JErrorMessages.XYZ" loads
		// resources/log/Log4JErrorMessages.properties and stores its keys as
		// "Log4JErrorMessages.<key>".
		int delimiterPosition = keyword.lastIndexOf('.');
		
		String resourceFileName = null;
		
		if (delimiterPosition >= 0)
		{
			resourceFileName = keyword.substring(0, delimiterPosition);
		}
		else
		{
			// keywords without prefix are looked up in the default resource file
			resourceFileName = "Logger";
		}
		
		// A file that was not found is not recorded, so each later miss with that prefix asks the
		// class loader again.
		if (!loadedResourceFiles.contains(resourceFileName))
		{
			Properties tempMessages = new Properties();
			InputStream in  = null;
			
			try
			{
				in = this.getClass().getClassLoader().getResourceAsStream(RESOURCE_FILE_BASE + resourceFileName + ".properties");
				
				if (null != in) 
				{
					tempMessages.load(in);
					
					addFormatters(resourceFileName, tempMessages);
					
					loadedResourceFiles.addElement(resourceFileName);
				}
			}
			catch (IOException e)
			{
				// in case of an error messages will be incomplete
				Logger.debug(this, e.getMessage(), e);
			}
			finally
			{
				if (in != null) 
				{
					try 
					{
						in.close();
					}
					catch (IOException ioex)
					{
						// failures on close are only logged
                        Logger.debug(this, ioex.getMessage(), ioex);
					}
				}
			}
		}
	}
	
    /**
     * Load properties into resources hashTable. The keys are stored as they
     * are, the messages are prefixed with their key.
     */
    protected synchronized void addFormatters(Properties messages)
    {
    	addFormatters(null, messages);
    }

	/**
	 * Add properties to the current properties stored in the hashtable.
	 * If a resource file name is given, it is used as prefix for the keys
	 * and the message id is taken from the pattern.
	 * If it is null, the key is used as is and also serves as event ID.
	 */
	protected synchronized void addFormatters(String resourceFileName, Properties messages)
	{
		String keyWithResourceName;
		String key;
		String messageID;
		String pattern;
		String message;
		int delimiterPos;
		
		Enumeration keys = messages.keys();

		while (keys.hasMoreElements())
		{
			key = (String)keys.nextElement();

			key = key.trim();

			pattern = messages.getProperty(key).trim();
                
			// search for entry separator - store message id if found
			delimiterPos = pattern.indexOf(MESSAGE_ID_DELIMETER);
                
			if (0 > delimiterPos)
			{
				messageID = "-";
				message = pattern;
			}
			else
			{
				messageID = pattern.substring(0, delimiterPos);
				message = pattern.substring(delimiterPos + 1);
			}

			if (resourceFileName != null)
			{
				keyWithResourceName = resourceFileName + '.' + key;
				
				// put message id into hashtable
				eventIDs.put(keyWithResourceName, messageID);
			}
			else
			{
				// For message.properties, "X=E1|Hello" yields format "X: Hello" under "X" with
				// event ID "X"; the ID from the pattern is not kept.
				keyWithResourceName = key;
				message = key + ": " + message;

				// use the key as event ID
				eventIDs.put(key, key);
			}
			
			// put message format into hashtable
			formatters.put(keyWithResourceName, new MessageFormat(message));
		}
	}
    
    /**
     * Shut down of this message parser.
     */
    protected synchronized void shutdown()
    {
		// After shutdown the maps are null, so init must run again before any lookup.
		if (null != formatters)
		{
			formatters.clear();
			formatters = null;
		}
		
		if (null != eventIDs)
		{
			eventIDs.clear();
			eventIDs = null;
		}
		
		if (null != loadedResourceFiles)
		{
			loadedResourceFiles.clear();
			loadedResourceFiles = null;
		}

		initialized = false;
	}

    /**
     * Formatting a Throwable, including the targets of invocation target exceptions.
     *
     * @param aThrowable the throwable to format
     * @return resulting string
     */
    protected String formatThrowable(Throwable aThrowable)
    {
        CharArrayWriter buffer = new CharArrayWriter();
        PrintWriter printWriter = new PrintWriter(buffer);

        // Each throwable is printed in full; InvocationTargetException targets are followed,
        // nested ones too.
        while (aThrowable != null)
        {
            aThrowable.printStackTrace(printWriter);
            if (aThrowable instanceof InvocationTargetException)
            {
                aThrowable = ((InvocationTargetException)aThrowable).
                                getTargetException();
            }
            else
            {
                aThrowable = null;
            }
        }
        return buffer.toString();
    }
}

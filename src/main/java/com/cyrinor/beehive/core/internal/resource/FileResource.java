package com.cyrinor.beehive.core.internal.resource;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.internal.template.TemplateExecutionConfig;
import com.cyrinor.beehive.core.internal.template.TemplateURLComposition;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The implementation of a resource which suppose that its data has to read from its file.
 */
public class FileResource extends AbstractResource
{
    /**
     * Null means the file is resolved lazily in getFile.
     */
    private File file;
    /**
     * Created anew by each openOutputStream in the target's directory; it replaces the target on
     * close.
     */
    private File tmpFile;

    /**
     * Create a instance with the given name, the given file and a list of its processors.
     * 
     * @param name The name of the resource.
     * @param file The file to handle the resource.
     * @param processors The list of its processors.
     */
    public FileResource(String name, File file, List<ResourceProcessor> processors)
    {
        super(name, processors);
        
        setFile(file);
    }

    /**
     * Returns the file to handle the resource. If no file is set, it is looked up
     * for the current application context and locale.
     * 
     * @return The resource file.
     */
    public File getFile()
    {
        // A lookup result is kept for later calls; a null result is not, so the lookup repeats.
        // The lookup needs a current template execution config with a request and a current
        // application context.
        if (file == null)
        {
            TemplateExecutionConfig tec = TemplateURLComposition.getTemplateExecutionConfig();
            LocaleInformation locale = tec.getRequest().getLocale();

            AppContext appContext = AppContextUtil.getCurrentAppContext();                
            ResourceLookup lookup = new ResourceLookup();

            // The name has its leading slashes stripped, so one "/" is added back, e.g. "js/a.js"
            // is looked up as "/js/a.js".
            file = lookup.toFile(appContext, locale.getLocaleID(), "/" + getName());
        }
        
        return this.file;
    }

    /**
     * Set the file to handle the resource.
     * 
     * @param file The resource file.
     */
    public void setFile(File file)
    {
        this.file = file;
    }
    
    /**
     * Returns if the resource source file exists. 
     * 
     * @return Indicator if the resource source file exists.
     */
    @Override
    public boolean exists()
    {
       File file = getFile();
       if (file == null)
       {
           return false;
       }
       
       return file.exists();
    }

    /**
     * Returns the last modification date of the resource.
     * 
     * @return The last modification date of the resource file.
     */
    @Override
    public long getLastModified()
    {
        File file = getFile();
        if (file == null)
        {
            return -1;
        }

        return file.lastModified();
    }

    /**
     * @see AbstractResource#openInputStream()
     */
    @Override
    public void openInputStream() throws IOException
    {
        if (inputStream != null)
        {
            // Reopening closes the previous stream first.
            closeInputStream();
        }
        
        File source = getFile();
        // A missing file raises a SystemException rather than a FileNotFoundException.
        if (source != null && source.exists())
        {
            inputStream = new FileInputStream(source);
        }
        else
        {
            throw new SystemException("Could not found source file with name \"" + getName() +"\"");
        }
    }

    /**
     * @see AbstractResource#closeInputStream()
     */
    @Override
    public void closeInputStream()
    {
        if (inputStream == null)
        {
            return;
        }
        
        FileUtils.close(inputStream);
        inputStream = null;
    }

    /**
     * @see AbstractResource#openOutputStream()
     */
    @Override
    public void openOutputStream() throws IOException
    {
        if (outputStream != null)
        {
            closeOutputStream();
        }

        File target = getFile();
        if (target == null)
        {
            throw new SystemException("Could not found target file with name \"" + getName() +"\"");            
        }
        
        File parentDirectory = target.getParentFile();
        // mkdirs also returns false when the directory already exists, so only a false result with
        // no directory is treated as an error.
        if (!parentDirectory.mkdirs() && !parentDirectory.exists())
        {
            throw new SystemException("Could not create directory " + parentDirectory.getAbsolutePath());
        }
        
        createOutputStream(parentDirectory);
    }

    /**
     * Creates the output stream of the resource on a temporary file.
     * 
     * @param parentDirectory The parent directory of the target file.
     * @throws IOException
     * @throws FileNotFoundException
     */
    protected void createOutputStream(File parentDirectory) throws IOException, FileNotFoundException
    {
        // The content is written to a temp file next to the target and only replaces the target on
        // close. Being in the same directory, renameTo does not cross file systems. Names look
        // like "fileBundle<n>tmp".
        tmpFile = File.createTempFile("fileBundle", "tmp", parentDirectory);
        outputStream = new FileOutputStream(tmpFile);
    }
    
    /**
     * Closes the output stream and moves the temporary file to the target file.
     * 
     * @see AbstractResource#closeOutputStream()
     */
    @Override
    public void closeOutputStream()
    {
        if (outputStream == null)
        {
            return;
        }
        
        // The stream has to be closed before the rename so the temp file holds the complete
        // content.
        FileUtils.close(outputStream);
        outputStream = null;

        File target = getFile();
        // The target is deleted and the rename repeated only if it fails, because File.renameTo
        // can fail when the destination exists. If the rename still fails, the temp file is kept
        // with the written content and an exception is thrown.
        if (!tmpFile.renameTo(target))
        {
            target.delete();
            if (!tmpFile.renameTo(target))
            {
                throw new SystemException("Could not move " + tmpFile.getAbsolutePath() + " to " + target.getAbsolutePath());
            }
        }
    }
}

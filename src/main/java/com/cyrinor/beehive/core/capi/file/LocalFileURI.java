package com.cyrinor.beehive.core.capi.file;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.url.HTTPUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * This is a class representation of a virtual file system path. It is consisted of
 * the site name, a delimiter and a path to a file or directory.
 */

public class LocalFileURI
{
    private Domain domain;
    private String path;
    private String uri;
    

    /**
     * Instantiates a new local file URI from string.
     * 
     * @param uri     uri to parse
     */
    public LocalFileURI(String uri)
    {
        this.uri = uri;
        DomainMgr domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
        
        // separate string with ":"
        String [] str = uri.split(":");
        // The URI must contain exactly one ':'. For example, "site:/a/b" parses, but "site:/a:b"
        // fails. "site:" also fails, because split drops the trailing empty part.
        if (str.length != 2)
        {
            throw new RuntimeException("Error parsing URI: "+uri);
        }
        
        // The domain is looked up by the exact text before the colon. An unknown name throws.
        this.domain = domainMgr.getDomainByName(str[0]);
        
        if (this.domain == null)
        {
            throw new RuntimeException("Error finding domain with name: "+str[0]);
        }
        
        this.path = str[1];
        
        // The path always begins with '/', so "site:img/a.gif" gets the path "/img/a.gif".
        if(!this.path.startsWith("/")) {
            this.path = "/" +this.path;
        }
    }
    
    /**
     * Extends the URI by subdirectories within a site:</br>
     * "site:/viewtype/localeid/path"
     * @param type viewtype (static/catalog/...)
     * @param locale the locale object for the path expansion
     * @return the new extended URI object
     */
    public LocalFileURI extendURI(String type, LocaleInformation locale) 
    {
        // This builds a new URI and parses it again. With domain "S", type "static", locale ID
        // "en_US" and path "/img/a.gif", it gives "S:/static/en_US/img/a.gif". A type or locale ID
        // containing ':' makes parsing fail.
        return new LocalFileURI(this.domain.getDomainName() + ":/" + type + "/" + locale.getLocaleID() + this.path);
    }
    
    /**
     * Resolves a virtual URI of the configured file system to the corresponding
     * real file system File object.
     * @return the actual file
     */
    public File resolveToFile()
    {
        // The base directory comes from the domain's site, but the relative part is "/units/" plus
        // this domain's own name, followed by the path.
        return new File(FileUtils.getActiveSiteBaseDirectory(this.domain.getSite().getDomainName()), FileTools.adjustSeparator(getRelativePath(this.domain, this.path)));
    }
    
    /**
     * Resolves a virtual URI of the configured file system to the corresponding
     * real file system File object. This helper method first extends the URI
     * and then translates this to a file object.
     * @param type viewtype (static/catalog/...)
     * @param locale the locale object for the path expansion
     * @return the actual file
     */
    public File resolveToFile(String type, LocaleInformation locale) 
    {
        return extendURI(type, locale).resolveToFile();
    }
    
    /**
     * This method converts a file system URI to an URL, which can be used later
     * with an HTTP client to download the content.
     * @param distServletURL the url of the dist servlet
     * @return the URL of the content
     * @throws MalformedURLException if the resulting URL is malformed
     */
    public URL resolveToURL(String distServletURL) throws MalformedURLException 
    {
        // No separator is added after the site name, because the relative path always starts with
        // "/units/". The site name and path are encoded together.
        return new URL(distServletURL + "/" + HTTPUtils.encodePathInfo(this.domain.getSite().getDomainName() + getRelativePath(this.domain, this.path)));
    }
    
    /**
     * This method converts a file system URI to an URL, which can be used later
     * with an HTTP client to download the content. This method combines in a single  
     * operation the extension and resolving of the URI.
     * @param distServletURL the url of the dist servlet
     * @param type "static" or dynamic ("catalog" or "master")
     * @param locale the locale object to extend the file path
     * @return the URL of the content
     * @throws MalformedURLException if the resulting URL is malformed
     */
    public URL resolveToURL(String distServletURL, String type, LocaleInformation locale) throws MalformedURLException 
    {
        return extendURI(type, locale).resolveToURL(distServletURL);
    }
    
    
    @Override
    public String toString()
    {
        // This returns the string as given, without the '/' that the constructor may have added to
        // the path.
        return this.uri;
    }

    /**
     * Gets the {@link Domain} of this LocalFileURI.
     * 
     * @return      The domain.
     */
    public Domain getDomain() 
    {
        return this.domain;
    }
    
    /**
     * Gets the path of this LocalFileURI.
     * 
     * @return      The path.
     */
    public String getPath() 
    {
        return this.path;
    }
    
    /**
     * Gets the uri of this LocalFileURI.
     * 
     * @return      The uri.
     */
    public String getUri() 
    {
        return this.uri;
    }
    
    /**
     * Gets the relative path.
     * 
     * @param domain        The {@link Domain}.
     * @param path          The path.
     * 
     * @return          The relative path.
     */
    private String getRelativePath(Domain domain, String path)
    {
        return "/units/" + domain.getDomainName() + "/" + path;
    }
}

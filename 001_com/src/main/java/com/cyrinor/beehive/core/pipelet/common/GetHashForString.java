package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Hex;

/**
 * This pipelet produces a hash value for a given input string. It needs a chosen algorithm name for hashing.
 *
 */
public class GetHashForString extends Pipelet
{
    /** name of dictionary entry for string which needs to be hashed */
    public static final String DN_STRING = "String";

    /** name of dictionary entry for hashed string */
    public static final String DN_STRING_HASH = "StringHash";

    /** Algorithm for hashing string */
    public static final String CN_ALGORITHM = "Algorithm";
    /**
     * Replaced in init by the configured name or "MD5".
     */
    private String cfg_algorithm = "";

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary pdict) 
    {
    	String string = (String) pdict.getRequired(DN_STRING);
        try
        {
			// Encoding as UTF-8 keeps the hash independent of the platform default charset.
			final byte[] bytes = string.getBytes("UTF-8");
			// The algorithm name is validated only here, so an unknown name gives exit 2 on every
			// call.
			final MessageDigest md = MessageDigest.getInstance(this.cfg_algorithm);
			
          // To get the digest
            final String hash = Hex.encodeHexString(md.digest(bytes));
            // Lowercase hex with two characters per digest byte, e.g. 32 for MD5 and 64 for
            // SHA-256.
            pdict.put(DN_STRING_HASH, hash);
            return 1;
        }
        catch(NoSuchAlgorithmException nsaEe)
        {
           Logger.error(this, "There is no such algorithm "+this.cfg_algorithm, nsaEe); 
        }
        catch (UnsupportedEncodingException ee)
        {
			Logger.error(this, "The string "+string+" could not be encoded using UTF-8", ee);
		}
        
        return 2;
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    @Override
    public void init() 
    {
        this.cfg_algorithm = (String)getConfiguration().get(CN_ALGORITHM);
        if(null == this.cfg_algorithm || this.cfg_algorithm.equals(""))
        {
            // An absent or empty Algorithm configuration falls back to MD5.
            this.cfg_algorithm = "MD5";
        }
    }
}

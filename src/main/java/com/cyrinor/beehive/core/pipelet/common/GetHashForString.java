package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Hex;

public class GetHashForString extends Pipelet {

    /**
     * String input parameter
     */
    public final static String DN_STRING = "String";
    
    /**
     * String hash output parameter
     */
    public final static String DN_STRING_HASH = "StringHash";
    
    /**
     * Algorithm configuration parameter. Configure algorithm 
     * e.g. <code>&quot;MD5&quot;</code> to produce an MD5
     * hash out of the given input string.
     */
    public final static String CN_ALGORITHM = "Algorithm";
    private String cfg_algorithm = "";
    
    /**
     * The pipelet implementation.
     * The pipelet produces the hash of the input string implied by the configuration.
     * The hash is returned as a hex string.
     * 
     * Returns
     * <ul>
     * <li>2 if unable to produce hash</li>
     * <li>1 if input object successfull hashed</li>
     * </ul>
     * 
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
     */
    public int execute(PipelineDictionary dict) {
        
        // The hash input is encoded as UTF-8 below, so the same text always yields the same hash
        // regardless of the platform default charset.
        String string = (String)dict.getRequired(DN_STRING);
        
        try{
            
            byte[] bytes = string.getBytes("UTF-8");
            // A new digest is created per call because MessageDigest instances hold state and are
            // not thread-safe.
            MessageDigest md = MessageDigest.getInstance(cfg_algorithm);
            byte[] theHash = md.digest(bytes);
            // Lowercase hex, two characters per byte; for example MD5's 16 bytes become 32
            // characters.
            String hash = Hex.encodeHexString(theHash);
            dict.put(DN_STRING_HASH, hash);
            return 1;
            
        }catch(NoSuchAlgorithmException x){
            
            Logger.error(this, "There is no such algorithm "+cfg_algorithm, x);
            
        }catch(UnsupportedEncodingException x){
            
            Logger.error(this, "The string could not be encoded using UTF-8", x);
            
        }
        
        return 2;
    }
    
    /**
     * Reads the configured algorithm.
     * In case of an invalid value for the algorithm it is set to 'MD5'.
     *    
     * @see Pipelet#init() 
     */
    @Override
    public void init() {
        
        this.cfg_algorithm = (String)getConfiguration().get(CN_ALGORITHM);
        
        // An unknown algorithm name is not checked here. It only shows up at execute time as the
        // error exit.
        if(cfg_algorithm==null || cfg_algorithm.equals("")) {
            cfg_algorithm = "MD5";
        }
    }
}

package com.cyrinor.beehive.core.pipelet.request;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletResponse;

/**
 * Sets the X-Frame-Options header within the response header of an HTTP request
 * to a default value that disables rendering of web site responses within frames
 * located on other web pages.
 */
public class SetFrameOptionsHeader extends Pipelet {

    /** {@value} Name of the HTTP response header. */
    public static final String HEADER_NAME = "X-Frame-Options";

    /** {@value} Static pipelet configuration property. */
    public static final String CN_DEFAULT_HEADER_VALUE = "DefaultHeaderValue";

    /** {@value} Static pipelet configuration property. */
    public static final String CN_ALLOW_FROM_URI = "AllowFromURI";

    /**
     * {@value} Pipeline dictionary name, where optional header parameter is expected.
     * The dictionary value is only allowed to contain {@link SetFrameOptionsHeader.HeaderValue} values. 
     */
    public static final String DN_HEADER_VALUE = "HeaderValue";

    /** The default header value which is configured in the static pipelet configuration. Can also be <code>null</code>. */
    private HeaderValue cfg_defaultHeaderValue;

    /** Static pipelet configuration value for the URI of "ALLOW-FROM <uri>". */
    private String cfg_allowFromURI;
    
    
    /**
     * DefaultHeaderValue must be an enum constant name such as ALLOW_FROM, not the header text
     * "ALLOW-FROM". The match is case-sensitive, and an unknown name makes valueOf throw
     * IllegalArgumentException, which fails init.
     */
    @Override
    public void init() throws PipelineInitializationException {
        String defaultHeaderValue = (String)getConfiguration().get(CN_DEFAULT_HEADER_VALUE);
        if(null == defaultHeaderValue) {
            // default header value not present in configuration => cfg_defaultHeaderValue should remain null
            cfg_defaultHeaderValue = null;
        }
        else {
            // default header value present => it is one of the enum names: DENY, SAMEORIGIN, ALLOW_FROM, ALLOW
            cfg_defaultHeaderValue = HeaderValue.valueOf(defaultHeaderValue);
        }
        cfg_allowFromURI = (String) getConfiguration().get(CN_ALLOW_FROM_URI);
        if (null != cfg_allowFromURI) {
            // Trimming makes a whitespace-only URI count as empty in the check below.
            cfg_allowFromURI = cfg_allowFromURI.trim();
        }
        // ensure that cfg_allowFromURI is set when cfg_defaultHeaderValue = ALLOW-FROM 
        if (HeaderValue.ALLOW_FROM == cfg_defaultHeaderValue && (null == cfg_allowFromURI || cfg_allowFromURI.isEmpty())) {
            // Checked here once, so execute can append cfg_allowFromURI without checking it again.
            throw new PipelineInitializationException("Attribute '" + CN_ALLOW_FROM_URI + "' not found in pipelet configuration. This attribute is " +
                            "mandatory when selecting 'ALLOW-FROM' as header value.");
        }
    }

    /**
     * Sets the X-Frame-Options response header field within the HTTP header according the following priority rules:
     * <ol>
     *  <li>If the optional pipeline dictionary input parameter {@value #DN_HEADER_VALUE} is available,
     *      its validated value have the highest precedence.</li>
     *  <li>If the header-value dictionary input parameter is not available, the header value configured
     *      by the static pipelet configuration attribute {@value #CN_DEFAULT_HEADER_VALUE} parameter is applied.</li>
     *  <li>If neither the header-value dictionary input parameter nor the configuration attribute {@value #CN_DEFAULT_HEADER_VALUE}
     *      are available, a configuration error is thrown.</li>
     * </ol>
     *
     * @param dict pipeline dictionary
     * @return execution node 1
     * @throws PipeletExecutionException in error cases, where either no X-Frame-Options header value is set, or the value of the optional
     *          input parameter is not valid
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException {
        final Request request = Request.getCurrent();
        final ServletResponse response = request.getServletResponse();

        // The dictionary value uses the header text form, e.g. "SAMEORIGIN" or "ALLOW-FROM "
        // followed by a URI, not the enum name. It is not trimmed.
        String headerValue = (String) dict.getOptional(DN_HEADER_VALUE);
        if(null != headerValue) {
            // optional parameter present => check if valid
            if(!HeaderValue.isValidValue(headerValue)) {
                // An invalid value throws and does not fall back to the configured default.
                throw new PipeletExecutionException("The value '" + headerValue + "' is no valid '" + HEADER_NAME + "' header value. Valid values are: 'DENY', 'SAMEORIGIN', " +
                                                    "'ALLOW-FROM <uri>', 'ALLOW'.");
            }

            // all ok => set custom header value
            setResponseHeader(response, headerValue);
        }
        else if(null != cfg_defaultHeaderValue){
            // optional parameter not given => check DefaultHeaderValue parameter
            if(HeaderValue.ALLOW_FROM == cfg_defaultHeaderValue) {
                // custom value 'ALLOW-FROM <uri>' is configured as default => add default-URI read from Allow-URI parameter
                setResponseHeader(response, cfg_defaultHeaderValue.getValue() + cfg_allowFromURI);
            }
            else {
                // dedicated value 'DENY', 'SAMEORIGIN', 'ALLOW'
                setResponseHeader(response, cfg_defaultHeaderValue.getValue());
            }
        }
        else {
            throw new PipeletExecutionException("An '" + HEADER_NAME + "' header value must either be passed as parameter or set as configuration value.");
        }

        return PIPELET_NEXT;
    }

    /**
     * Sets the X-Frame-Options header field to the given value. Note that if <code>value</code> is '<i>ALLOW</i>' then an existing
     * X-Frame-Options header must be removed instead because there is no direct "ALLOW" value for the header field.
     *
     * @param response  response instance of the current request
     * @param value header value to set
     */
    private void setResponseHeader(ServletResponse response, String value) {
        // "ALLOW" is not sent as a header value; it means no frame restriction, so only an earlier
        // header is cleared.
        if(HeaderValue.ALLOW.getValue().equals(value)) {
            // unusual case: remove existing X-Frame-Options header
            if(response.containsHeader(HEADER_NAME)) {
                // A null value clears a header set earlier in this response; nothing is done when
                // no header is present.
                response.setHeader(HEADER_NAME, null);
            }
        }
        else {
            // setHeader replaces any value set earlier, so the last call in a request wins.
            response.setHeader(HEADER_NAME, value);
        }
    }

    /** Valid header values. */
    public enum HeaderValue {

        /** 'DENY' header value */
        DENY("DENY"),

        /** 'SAMEORIGIN' header value */
        SAMEORIGIN("SAMEORIGIN"),

        /** 'ALLOW-FROM <uri>' header value */
        ALLOW_FROM("ALLOW-FROM "),

        /** 'ALLOW' header value */
        ALLOW("ALLOW");

        /** Private constructor. */
        private HeaderValue(String value) {
            this.value = value;
        }

        /** The header value */
        private final String value;

        /** Returns the configured header value. */
        public String getValue() {
            return this.value;
        }

        /** Returns true if the provided <code>headerValue</code> is a valid <code>X-Frame-Options</code> header value. */
        public static boolean isValidValue(String headerValue) {
            for(HeaderValue hv : HeaderValue.values()) {
                // ALLOW-FROM is accepted by its prefix "ALLOW-FROM " including the trailing space;
                // the URI after it is not checked, and "continue" skips the exact match for this
                // constant.
                if(HeaderValue.ALLOW_FROM == hv) {
                    if(null == headerValue || !headerValue.startsWith(HeaderValue.ALLOW_FROM.getValue())) {
                        continue;
                    }
                    return true;
                }
                // All other values must match exactly and case-sensitively, so "deny" or "DENY "
                // are rejected.
                if(hv.getValue().equals(headerValue)) {
                    return true;
                }
            }
            // A null header value ends up here and is invalid.
            return false;
        }
        
    }

}

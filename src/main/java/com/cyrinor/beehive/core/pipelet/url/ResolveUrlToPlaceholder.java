package com.cyrinor.beehive.core.pipelet.url;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.url.URLUtils;

/**
 * Try to resolve given "URL" dict entry to the corresponding placeholder value. If the given url can't be resolved
 * to a placeholder the given url is returned. If the {@code NotResolvableReturnEmpty} - pipelet paramater is
 * {@code true} the {@code ResolvedURL} - dict entry is the unresolved result in case {@code URL}-dict entry
 * could't be resolved.
 */
public class ResolveUrlToPlaceholder extends Pipelet
{
    /**
     * URL dict entry.
     */
    public static final String DN_URL = "URL";
    /**
     * resolved placeholder value as dict entry.
     */
    public static final String DN_RESOLVED_URL = "ResolvedURL";

    /**
     * Config parameter
     */
    public static final String CN_NOT_RESOLVABLE_RETURN_EMPTY = "NotResolvableReturnEmpty";
    private boolean cfg_notResolvableReturnEmpty = false;

    @Override
    public int execute(PipelineDictionary pipelineDictionary)
    {
        String URL = (String)pipelineDictionary.getRequired(DN_URL);
        String resolvedURL = URLUtils.resolveToPlaceholder(URL);
        // A non-empty resolved value is always used. Otherwise the flag decides: when set, the
        // unresolved result (null or empty) is stored; when not set, the original URL is stored.
        pipelineDictionary.put(DN_RESOLVED_URL, (resolvedURL != null && !resolvedURL.isEmpty()) || cfg_notResolvableReturnEmpty ? resolvedURL : URL);

        return PIPELET_NEXT;
    }

    @Override
    public void init()
    {
        // Only "true", in any case, enables the flag; a missing value or any other text leaves it
        // false.
        cfg_notResolvableReturnEmpty = Boolean.valueOf((String)getConfiguration().get(CN_NOT_RESOLVABLE_RETURN_EMPTY));
    }

}

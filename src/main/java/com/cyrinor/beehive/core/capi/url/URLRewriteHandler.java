package com.cyrinor.beehive.core.capi.url;

import com.cyrinor.beehive.core.capi.domain.Domain;

/**
 * This interface is used by the URLComposer to define url rewriting.
 * The actual implementation is bound into the context of the URLComposer
 * instance, ie. the application and the pvc context. This instance is
 * cached at the {@link com.cyrinor.beehive.core.capi.request.Request}
 * instance (currently inside of the session).
 * It may be reserved to later support the remote context, when the application
 * is accessible through a gateway and navigation to it should be prevented as it
 * is hidden by the gateway itself. Additionally same rewriting middle-end
 * machinery could be invented to avoid access to internal resources on an
 * application server directly, if the server is not accessible through a
 * web server.
 *
 */
public interface URLRewriteHandler {

    /**
     * Compacts a certain URL string, while making a best effort to preserve the
     * desired URL string.
     *
     * @param application the application or domain
     * @param pvcId the pvc id, in case of shared applications contained, null if not needed.
     */
    public abstract StringBuffer compact(String protocol, String server, String port, String path, Domain application,
                    String pvcId,
                    String currencyKey, String pipeline, String startnode, String pgid, String sid);

    /**
     * Compacts a certain URL string, while making a best effort to preserve the
     * desired URL string.
     *
     * @param application the application or domain
     * @param pvcId the pvc id, in case of shared applications contained, null if not needed.
     */
    public abstract StringBuffer compact(String protocol, String server, String port, String path, Domain application,
                    String pvcId,
                    String currencyKey, String pipeline, String startnode, String pgid);

    /**
     * Expands a rewritten URL string to a pipeline call.
     */
    public abstract String expand(String protocol, String server, String port, String path, String query);
}

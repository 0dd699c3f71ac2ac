/*
 * Adapts an Eclipse IStatus to an EMF resource diagnostic. The message comes from the status and
 * its exception, the location from the URI, and line and column from a ResourceLocation subject of
 * a BeehiveStatus.
 */
package com.cyrinor.beehive.emf.core.resource;

import com.cyrinor.beehive.emf.core.BeehiveStatus;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Implementation of the {@link Resource.Diagnostic} EMF interface backed by an eclipse {@link IStatus}.
 */
public class StatusBasedResourceDiagnostic implements Resource.Diagnostic {
	
	private final IStatus status;
	
	private final URI uri;

	public StatusBasedResourceDiagnostic(URI uri, IStatus status) {
		this.uri = uri;
		this.status = status;
	}
	
	public IStatus getStatus(){
		return status;
	}

	public String getMessage() {
		if(null != getStatus().getException()) {
			// The exception's string form is appended directly, with no separator.
			return getStatus().getMessage() + getStatus().getException();
		}
		else {
			return getStatus().getMessage();
		}
	}

	public String getLocation() {
		// Null when the diagnostic was built without a URI.
		return null != uri ? uri.toString() : null;
	}

	public int getLine() {
		if(status instanceof BeehiveStatus) {
			Object subject = ((BeehiveStatus)status).getSubject();
			if(subject instanceof ResourceLocation) {
				return ((ResourceLocation)subject).getLine();
			}
		}
		// 0 when the status carries no ResourceLocation subject.
		return 0;
	}

	public int getColumn() {
		if(status instanceof BeehiveStatus) {
			Object subject = ((BeehiveStatus)status).getSubject();
			if(subject instanceof ResourceLocation) {
				return ((ResourceLocation)subject).getColumn();
			}
		}
		// Same fallback as getLine: 0 when no ResourceLocation subject is available.
		return 0;
	}
	
}

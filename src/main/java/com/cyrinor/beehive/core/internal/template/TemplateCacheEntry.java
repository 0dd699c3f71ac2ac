/*
 * Holds a template identifier together with its last-modified timestamp and the moment the entry
 * was created. The identifier and last-modified value can be replaced later, but the check time
 * has no setter and stays at its construction value.
 */
package com.cyrinor.beehive.core.internal.template;

import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;

import java.util.Date;

class TemplateCacheEntry {

    private TemplateIdentifier identifier = null;
    private long lastModified = 0;
    private long lastCheckTime = 0;

    public TemplateCacheEntry(TemplateIdentifier identifierAttr, long lastModifiedAttr) {

        this.identifier = identifierAttr;
        this.lastModified = lastModifiedAttr;
        // Current time in milliseconds since the epoch.
        this.lastCheckTime = new Date().getTime();
    }

    public TemplateIdentifier getTemplateIdentifier() {
        return this.identifier;
    }

    public void setTemplateIdentifier(TemplateIdentifier identifier) {
        this.identifier = identifier;
    }

    public long getLastModified() {
        return this.lastModified;
    }

    public void setLastModified(long lastModifiedAttr) {
        this.lastModified = lastModifiedAttr;
    }

    public long getLastCheckTime() {
        return this.lastCheckTime;
    }
}

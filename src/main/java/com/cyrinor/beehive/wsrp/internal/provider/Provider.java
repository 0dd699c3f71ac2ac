package com.cyrinor.beehive.wsrp.internal.provider;

import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.wsrp.capi.description.DescriptionMgr;

/**
 * Gathers in one object a getter for each platform manager the WSRP code uses: domain, session,
 * request, locale, currency, page cache, property and description, plus the pipeline processor.
 * ProviderImpl implements it with lazy lookups.
 */
public interface Provider
{
    DomainMgr getDomainMgr();
    SessionMgr getSessionMgr();
    RequestMgr getRequestMgr();
    LocaleMgr getLocaleMgr();
    CurrencyMgr getCurrencyMgr();
    PageCacheMgr getPageCacheMgr();
    PropertyMgr getPropertyMgr();
    DescriptionMgr getDescriptionMgr();
    PipelineProcessor getPipelineProcessor();
}

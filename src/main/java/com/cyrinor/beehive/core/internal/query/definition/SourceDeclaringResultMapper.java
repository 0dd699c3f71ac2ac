package com.cyrinor.beehive.core.internal.query.definition;

import com.cyrinor.beehive.core.capi.search.ResultMapper;

import java.util.List;

/**
 * A result mapper whos source column can be read
 */
public interface SourceDeclaringResultMapper extends ResultMapper
{
    /**
     * All required source columns to map this result.
     *
     * @return All required columns to map this source
     */
    List<String> getSourceColumns();
}

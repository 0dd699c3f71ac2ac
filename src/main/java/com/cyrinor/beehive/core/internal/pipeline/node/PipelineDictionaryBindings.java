package com.cyrinor.beehive.core.internal.pipeline.node;

import com.google.common.collect.ForwardingMap;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.cyrinor.beehive.core.rapi.pipeline.DDictionaryKeyBinding;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineNodeConnector;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The key bindings of a pipeline node connector: a map from each parameter name to the
 * dictionary key (alias) it is bound to, and the set of parameter names bound to "null", whose
 * values are not written to the dictionary. The bindings cannot be changed.
 */
public final class PipelineDictionaryBindings extends ForwardingMap<String, String>
{
    private static final PipelineDictionaryBindings EMPTY =
                    new PipelineDictionaryBindings(ImmutableMap.<String, String>of(), ImmutableSet.<String>of());

    private final Map<String, String> bindings;
    private final Set<String> nullBindings;

    private PipelineDictionaryBindings(Map<String, String> bindings, Set<String> nullBindings)
    {
        this.bindings = bindings;
        this.nullBindings = nullBindings;
    }

    /**
     * @return bindings without any entry
     */
    public static PipelineDictionaryBindings emptyBindings()
    {
        return EMPTY;
    }

    /**
     * Reads the key bindings of a connector. A binding whose alias is "null" (in any case) puts
     * its key into the null bindings; a binding without key or alias is skipped.
     *
     * @param connector the connector
     * @return the bindings
     */
    public static PipelineDictionaryBindings from(DPipelineNodeConnector connector)
    {
        Map<String, String> bindings = new HashMap<String, String>();
        Set<String> nullBindings = new HashSet<String>();

        for (Enumeration<?> e = connector.getKeyBindings(); e.hasMoreElements();)
        {
            DDictionaryKeyBinding binding = (DDictionaryKeyBinding)e.nextElement();
            String key = binding.getKey();
            String alias = binding.getAlias();
            if (key == null || alias == null)
            {
                continue;
            }
            if ("NULL".equals(alias.toUpperCase()))
            {
                nullBindings.add(key);
            }
            else
            {
                bindings.put(key, alias);
            }
        }

        return new PipelineDictionaryBindings(ImmutableMap.copyOf(bindings), ImmutableSet.copyOf(nullBindings));
    }

    @Override
    protected Map<String, String> delegate()
    {
        return this.bindings;
    }

    /**
     * @return the parameter names bound to "null"
     */
    public Set<String> getNullBindings()
    {
        return this.nullBindings;
    }

    /**
     * @param propertyName a parameter name
     * @return the dictionary key the parameter is bound to, or the name itself
     */
    public String getDictionaryKey(String propertyName)
    {
        String alias = this.bindings.get(propertyName);
        return (alias == null) ? propertyName : alias;
    }
}

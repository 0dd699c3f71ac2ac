/*
 * Orders staging processors by where their class name sits in a fixed list built in the
 * constructor. Before the lookup, compare unwraps one decorator layer through getStagingProcessor,
 * so a decorated processor sorts like the processor it wraps.
 */
package com.cyrinor.beehive.core.capi.staging.process;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class DefaultStagingProcessorComparator
    implements Comparator<BasicStagingProcessor>
{
    /**
     * Rank table: a processor's rank is the list index of its class name. Subclasses can change or
     * extend the list because the field is protected.
     */
    protected List<String> sortedProcessors = new ArrayList<String>();

    public DefaultStagingProcessorComparator()
    {
       	sortedProcessors.add(FullStagingProcessor.class.getName());
        sortedProcessors.add(FullDomainSpecificStagingProcessor.class.getName());
        sortedProcessors.add(DRPIndexFileSystemStagingProcessor.class.getName());
        sortedProcessors.add(SimpleFileSystemStagingProcessor.class.getName());
        sortedProcessors.add(MergeDomainSpecificStagingProcessor.class.getName());
        sortedProcessors.add(AppendDomainSpecificStagingProcessor.class.getName());
        sortedProcessors.add(DeleteAppendDomainSpecificStagingProcessor.class.getName());

        sortedProcessors.add(MViewStagingProcessor.class.getName());
    }

    @Override
    public int compare(BasicStagingProcessor o1, BasicStagingProcessor o2) {

        // indexOf gives -1 for a class not in the list, so unlisted processors sort before every
        // listed one. For example, a MViewStagingProcessor (index 7) compared with an unlisted one
        // (-1) returns 8.
        int idx1 = sortedProcessors.indexOf(getStagingProcessor(o1).getClass().getName());
        int idx2 = sortedProcessors.indexOf(getStagingProcessor(o2).getClass().getName());

        return (idx1 - idx2);
    }

    public BasicStagingProcessor getStagingProcessor(Object o)
    {
        // Only the outer decorator is unwrapped. A decorator wrapping another decorator yields the
        // inner decorator, which is then ranked by its own class name.
        if (o instanceof StagingProcessorDecorator)
        {
            return ((StagingProcessorDecorator)o).getStagingProcessor();
        }
        // A non-decorator that is not a BasicStagingProcessor fails here with ClassCastException.
        return (BasicStagingProcessor)o;
    }
}

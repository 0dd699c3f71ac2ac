package com.cyrinor.beehive.core.internal.process.xml;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.process.ProcessChain;
import com.cyrinor.beehive.core.capi.process.ProcessChainConcurrent;
import com.cyrinor.beehive.core.capi.process.ProcessChainJob;
import com.cyrinor.beehive.core.capi.process.ProcessChainMgr;
import com.cyrinor.beehive.core.capi.process.ProcessChainPipeline;
import com.cyrinor.beehive.core.capi.process.ProcessChainSequence;
import com.cyrinor.beehive.core.capi.process.ProcessChainTask;
import com.cyrinor.beehive.core.capi.process.xml.XmlProcessChainConvertable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * This converter makes it possible to create an {@link ProcessChain}-temple from an XML-fragment. An example for an
 * XML-fragment is shown all over this class.<br/>
 */
public class XmlConverter {

    /**
     * Manager for creating but NOT persisting and/or removing persistent {@link ProcessChain}-objects.
     */
    @Inject
    private ProcessChainMgr manager;

    /**
     * Manager for accessing domain objects.
     */
    @Inject
    private DomainMgr domainMgr;

    /**
     * Manager for locals objects.
     */
    @Inject
    private LocaleMgr localeMgr;

    /**
     * Implement factory method to create new instances of this class.
     *
     * @return new instance.
     */
    @Deprecated
    public static XmlConverter getInstance() {
        // getInstance builds the converter outside the container, so injectMembers must fill the
        // @Inject managers. Without it, the first use of manager, domainMgr or localeMgr throws
        // NullPointerException.
        XmlConverter converter = new XmlConverter();
        NamingMgr.injectMembers(converter);
        return converter;
    }

    /**
     * Transfers all features from the xml to the {@link ProcessChainTask}.
     * <p/>
     * Currently following attributes are transferred: <ul> <li>name</li> <li>description</li> <li>ignoredStatus</li>
     * <li>timeout</li> </ul>
     *
     * @param xml     Source xml-element
     * @param element Target Chain-Element
     */
    protected void transfer(ChainElement xml, ProcessChainTask element) {
        // Only name, timeout, ignored statuses and localized descriptions are copied here.
        // Type-specific fields are set by the convert overloads.
        element.setName(xml.getName());
        element.setTimeout(xml.getTimeout());
        for (String status : xml.getIgnore()) {
            element.addIgnoredStatus(status);
        }
        for (ComplexTypeLocalizedString aLocDescription : xml.getDescription()) {
            // An entry without a lang attribute is passed with a null locale instead of a
            // looked-up one. Each localized entry results in its own setDescription call.
            element.setDescription(aLocDescription.getValue(),
                    (aLocDescription.getLang() == null ? null : localeMgr.getLocaleBy(aLocDescription.getLang())));
        }
    }

    /**
     * Transfers all features from the xml to the {@link ProcessChainTask}.
     * <p/>
     * Currently following attributes are transferred: <ul> <li>name</li> <li>description</li> <li>ignoredStatus</li>
     * <li>timeout</li> <li>target domain</li> </ul>
     *
     * @param xml     Source xml-element
     * @param element Target element
     */
    protected void transfer(ChainTask xml, ProcessChainTask element) {
        transfer((ChainElement) xml, element);

        // A missing domain attribute leaves the target domain unset. An unknown domain name is
        // only logged, and conversion carries on without a target domain.
        String domainName = xml.getDomain();
        if (domainName != null) {
            Domain domain = domainMgr.getDomainByName(domainName);
            if (domain != null) {
                element.setTargetDomain(domain);
            } else {
                Logger.error(this, "Can not find domain for domain name : {}", domainName);
            }
        }
    }

    /**
     * Converts an xml-Element to a {@link ProcessChain}.<br/> Example for a ProcesscChain:
     * <p/>
     * <pre>
     * &lt;chain name="foo" defaultChainElementTimeout="333000"&gt;
     *   &lt;sequence&gt;
     *    &lt;job name="Job1" job="SampleJob" timeout="10000" /&gt;
     *   &lt;/sequence&gt;
     *   &lt;concurrent/&gt;
     * &lt;/chain&gt;
     * </pre>
     *
     * @param domain  owner-domain for the domain parameter
     * @param xml     xml-element
     * @return new instance of a {@link ProcessChain}
     */
    public ProcessChain convert(Domain domain, Chain xml) {
        ProcessChain element = manager.createChain(domain);
        transfer(xml, element);
        // The chain's default timeout is set before its children are converted, because every
        // child copies its parent's default when it is created. Moving this below the task
        // conversion would give the children the old value.
        element.setDefaultChainElementTimeout(xml.getDefaultChainElementTimeout());
        element.setThreadCorePoolSize(xml.getCorePoolSize());
        element.setThreadMaximumPoolSize(xml.getMaximumPoolSize());
        element.setThreadKeepAliveTime(xml.getKeepAliveTime());
        // Keep-alive time is always read as minutes, so keepAliveTime 5 means five minutes.
        element.setThreadKeepAliveTimeUnit(TimeUnit.MINUTES);

        Concurrent xmlConcurrent = xml.getConcurrent();
        if (xmlConcurrent != null) {
            element.setTask(convert(element, xmlConcurrent));
        }

        // The sequence is handled after the concurrent element. If the XML holds both, setTask is
        // called twice and the sequence is the one passed last.
        Sequence xmlSequence = xml.getSequence();
        if (xmlSequence != null) {
            element.setTask(convert(element, xmlSequence));
        }

        return element;
    }

    /**
     * Converts an xml-element to a {@link ProcessChainConcurrent}.
     *
     * <pre>
     *  &lt;concurrent&gt;
     *   &lt;sequence /&gt;
     *   &lt;job /&gt;
     *   &lt;concurrent /&gt;
     *  &lt;/concurrent&gt;
     * </pre>
     *
     * @param parent parent element
     * @param xml    xml element
     * @return new instance of a {@link ProcessChainConcurrent}
     */
    protected ProcessChainConcurrent convert(ProcessChainTask parent, Concurrent xml) {
        ProcessChainConcurrent element = manager.createConcurrent(parent);
        transfer(xml, element);
        // Inherits the parent's default timeout, which the children then copy from this element in
        // turn.
        element.setDefaultChainElementTimeout(parent.getDefaultChainElementTimeout());
        // Children are converted in document order. An unconvertable child throws
        // IllegalArgumentException, which aborts the whole conversion.
        for (Object subElement : xml.getTasksForConcurrent()) {
            ProcessChainTask task = convert(element, subElement);
            element.addToTasks(task);
        }
        return element;
    }

    /**
     * Converts an xml-element to a {@link ProcessChainSequence}.
     *
     * <pre>
     *  &lt;sequence&gt;
     *   &lt;sequence /&gt;
     *   &lt;concurrent /&gt;
     *   &lt;job /&gt;
     *   &lt;pipeline /&gt;
     *  &lt;/sequence&gt;
     * </pre>
     *
     * @param parent   parent element
     * @param xml      xml element
     * @return new instance of a {@link ProcessChainSequence}
     */
    protected ProcessChainSequence convert(ProcessChainTask parent, Sequence xml) {
        ProcessChainSequence element = manager.createSequence(parent);
        transfer(xml, element);
        element.setDefaultChainElementTimeout(parent.getDefaultChainElementTimeout());
        for (Object subElement : xml.getTasksForSequence()) {
            ProcessChainTask task = convert(element, subElement);
            element.addToTasks(task);
        }

        // The error sequence is created as a child of this sequence. Each error task has static
        // type ChainTask, so it goes through the Object overload and is dispatched at runtime.
        Error xmlError = xml.getError();
        if (xmlError != null) {
            ProcessChainSequence errorSequence = manager.createSequence(element);
            for (ChainTask errorTask : xmlError.getTask()) {
                ProcessChainTask task = convert(errorSequence, errorTask);
                errorSequence.addToTasks(task);
            }
            element.setErrorSequence(errorSequence);
        }
        return element;
    }

    /**
     * Converts an xml-element to a {@link ProcessChainJob}.
     *
     * <pre>
     *  &lt;sequence&gt;
     *   &lt;job /&gt;
     *  &lt;/sequence&gt;
     * </pre>
     *
     * @param parent parent element
     * @param xml    xml element
     * @return new instance of a {@link ProcessChainJob}
     */
    protected ProcessChainJob convert(ProcessChainTask parent, TaskJob xml) {
        ProcessChainJob element = manager.createJobTask(parent);
        transfer(xml, element);
        element.setDefaultChainElementTimeout(parent.getDefaultChainElementTimeout());
        element.setExecuteOnAllSites(xml.isAllsites());

        element.setJobName(xml.getJob());
        element.setConcurrent(xml.isConcurrent());

        return element;
    }

    /**
     * Converts an xml-element to a {@link ProcessChainPipeline}.
     *
     * <pre>
     *  &lt;sequence&gt;
     *   &lt;pipeline /&gt;
     *  &lt;/sequence&gt;
     * </pre>
     *
     * @param parent parent element
     * @param xml    xml element
     * @return new instance of a {@link ProcessChainPipeline}
     */
    protected ProcessChainPipeline convert(ProcessChainTask parent, TaskPipeline xml) {
        ProcessChainPipeline element = manager.createPipelineTask(parent);
        transfer(xml, element);
        element.setDefaultChainElementTimeout(parent.getDefaultChainElementTimeout());

        element.setPipelineName(xml.getPipeline());
        element.setStartNode(xml.getStartnode());
        element.setLogin(xml.getLogin());
        element.setPassword(xml.getPassword());

        for (Parameter parameter : xml.getParameter()) {
            // Multi-valued parameters go through putMultiParameter, all others through
            // putParameter.
            if (parameter.isMulti()) {
                element.putMultiParameter(parameter.getName(), parameter.getContent());
            } else {
                element.putParameter(parameter.getName(), parameter.getContent());
            }
        }
        return element;
    }

    /**
     * Converts the subelements {@link TaskPipeline}, {@link TaskJob}, {@link Concurrent}, {@link Sequence} and
     * {@link XmlProcessChainConvertable} to ProcessChain-Subelements.
     *
     * @param parent parent element
     * @param xml xml task element
     * @return new Task element
     * @throws IllegalArgumentException if the xml element is not convertable
     */
    protected ProcessChainTask convert(ProcessChainTask parent, Object xml) {
        // The built-in types are checked before XmlProcessChainConvertable. An object that is both
        // is therefore converted by the built-in path.
        if (xml instanceof TaskJob) {
            return convert(parent, (TaskJob) xml);
        } else if (xml instanceof TaskPipeline) {
            return convert(parent, (TaskPipeline) xml);
        } else if (xml instanceof Sequence) {
            return convert(parent, (Sequence) xml);
        } else if (xml instanceof Concurrent) {
            return convert(parent, (Concurrent) xml);
        } else if (xml instanceof XmlProcessChainConvertable) {
            XmlProcessChainConvertable convertable = (XmlProcessChainConvertable) xml;
            return convertable.convert(parent);
        } else {
            // A null element fails every instanceof check and reaches this branch, where getClass
            // throws NullPointerException.
            Logger.error(this, "unknown xml-Element {}", xml.getClass().getCanonicalName());
            throw new IllegalArgumentException("xml-element is not convertable");
        }
    }
}

package urn.oasis.names.tc.xliff.document;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content class of the XLIFF 1.2 document
 * binding in the urn.oasis.names.tc.xliff.document package. JAXB finds the classes of the package
 * through it.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of the classes of package
     * urn.oasis.names.tc.xliff.document
     *
     */
    public ObjectFactory() {
        // default constructor required by JAXB
    }

    /**
     * Create an instance of {@link Xliff }
     *
     */
    public Xliff createXliff() {
        return new Xliff();
    }

    /**
     * Create an instance of {@link File }
     *
     */
    public File createFile() {
        return new File();
    }

    /**
     * Create an instance of {@link Header }
     *
     */
    public Header createHeader() {
        return new Header();
    }

    /**
     * Create an instance of {@link Body }
     *
     */
    public Body createBody() {
        return new Body();
    }

    /**
     * Create an instance of {@link TransUnit }
     *
     */
    public TransUnit createTransUnit() {
        return new TransUnit();
    }

    /**
     * Create an instance of {@link Source }
     *
     */
    public Source createSource() {
        return new Source();
    }

    /**
     * Create an instance of {@link SegSource }
     *
     */
    public SegSource createSegSource() {
        return new SegSource();
    }

    /**
     * Create an instance of {@link Target }
     *
     */
    public Target createTarget() {
        return new Target();
    }

    /**
     * Create an instance of {@link Note }
     *
     */
    public Note createNote() {
        return new Note();
    }

    /**
     * Create an instance of {@link ContextGroup }
     *
     */
    public ContextGroup createContextGroup() {
        return new ContextGroup();
    }

    /**
     * Create an instance of {@link CountGroup }
     *
     */
    public CountGroup createCountGroup() {
        return new CountGroup();
    }

    /**
     * Create an instance of {@link PropGroup }
     *
     */
    public PropGroup createPropGroup() {
        return new PropGroup();
    }

    /**
     * Create an instance of {@link AltTrans }
     *
     */
    public AltTrans createAltTrans() {
        return new AltTrans();
    }

    /**
     * Create an instance of {@link BinUnit }
     *
     */
    public BinUnit createBinUnit() {
        return new BinUnit();
    }

    /**
     * Create an instance of {@link BinSource }
     *
     */
    public BinSource createBinSource() {
        return new BinSource();
    }

    /**
     * Create an instance of {@link BinTarget }
     *
     */
    public BinTarget createBinTarget() {
        return new BinTarget();
    }

    /**
     * Create an instance of {@link ExternalFile }
     *
     */
    public ExternalFile createExternalFile() {
        return new ExternalFile();
    }

    /**
     * Create an instance of {@link InternalFile }
     *
     */
    public InternalFile createInternalFile() {
        return new InternalFile();
    }

}

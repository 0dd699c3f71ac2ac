package com.cyrinor.beehive.orm.internal.deployment;

import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectAlternateKey;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.AttributeType;
import com.cyrinor.beehive.orm.capi.description.Cardinality;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.description.ColumnDescription;
import com.cyrinor.beehive.orm.capi.description.ColumnType;
import com.cyrinor.beehive.orm.capi.description.DeleteAction;
import com.cyrinor.beehive.orm.capi.description.ForeignKeyDescription;
import com.cyrinor.beehive.orm.capi.description.ReferenceType;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.jdbc.AttributeHandler;
import com.cyrinor.beehive.orm.capi.mapping.ClassMapping;
import com.cyrinor.beehive.orm.internal.description.AttributeDescriptionImpl;
import com.cyrinor.beehive.orm.internal.description.ClassDescriptionImpl;
import com.cyrinor.beehive.orm.internal.description.ColumnDescriptionImpl;
import com.cyrinor.beehive.orm.internal.description.DescriptionManagerInternal;
import com.cyrinor.beehive.orm.internal.description.ForeignKeyDescriptionImpl;
import com.cyrinor.beehive.orm.internal.description.RelationDescriptionImpl;
import com.cyrinor.beehive.orm.internal.description.TableDescriptionImpl;
import com.cyrinor.beehive.orm.internal.engine.ManagerImpl;
import com.cyrinor.beehive.orm.internal.engine.ORMEngineImpl;
import com.cyrinor.beehive.orm.internal.mapping.AttributeMappingImpl;
import com.cyrinor.beehive.orm.internal.mapping.ClassMappingImpl;
import com.cyrinor.beehive.orm.internal.mapping.ForeignKeyMappingImpl;
import com.cyrinor.beehive.orm.internal.mapping.MappingManagerInternal;
import com.cyrinor.beehive.orm.internal.mapping.RelationMappingImpl;
import com.cyrinor.beehive.orm.internal.util.ClassUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

/**
 * Reads the deployment descriptors of persistent classes and builds the metamodel of the engine
 * from them: the class, attribute, relation and foreign key descriptions, the table and column
 * descriptions, the mappings between both, and the factory of each class.
 * <p>
 * A deployment descriptor describes one persistent class:
 *
 * <pre>
 * &lt;class name="..." primary-key-class="..." factory-class="..." table-name="..."&gt;
 *   &lt;attribute name="..." type="..." column-name="..." column-type="..." primary-key="true"/&gt;
 *   &lt;relation name="..." type="target class" inverse="..." cardinality="0..n"&gt;
 *     &lt;foreign-key source-attribute="..." target-attribute="..."/&gt;
 *   &lt;/relation&gt;
 * &lt;/class&gt;
 * </pre>
 *
 * A class refers to its super class and to the targets of its relations by name, and these may be
 * deployed by other descriptors. Descriptors are therefore collected and deployed together when
 * the engine starts, before its cache manager sets up a cache for each deployed class; they must
 * be added before. A class whose super class or relation target has not been added is not
 * deployed.
 */
public class DeploymentManagerImpl extends ManagerImpl implements DeploymentManagerInternal {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * The parsed descriptors that are not deployed yet, by class name.
     */
    private final Map<String, ClassElement> pending = new LinkedHashMap<>();

    /**
     * The deployed class descriptions, by class name.
     */
    private final Map<String, ClassDescriptionImpl> deployed = new HashMap<>();

    private boolean started = false;

    @Override
    public void addDeployment(File file) {
        try (InputStream in = new FileInputStream(file)) {
            addDeployment(in);
        } catch (IOException ex) {
            throw new ORMException("Deployment descriptor '" + file + "' can not be read.", ex);
        }
    }

    /**
     * Adds the deployment descriptor of the given file path. A path that names no file is looked
     * up as class path resource (for example <tt>com/example/FooPO.orm</tt>).
     *
     * @param filename the path of the descriptor
     */
    @Override
    public void addDeployment(String filename) {
        File file = new File(filename);
        if (file.isFile()) {
            addDeployment(file);
            return;
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = getClass().getClassLoader();
        }
        try (InputStream in = loader.getResourceAsStream(filename)) {
            if (in == null) {
                throw new ORMException("Deployment descriptor '" + filename + "' not found.");
            }
            addDeployment(in);
        } catch (IOException ex) {
            throw new ORMException("Deployment descriptor '" + filename + "' can not be read.", ex);
        }
    }

    @Override
    public void addDeployment(InputStream stream) {
        ClassElement element = new ClassElement();
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // the element handlers compare local names
            factory.setNamespaceAware(true);
            SAXParser parser = factory.newSAXParser();
            parser.parse(stream, element);
        } catch (ParserConfigurationException | SAXException | IOException ex) {
            throw new ORMException(ex);
        }
        if (element.getClassName() == null) {
            throw new ORMException("Deployment descriptor without class name.");
        }
        synchronized (this) {
            if (started) {
                throw new ORMException("Deployment of '" + element.getClassName()
                                + "' added after the engine has started.");
            }
            pending.put(element.getClassName(), element);
        }
    }

    /**
     * Deploys the descriptors added so far.
     */
    @Override
    public synchronized void start() {
        started = true;
        deployPending();
    }

    @Override
    public synchronized void stop() {
        started = false;
    }

    /**
     * Deploys every pending class whose super class and relation targets are deployed or deployable
     * together with it.
     */
    private void deployPending() {
        Map<String, ClassElement> batch = new LinkedHashMap<>(pending);
        boolean removed = true;
        while (removed) {
            removed = false;
            for (ClassElement ce : new ArrayList<>(batch.values())) {
                if (!isResolvable(ce, batch)) {
                    batch.remove(ce.getClassName());
                    removed = true;
                }
            }
        }
        for (String name : batch.keySet()) {
            pending.remove(name);
        }
        if (!pending.isEmpty()) {
            logger.error("Deployments without their super classes or relation targets: {}", pending.keySet());
        }
        if (!batch.isEmpty()) {
            deploy(new ArrayList<>(batch.values()));
        }
    }

    private boolean isResolvable(ClassElement ce, Map<String, ClassElement> batch) {
        if (!isKnown(ce.getSuperClassName(), batch)) {
            return false;
        }
        for (RelationElement re : ce.getRelationElements()) {
            if (!isKnown(re.getRelationType(), batch)) {
                return false;
            }
        }
        return true;
    }

    private boolean isKnown(String className, Map<String, ClassElement> batch) {
        return className == null || deployed.containsKey(className) || batch.containsKey(className);
    }

    /**
     * Deploys a set of classes that refer only to each other and to classes deployed before.
     */
    private void deploy(List<ClassElement> batch) {
        DescriptionManagerInternal descriptionManager = getEngineImpl().getDescriptionManagerInternal();
        MappingManagerInternal mappingManager = getEngineImpl().getMappingManagerInternal();

        // 1. class descriptions with their attributes
        List<ClassDescriptionImpl> descriptions = new ArrayList<>();
        for (ClassElement ce : batch) {
            ClassDescriptionImpl cd = createClassDescription(ce);
            deployed.put(ce.getClassName(), cd);
            descriptions.add(cd);
        }

        // 2. class hierarchy
        for (int i = 0; i < batch.size(); i++) {
            String superClassName = batch.get(i).getSuperClassName();
            if (superClassName != null) {
                ClassDescriptionImpl cd = descriptions.get(i);
                ClassDescriptionImpl superClass = deployed.get(superClassName);
                cd.setSuperclassDescription(superClass);
                superClass.addSubclassDescription(cd);
            }
        }
        // objects are created through a constructor taking the primary key class, so a sub class
        // without a key class of its own takes that of its super class
        for (ClassDescriptionImpl cd : descriptions) {
            for (ClassDescription current = cd; cd.getPrimaryKeyClass() == null && current != null;
                            current = current.getSuperclassDescription()) {
                if (current.getPrimaryKeyClass() != null) {
                    cd.setPrimaryKeyClass(current.getPrimaryKeyClass());
                }
            }
        }

        // 3. relations, then their inverse relations, which may belong to classes of this batch
        for (int i = 0; i < batch.size(); i++) {
            for (RelationElement re : batch.get(i).getRelationElements()) {
                descriptions.get(i).addRelationDescription(createRelationDescription(descriptions.get(i), re));
            }
        }
        for (int i = 0; i < batch.size(); i++) {
            for (RelationElement re : batch.get(i).getRelationElements()) {
                if (re.getInverseRelationName() != null) {
                    RelationDescriptionImpl rd = (RelationDescriptionImpl) descriptions.get(i)
                                    .getRelationDescription(re.getRelationName());
                    RelationDescription inverse = rd.getTargetDescription()
                                    .getRelationDescription(re.getInverseRelationName());
                    if (inverse == null) {
                        throw new ORMException("Inverse relation '" + re.getInverseRelationName() + "' of relation '"
                                        + re.getRelationName() + "' not found in class '" + re.getRelationType() + "'.");
                    }
                    rd.setInverseRelationDescription(inverse);
                }
            }
        }
        // sub classes first: where classes share a key class, the key then leads to the most
        // general of them
        List<ClassDescriptionImpl> byDepth = new ArrayList<>(descriptions);
        byDepth.sort((a, b) -> getDepth(b) - getDepth(a));
        for (ClassDescriptionImpl cd : byDepth) {
            descriptionManager.addClassDescription(cd);
            getEngineImpl().getMonitoringManagerInternal().addClassMonitor(cd);
        }

        // 4. tables and attribute mappings of the classes with a table
        List<ClassMappingImpl> mappings = new ArrayList<>();
        for (ClassDescriptionImpl cd : descriptions) {
            if (cd.getTableName() != null) {
                ClassMappingImpl cm = createClassMapping(cd, descriptionManager);
                mappingManager.addClassMapping(cm);
                mappings.add(cm);
            }
        }

        // 5. relation mappings: of the new classes to all mapped targets, and of the classes
        // deployed before to the new classes
        for (ClassMappingImpl cm : mappings) {
            for (RelationDescription rd : getRelationDescriptions(cm.getClassDescription())) {
                for (ClassMapping target : mappingManager.getClassMappings(rd.getTargetDescription())) {
                    if (target != null) {
                        addRelationMapping(cm, rd, target);
                    }
                }
            }
        }
        for (ClassMapping source : new ArrayList<>(mappingManager.getClassMappings())) {
            if (mappings.contains(source)) {
                continue;
            }
            for (RelationDescription rd : getRelationDescriptions(source.getClassDescription())) {
                for (ClassMappingImpl target : mappings) {
                    if (isSelfOrSubclass(target.getClassDescription(), rd.getTargetDescription())) {
                        addRelationMapping((ClassMappingImpl) source, rd, target);
                    }
                }
            }
        }

        // 6. factories, which read the complete descriptions
        for (ClassDescriptionImpl cd : descriptions) {
            if (cd.getFactoryClass() != null) {
                getEngineImpl().addPersistentObjectFactory(cd.getPersistentClass(), createFactory(cd));
            }
        }
        logger.debug("{} persistent classes deployed.", descriptions.size());
    }

    @SuppressWarnings("unchecked")
    private ClassDescriptionImpl createClassDescription(ClassElement ce) {
        ClassDescriptionImpl cd = new ClassDescriptionImpl();
        cd.setPersistentClass((Class<ORMObject>) ClassUtils.getClass(ce.getClassName()));
        if (ce.getPrimaryKeyClassName() != null) {
            cd.setPrimaryKeyClass((Class<ORMObjectKey>) ClassUtils.getClass(ce.getPrimaryKeyClassName()));
        }
        if (ce.getAlternateKeyClassName() != null) {
            cd.setAlternateKeyClass((Class<ORMObjectAlternateKey>) ClassUtils.getClass(ce.getAlternateKeyClassName()));
        }
        if (ce.getFactoryClassName() != null) {
            cd.setFactoryClass((Class<ORMObjectFactory>) ClassUtils.getClass(ce.getFactoryClassName()));
        }
        cd.setAbstract(ce.isAbstract());
        // in upper case, as the database's dictionary keeps the unquoted name of the table that the
        // DDL makes, and as the program compares the name with the dictionary's (USER_OBJECTS)
        cd.setTableName(ce.getTableName() == null ? null : ce.getTableName().toUpperCase(Locale.ROOT));
        cd.setCachingPolicy(getReferenceType(ce.getReferenceType(), ReferenceType.SOFT));
        cd.setExtraData(ce.getExtraData());
        cd.setPrimaryKeyExtraData(ce.getPrimaryKeyExtraData());
        cd.setIndexExtraData(ce.getIndexExtraData());

        for (AttributeElement ae : ce.getAttributeElements()) {
            AttributeDescriptionImpl ad = new AttributeDescriptionImpl(cd);
            AttributeType type = AttributeType.getAttributeType(ae.getAttributeType());
            ad.setAttributeName(ae.getAttributeName());
            ad.setAttributeType(type);
            ad.setAttributeHandler(createAttributeHandler(ae, type));
            ad.setColumnName(ae.getColumnName());
            ad.setColumnType(ColumnType.getColumnType(ae.getColumnType()));
            ad.setCachingPolicy(getReferenceType(ae.getReferenceType(), ReferenceType.STRONG));
            // the primary key class of the class is set above, the key accessors need it
            ad.setPrimaryKey(ae.isPrimaryKey());
            ad.setForeignKey(ae.isForeignKey());
            ad.setSearchable(ae.isSearchable());
            ad.setOCA(ae.isOCA());
            ad.setRequired(ae.isRequired());
            ad.setLazy(ae.isLazy());
            ad.setTimestamp(ae.isTimestamp());
            ad.setDefaultValue(ae.getDefaultValue() != null ? convert(ae.getDefaultValue(), type)
                            : type.getDefaultValue());
            ad.setExtraData(ae.getExtraData());
            cd.addAttributeDescription(ad);
        }
        return cd;
    }

    /**
     * The reference type of the given name. Without one, objects are cached softly, as the cache
     * manager does for any other type, and the loaded attributes and relations of an object are
     * kept as long as the object.
     */
    private ReferenceType getReferenceType(String name, ReferenceType defaultType) {
        return name == null ? defaultType : ReferenceType.getReferenceType(name);
    }

    private AttributeHandler createAttributeHandler(AttributeElement ae, AttributeType type) {
        if (ae.getAttributeHandler() == null) {
            return getEngine().getJDBCManager().getAttributeHandler(type.getType());
        }
        try {
            return (AttributeHandler) ClassUtils.getClass(ae.getAttributeHandler()).getDeclaredConstructor()
                            .newInstance();
        } catch (ReflectiveOperationException ex) {
            throw new ORMException("Attribute handler '" + ae.getAttributeHandler() + "' can not be created.", ex);
        }
    }

    /**
     * Converts the default value of an attribute, as written in the descriptor, to the attribute's
     * type.
     */
    private Object convert(String value, AttributeType type) {
        Class<?> clazz = type.getType();
        if (clazz.isPrimitive()) {
            clazz = type.getDefaultValue().getClass();
        }
        if (clazz == String.class) {
            return value;
        }
        if (clazz == Character.class) {
            return Character.valueOf(value.charAt(0));
        }
        if (clazz == BigDecimal.class) {
            return new BigDecimal(value);
        }
        try {
            return clazz.getMethod("valueOf", String.class).invoke(null, value);
        } catch (ReflectiveOperationException ex) {
            throw new ORMException("Default value '" + value + "' does not suit type '" + type.getTypeName() + "'.", ex);
        }
    }

    private RelationDescriptionImpl createRelationDescription(ClassDescriptionImpl cd, RelationElement re) {
        ClassDescriptionImpl target = deployed.get(re.getRelationType());
        RelationDescriptionImpl rd = new RelationDescriptionImpl(cd);
        rd.setRelationName(re.getRelationName());
        rd.setTargetDescription(target);
        rd.setCardinality(Cardinality.getCardinality(re.getCardinality()));
        rd.setDeleteAction(DeleteAction.getDeleteAction(re.getDeleteAction()));
        rd.setCachingPolicy(getReferenceType(re.getReferenceType(), ReferenceType.STRONG));
        rd.setLazy(re.isLazy());
        for (ForeignKeyElement fke : re.getForeignKeyElements()) {
            ForeignKeyDescriptionImpl fk = new ForeignKeyDescriptionImpl(rd);
            fk.setSourceAttributeDescription(getAttribute(cd, fke.getSourceAttributeName()));
            fk.setTargetAttributeDescription(getAttribute(target, fke.getTargetAttributeName()));
            rd.addForeignKeyDescription(fk);
        }
        return rd;
    }

    private AttributeDescription getAttribute(ClassDescription cd, String name) {
        AttributeDescription ad = cd.getAttributeDescription(name);
        if (ad == null) {
            throw new ORMException("Attribute '" + name + "' not found in class '" + cd.getPersistentClass().getName()
                            + "'.");
        }
        return ad;
    }

    /**
     * Creates the mapping of a class with a table: every attribute of the class and of its super
     * classes gets a column of that table.
     */
    private ClassMappingImpl createClassMapping(ClassDescriptionImpl cd, DescriptionManagerInternal descriptionManager) {
        TableDescriptionImpl table = (TableDescriptionImpl) descriptionManager.getTableDescription(cd.getTableName());
        if (table == null) {
            table = new TableDescriptionImpl();
            table.setTableName(cd.getTableName());
            table.setExtraData(cd.getExtraData());
            table.setPrimaryKeyExtraData(cd.getPrimaryKeyExtraData());
            table.setIndexExtraData(cd.getIndexExtraData());
            descriptionManager.addTableDescription(table);
        }
        ClassMappingImpl cm = new ClassMappingImpl();
        cm.setClassDescription(cd);
        cm.setTableDescription(table);

        List<ClassDescription> hierarchy = new ArrayList<>();
        for (ClassDescription current = cd; current != null; current = current.getSuperclassDescription()) {
            hierarchy.add(0, current);
        }
        for (ClassDescription current : hierarchy) {
            for (AttributeDescription ad : current.getAttributeDescriptions()) {
                ColumnDescription column = table.getColumnDescription(ad.getColumnName());
                if (column == null) {
                    ColumnDescriptionImpl c = new ColumnDescriptionImpl(table);
                    c.setColumnName(ad.getColumnName());
                    c.setColumnType(ad.getColumnType());
                    c.setPrimaryKey(ad.isPrimaryKey());
                    c.setForeignKey(ad.isForeignKey());
                    c.setSearchable(ad.isSearchable());
                    c.setOCA(ad.isOCA());
                    c.setRequired(ad.isRequired());
                    c.setExtraData(ad.getExtraData());
                    table.addColumnDescription(c);
                    column = c;
                }
                AttributeMappingImpl am = new AttributeMappingImpl(cm);
                am.setAttributeDescription(ad);
                am.setColumnDescription(column);
                cm.addAttributeMapping(am);
            }
        }
        cm.initializeAlternateKeyMappings();
        return cm;
    }

    /**
     * The relations of a class and of its super classes.
     */
    private List<RelationDescription> getRelationDescriptions(ClassDescription cd) {
        List<RelationDescription> relations = new ArrayList<>();
        for (ClassDescription current = cd; current != null; current = current.getSuperclassDescription()) {
            relations.addAll(current.getRelationDescriptions());
        }
        return relations;
    }

    private int getDepth(ClassDescription cd) {
        int depth = 0;
        for (ClassDescription current = cd.getSuperclassDescription(); current != null;
                        current = current.getSuperclassDescription()) {
            depth++;
        }
        return depth;
    }

    private boolean isSelfOrSubclass(ClassDescription cd, ClassDescription ancestor) {
        for (ClassDescription current = cd; current != null; current = current.getSuperclassDescription()) {
            if (current == ancestor) {
                return true;
            }
        }
        return false;
    }

    private void addRelationMapping(ClassMappingImpl source, RelationDescription rd, ClassMapping target) {
        RelationMappingImpl rm = new RelationMappingImpl(source);
        rm.setRelationDescription(rd);
        rm.setTargetMapping(target);
        for (ForeignKeyDescription fk : rd.getForeignKeyDescriptions()) {
            ForeignKeyMappingImpl fkm = new ForeignKeyMappingImpl(rm);
            fkm.setForeignKeyDescription(fk);
            fkm.setSourceAttributeMapping(source.getAttributeMapping(fk.getSourceAttributeDescription().getAttributeName()));
            fkm.setTargetAttributeMapping(target.getAttributeMapping(fk.getTargetAttributeDescription().getAttributeName()));
            rm.addForeignKeyMapping(fkm);
        }
        source.addRelationMapping(rm);
    }

    private ORMObjectFactory createFactory(ClassDescriptionImpl cd) {
        try {
            return cd.getFactoryClass().getConstructor(ORMEngine.class, ClassDescription.class)
                            .newInstance(getEngine(), cd);
        } catch (ReflectiveOperationException ex) {
            throw new ORMException("Factory '" + cd.getFactoryClass().getName() + "' can not be created.", ex);
        }
    }

    private ORMEngineImpl getEngineImpl() {
        return (ORMEngineImpl) getEngine();
    }
}

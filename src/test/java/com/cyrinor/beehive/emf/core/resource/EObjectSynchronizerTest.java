/*
 * Builds a small dynamic Ecore package in a static initializer. Node has a string name, a single
 * containment child, a many-valued containment children and a plain reference ref, and SubNode
 * extends Node. Each test builds a live tree and a reloaded tree with node, calls
 * EObjectSynchronizer.synchronize with the reloaded tree as source and the live tree as target,
 * then checks the live tree. The first test needs a child whose class changed to end in the live
 * tree as a SubNode named "new". The second needs a reference between reloaded siblings to end
 * pointing at the live sibling.
 */
package com.cyrinor.beehive.emf.core.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.jupiter.api.Test;

/**
 * A reloaded model (source) is synchronized into the live model (target) in place.
 */
class EObjectSynchronizerTest
{
    private static final EcoreFactory F = EcoreFactory.eINSTANCE;
    /**
     * Both classes and all four features are created here and wired up in the static block below,
     * before any test runs.
     */
    private static final EClass NODE = F.createEClass();
    private static final EClass SUB_NODE = F.createEClass();
    private static final EAttribute NAME = F.createEAttribute();
    private static final EReference CHILD = F.createEReference();
    private static final EReference CHILDREN = F.createEReference();
    private static final EReference REF = F.createEReference();

    static
    {
        EPackage p = F.createEPackage();
        p.setName("sync");
        p.setNsURI("urn:sync");
        NODE.setName("Node");
        SUB_NODE.setName("SubNode");
        // SubNode inherits all four features, so it can fill the child slot that is typed Node.
        SUB_NODE.getESuperTypes().add(NODE);
        NAME.setName("name");
        NAME.setEType(EcorePackage.Literals.ESTRING);
        CHILD.setName("child");
        CHILD.setEType(NODE);
        // Containment makes the child owned by its parent, so it belongs to the tree being
        // synchronized.
        CHILD.setContainment(true);
        CHILDREN.setName("children");
        CHILDREN.setEType(NODE);
        CHILDREN.setContainment(true);
        // An upper bound of -1 means unbounded, so eGet returns a list the tests add to.
        CHILDREN.setUpperBound(-1);
        // Not a containment, so ref is a cross-reference to a node held elsewhere in the tree.
        REF.setName("ref");
        REF.setEType(NODE);
        NODE.getEStructuralFeatures().add(NAME);
        NODE.getEStructuralFeatures().add(CHILD);
        NODE.getEStructuralFeatures().add(CHILDREN);
        NODE.getEStructuralFeatures().add(REF);
        p.getEClassifiers().add(NODE);
        p.getEClassifiers().add(SUB_NODE);
    }

    private static EObject node(EClass eClass, String name)
    {
        // EcoreUtil.create makes a dynamic instance of the given class, with its name set from the
        // argument.
        EObject node = EcoreUtil.create(eClass);
        node.eSet(NAME, name);
        return node;
    }

    @Test
    void aSingleChildOfAnotherClassIsReplacedByACopy()
    {
        EObject live = node(NODE, "root");
        live.eSet(CHILD, node(NODE, "old"));
        EObject reloaded = node(NODE, "root");
        reloaded.eSet(CHILD, node(SUB_NODE, "new"));

        EObjectSynchronizer.synchronize(reloaded, live);

        EObject child = (EObject)live.eGet(CHILD);
        // The live child must now be of class SubNode and carry the reloaded name "new".
        assertSame(SUB_NODE, child.eClass());
        assertEquals("new", child.eGet(NAME));
    }

    @Test
    void aReferenceToAnObjectInAnotherSubtreePointsIntoTheLiveModel()
    {
        EObject live = node(NODE, "root");
        @SuppressWarnings("unchecked")
        List<EObject> liveChildren = (List<EObject>)live.eGet(CHILDREN);
        liveChildren.add(node(NODE, "a"));
        liveChildren.add(node(NODE, "b"));
        EObject reloaded = node(NODE, "root");
        @SuppressWarnings("unchecked")
        List<EObject> reloadedChildren = (List<EObject>)reloaded.eGet(CHILDREN);
        reloadedChildren.add(node(NODE, "a"));
        reloadedChildren.add(node(NODE, "b"));
        // In the reloaded tree, a refers to its sibling b.
        reloadedChildren.get(0).eSet(REF, reloadedChildren.get(1));

        EObjectSynchronizer.synchronize(reloaded, live);

        // assertSame checks identity: ref must point at the live b, not at the reloaded copy.
        assertSame(liveChildren.get(1), liveChildren.get(0).eGet(REF));
    }
}

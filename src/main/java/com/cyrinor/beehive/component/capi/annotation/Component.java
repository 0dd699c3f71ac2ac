package com.cyrinor.beehive.component.capi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation marks a class as a component class and makes it known to the
 * component engine. This means if a class will be annotated with
 * &#064;Component, the component engine automatically reads the attributes for
 * this class like implementation and factory name. This is the alternative for
 * this two methods, which you can write down in the component.xml. Both will
 * produce the same result!<br/>
 * Following an example how you can replace the descriptor by annotations.
 * <p/>
 * <code>
 * The old descriptor as it looks in services
 * with Requirements for another Component and contracts:
 * ...
 * &lt;contract name="InterfaceXY" type="path.to.InterfaceXY"/&gt;
 * <br/>
 * &lt;implementation name="ServiceImpl" type="path.to.ServiceImpl" contracts="InterfaceXY"&gt;
 * &lt;wiringTo name="helperImpl" property="helper" required="false"/&gt;
 * &lt;/implementation&gt;
 * ...
 * </code>
 * <p/>
 * <code>
 * The new descriptor as it looks in services
 * with Requirements for another Component and contracts:
 * ...
 * &#064;Component(type="ServiceImpl")
 * public class ServiceImpl implements InterfaceXY
 * &#064;Requirement(name="helper", required=false, type=path.to.InterfaceZZ.class, many=false)
 * ...
 * </code>
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Component {

    /**
     * The name of the implementation you want your component to have
     *
     * @return name of the implementation
     */
    public String type();

    /**
     * The factory name that should be used by the component engine when
     * creating the according component instance
     *
     * @return name of the factory
     */
    public String factoryName() default "AnnotationFactory";

}

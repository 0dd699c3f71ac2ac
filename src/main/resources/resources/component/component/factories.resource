# The component factories (name = class), named by the factory attribute of an implementation
# (JavaBeanFactory when none is given); the annotation reader names its factory by its class name.
JavaBeanFactory = com.cyrinor.beehive.component.internal.deployment.JavaBeanComponentFactory
GenericFactory = com.cyrinor.beehive.component.internal.deployment.GenericComponentFactory
com.cyrinor.beehive.component.internal.deployment.AnnotationComponentFactory

# The readers of component definitions (alias = class), looked up by ComponentEngine.loadElements:
# "xml" reads the *.component files of a cartridge's components folder, "annotation" the class list
# resources/<cartridge>/component/annotation-components.resource.
xml = com.cyrinor.beehive.component.internal.jxb.ComponentJAXBDescriptor
annotation = com.cyrinor.beehive.component.internal.annotation.AnnotationComponentDescriptor

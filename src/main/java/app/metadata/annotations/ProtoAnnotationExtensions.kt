/*
 * Groups an ExtensionRegistryLite with the protobuf GeneratedExtension handles that read
 * annotation lists from each kind of Kotlin metadata element. These elements are constructors,
 * classes, functions, properties and their getters, setters and fields, enum entries, value
 * parameters, types and type parameters. Each extension is typed by the ProtoBuf message it
 * extends, so a reader must choose the one that matches the element it is decoding. It also
 * carries a package-name extension on ProtoBuf.Package that yields an Int. A compile-time value
 * extension on ProtoBuf.Property yields an annotation argument value.
 */
package app.metadata.annotations

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite.GeneratedExtension

/**
 * The class only stores its constructor values. The registry must be supplied when parsing
 * metadata messages, or their extension fields stay unrecognised. Five handles are nullable:
 * extraFunctionAnnotation, propertyFieldAnnotation, delegatedPropertyAnnotation and
 * lateinitPropertyAnnotation. Callers must null-check these before reading with them. The rest are
 * always present.
 */
open class ProtoAnnotationExtensions(val extensionRegistry: ExtensionRegistryLite,
                                      val packageFqName: GeneratedExtension<ProtoBuf.Package, Int>,
                                      val constructorAnnotation: GeneratedExtension<ProtoBuf.Constructor, List<ProtoBuf.Annotation>>,
                                      val classAnnotation: GeneratedExtension<ProtoBuf.Class, List<ProtoBuf.Annotation>>,
                                      val functionAnnotation: GeneratedExtension<ProtoBuf.Function, List<ProtoBuf.Annotation>>,
                                      val extraFunctionAnnotation:GeneratedExtension<ProtoBuf.Function, List<ProtoBuf.Annotation>>?,
                                      val propertyAnnotation: GeneratedExtension<ProtoBuf.Property, List<ProtoBuf.Annotation>>,
                                      val propertyGetterAnnotation: GeneratedExtension<ProtoBuf.Property, List<ProtoBuf.Annotation>>,
                                      val  propertySetterAnnotation: GeneratedExtension<ProtoBuf.Property, List<ProtoBuf.Annotation>>,
                                      val  propertyFieldAnnotation: GeneratedExtension<ProtoBuf.Property, List<ProtoBuf.Annotation>>?,
                                      val  delegatedPropertyAnnotation: GeneratedExtension<ProtoBuf.Property, List<ProtoBuf.Annotation>>?,
                                      val  lateinitPropertyAnnotation: GeneratedExtension<ProtoBuf.Property, List<ProtoBuf.Annotation>>?,
                                      val enumEntryAnnotation: GeneratedExtension<ProtoBuf.EnumEntry, List<ProtoBuf.Annotation>>,
                                      val  compileTimeValue: GeneratedExtension<ProtoBuf.Property, ProtoBuf.Annotation.Argument.Value>,
                                      val  parameterAnnotation: GeneratedExtension<ProtoBuf.ValueParameter, List<ProtoBuf.Annotation>>,
                                      val  typeAnnotation: GeneratedExtension<ProtoBuf.Type, List<ProtoBuf.Annotation>>,
                                      val  typeParameterAnnotation: GeneratedExtension<ProtoBuf.TypeParameter, List<ProtoBuf.Annotation>>) {
}

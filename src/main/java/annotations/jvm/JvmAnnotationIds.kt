package annotations.jvm

import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.descriptors.T_2
import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNames
import kotlin.reflect.jvm.internal.impl.load.java.s_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.p_2
import kotlin.reflect.jvm.internal.impl.name.ClassId

/**
 * Utility singleton class to help working with JVM annotations.
 */
object JvmAnnotationIds {

  /**
   * Repeatable annotation name wrapped as a top-level ClassId for comparison with other ClassIds.
   */
  val repeatableAnnotationId: ClassId = ClassId.topLevel(JvmAnnotationNames.REPEATABLE_ANNOTATION)

  /** ClassIds of JVM annotations. */
  val jvmAnnotationClassIds: Set<ClassId> =
    listOf(
        JvmAnnotationNames.a,
        JvmAnnotationNames.k,
        JvmAnnotationNames.l,
        JvmAnnotationNames.d,
        JvmAnnotationNames.f,
        JvmAnnotationNames.i
    )
    .map(ClassId::topLevel)
    .toSet()

  /**
   * @return true if one of the class annotations of [klass] is the marker annotation given by
   *     [s_2]
   */
  fun hasMarkerAnnotation(klass: p_2): Boolean {
    // A mutable box lets the visitor report a match back to this call after the visit ends.
    val found = Ref.BooleanRef()

    // Each class annotation visited passes its ClassId to MarkerAnnotationFinder.c.
    klass.c(MarkerAnnotationFinder(found), null)
    return found.element
  }

  /** Sets [found] when a visited class annotation is the marker annotation given by [s_2]. */
  private class MarkerAnnotationFinder(private val found: Ref.BooleanRef) :
      p_2.c_2 {
    override fun a() {}

    override fun c(
        classId: ClassId,
        source: T_2,
    ): p_2.a_2? {
      // The flag only ever moves to true, so later non-matching annotations cannot clear an
      // earlier match.
      if (classId == s_2.a.a()) {
        found.element = true
      }
      return null
    }
  }
}

/*
 * Declares, without state or code, the queries and conversions a type checker runs over marker
 * types: bounds, arguments, parameters, variance, nullability, special kinds and equality. An
 * implementation must supply every method, and it also inherits equalSimpleTypes. Many operations
 * come in variants that differ only in the marker type they accept or return, so callers pick one
 * by the static type they hold. Methods with nullable results need a null check before use.
 */
package app.typecheck

import kotlin.reflect.jvm.internal.impl.types.TypeCheckerState
import kotlin.reflect.jvm.internal.impl.types.model.CaptureStatus
import kotlin.reflect.jvm.internal.impl.types.model.TypeVariance

interface TypeSystemContext : TypeEqualityChecker {
    fun captureStatus(type: SimpleTypeTag): CaptureStatus
    /**
     * Reads variance from a type argument; getParameterVariance reads it from a type parameter,
     * and both return TypeVariance, the type VarianceMapper produces.
     */
    fun getVariance(argument: TypeArgumentMarker): TypeVariance
    fun withNullabilityFlexible(type: TypeBoundsMarker, nullable: Boolean): TypeBoundsMarker
    fun getTypeBound(argument: TypeArgumentMarker): TypeBoundsMarker
    fun isNotNullableFlexible(type: TypeBoundsMarker): Boolean
    fun getParameterVariance(parameter: TypeParameterMarker): TypeVariance
    fun isError(type: KotlinTypeMarker): Boolean
    fun asFlexibleKind(type: FlexibleTypeMarker): FlexibleKindMarker?
    fun asDefinitelyNotNull(type: FlexibleTypeMarker): DefinitelyNotNullMarker?
    fun typeConstructorOf(type: SimpleTypeMarker): TypeConstructorMarker

    fun isRawType(type: KotlinTypeMarker): Boolean
    fun asCapturedTypeMarker(type: SimpleTypeMarker): CapturedTypeMarker?

    fun isDynamic(type: SimpleTypeTag): Boolean
    fun isNullableCaptured(type: SimpleTypeTag): Boolean

    fun isStarProjection(argument: TypeArgumentMarker): Boolean
    fun isIntegerLiteralType(type: SimpleTypeMarker): Boolean


    fun isSimpleIntersection(type: SimpleTypeMarker): Boolean
    fun typeParameterFor(type: KotlinTypeMarker): TypeParameterMarker?
    fun typeOfCapture(type: CapturedTypeArgumentMarker): TypeArgumentMarker
    fun isClassType(type: KotlinTypeMarker): Boolean
    fun captureWith(type: SimpleTypeMarker, status: CaptureStatus): SimpleTypeMarker?
    fun isTypeVariableStub(type: TypeBoundsMarker): Boolean
    fun isStubType(type: SimpleTypeMarker): Boolean
    fun getArgument(type: TypeConstructorMarker, index: Int): TypeArgumentMarker
    /**
     * Accepts any KotlinTypeMarker, whereas supertypesOf accepts only a SimpleTypeMarker; both
     * return collections of TypeBoundsMarker.
     */
    fun possibleSupertypes(type: KotlinTypeMarker): Collection<TypeBoundsMarker>
    fun withoutCaptured(type: SimpleTypeMarker): SimpleTypeMarker
    fun isPrimitiveType(type: TypeBoundsMarker): Boolean
    fun isTypeVariable(type: TypeBoundsMarker): Boolean
    fun getParametersCount(type: TypeConstructorMarker): Int
    fun isAnyType(type: SimpleTypeMarker): Boolean
    fun isNothingBound(type: TypeBoundsMarker): Boolean
    /**
     * Returns a KotlinTypeMarker; lowerBoundSimpleOf and lowerBoundSimple instead return
     * SimpleTypeMarker, from a TypeBoundsMarker and a FlexibleTypeMarker respectively.
     */
    fun lowerBoundOf(type: TypeBoundsMarker): KotlinTypeMarker
    /**
     * Takes any TypeBoundsMarker, while upperBoundOf takes only a FlexibleTypeMarker; both return
     * a SimpleTypeMarker.
     */
    fun upperBoundSimple(type: TypeBoundsMarker): SimpleTypeMarker
    fun captureTypeBound(type: CapturedTypeMarker): SimpleTypeMarker
    /**
     * The list itself is nullable, so callers must handle null as well as an empty list.
     */
    fun intersectTypes(type: SimpleTypeMarker, other: KotlinTypeMarker): List<SimpleTypeMarker>?
    fun upperBoundOf(type: FlexibleTypeMarker): SimpleTypeMarker
    fun intersectionOf(types: List<TypeBoundsMarker>): TypeBoundsMarker
    /**
     * This nullable conversion is the only shown route from SimpleTypeMarker to the SimpleTypeTag
     * that captureStatus, isDynamic and asCapturedType require.
     */
    fun asSimpleType(type: SimpleTypeMarker): SimpleTypeTag?


    fun asSimpleTypeOrNull(type: TypeBoundsMarker): SimpleTypeMarker?
    fun asCapturedType(type: SimpleTypeTag): CapturedTypeArgumentMarker
    fun supertypesOf(type: SimpleTypeMarker): Collection<TypeBoundsMarker>
    fun asTypeArgument(type: TypeBoundsMarker): TypeArgumentMarker
    fun typeParameterOfVariant(type: KotlinTypeVariantMarker): TypeParameterMarker?
    fun isNullableType(type: KotlinTypeMarker): Boolean
    fun lowerBoundSimpleOf(type: TypeBoundsMarker): SimpleTypeMarker
    fun lowerBoundSimple(type: FlexibleTypeMarker): SimpleTypeMarker
    fun getParameters(type: KotlinTypeMarker): List<TypeParameterMarker>
    fun isDefinitelyNotNull(type: TypeBoundsMarker): Boolean
    fun typeDepth(type: KotlinTypeMarker): Int
    fun argumentsCount(type: TypeBoundsMarker): Int
    fun unwrapFlexible(type: SimpleTypeTag): TypeBoundsMarker?
    fun isNothing(type: KotlinTypeMarker): Boolean
    fun upperBoundsOf(type: TypeParameterMarker): List<TypeBoundsMarker>
    fun asKotlinType(type: SimpleTypeMarker): KotlinTypeMarker
    fun isEqualToParameter(parameter: TypeParameterMarker, type: KotlinTypeMarker?): Boolean
    fun getArgumentOfSimple(type: SimpleTypeMarker, index: Int): TypeArgumentMarker?
    fun withNullabilityOf(type: SimpleTypeMarker, nullable: Boolean): SimpleTypeMarker
    fun getParameterAt(type: KotlinTypeMarker, index: Int): TypeParameterMarker
    fun getArgumentAt(type: TypeBoundsMarker, index: Int): TypeArgumentMarker
    fun isIntersection(type: SimpleTypeMarker): Boolean
    fun isNothingSimple(type: SimpleTypeMarker): Boolean
    fun isCapturedStub(type: TypeBoundsMarker): Boolean
    fun makeDefinitelyNotNull(type: TypeBoundsMarker): TypeBoundsMarker
    fun isCapturedType(type: TypeBoundsMarker): Boolean
    /**
     * Compares general KotlinTypeMarker values, while the inherited equalSimpleTypes compares two
     * SimpleTypeMarker values.
     */
    fun equalTypes(a: KotlinTypeMarker, b: KotlinTypeMarker): Boolean
    fun isDynamicMarker(type: TypeBoundsMarker): Boolean
    fun isMarkedNullable(type: KotlinTypeMarker): Boolean
    fun getArguments(type: TypeBoundsMarker): List<TypeArgumentMarker>
    /**
     * Returns the nested b_2 type from the reflection library's internal TypeCheckerState, tying
     * implementations to that package.
     */
    fun typeCheckerStateFor(type: SimpleTypeMarker): TypeCheckerState.b_2
    fun isInlineClass(type: KotlinTypeMarker): Boolean
    fun asFlexibleType(type: TypeBoundsMarker): FlexibleTypeMarker?
    fun isSpecialBound(type: TypeBoundsMarker): Boolean
    fun isSpecialSimpleType(type: SimpleTypeMarker): Boolean
}

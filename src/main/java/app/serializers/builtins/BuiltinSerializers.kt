/*
 * Gives callers b_2 values for Kotlin builtin types, mostly as extensions on a type's companion,
 * so a call reads Int.intCompanionSerializer(). Nearly every function returns a member read from
 * an imported object: a for single values and c for arrays. listSerializer, mapSerializer and
 * nullableSerializer instead build their result from the b_2 values passed in. No state is kept
 * here.
 */
package app.serializers.builtins

import X8.b_2
import b9.B0_2
import b9.C0_2
import b9.E0_2
import b9.F0_2
import b9.F_2
import b9.G_2
import b9.H0_2
import b9.I0_2
import b9.J_2
import b9.K0_2
import b9.L0_2
import b9.M0_2
import b9.N0_2
import b9.O_2
import b9.P_2
import b9.W_2
import b9.X_2
import b9.f_2
import b9.h_2
import b9.i_2
import b9.k_2
import b9.l_2
import b9.o_2
import b9.p_2
import b9.t_2
import b9.u0_2
import b9.u_2
import b9.v0_2
import b9.v_2
import b9.w0_2
import b9.y_2
import b9.z_2
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

public fun Int.Companion.intCompanionSerializer(): b_2<Int> = G_2.a

public fun Long.Companion.longCompanionSerializer(): b_2<Long> = P_2.a

public fun Short.Companion.shortCompanionSerializer(): b_2<Short> = v0_2.a

public fun String.Companion.stringCompanionSerializer(): b_2<String> = w0_2.a

public fun kotlin.time.a_2.a_3.durationSerializer(): b_2<kotlin.time.a_2> = v_2.a

/**
 * Callers must opt in to ExperimentalUuidApi as well, since the annotation carries over to every
 * use.
 */
@ExperimentalUuidApi
public fun Uuid.Companion.uuidSerializer(): b_2<Uuid> = N0_2.a

public fun booleanArraySerializer(): b_2<BooleanArray> = h_2.c

public fun byteArraySerializer(): b_2<ByteArray> = k_2.c

public fun charArraySerializer(): b_2<CharArray> = o_2.c

public fun doubleArraySerializer(): b_2<DoubleArray> = t_2.c

public fun floatArraySerializer(): b_2<FloatArray> = y_2.c

public fun intArraySerializer(): b_2<IntArray> = F_2.c

/**
 * The element serializer governs each item, so a List<String?> needs
 * String.stringCompanionSerializer().nullableSerializer() as the argument.
 */
public fun <T> listSerializer(elementSerializer: b_2<T>): b_2<List<T>> =
    f_2(elementSerializer)

public fun longArraySerializer(): b_2<LongArray> = O_2.c

/**
 * Keys and values each use their own serializer, so Map<String, Int> would pass
 * String.stringCompanionSerializer() and Int.intCompanionSerializer().
 */
public fun <K, V> mapSerializer(
    keySerializer: b_2<K>,
    valueSerializer: b_2<V>,
): b_2<Map<K, V>> = J_2(
    keySerializer = keySerializer,
    valueSerializer = valueSerializer,
)

public fun nothingSerializer(): b_2<Nothing> = W_2.a

public fun shortArraySerializer(): b_2<ShortArray> = u0_2.c

/**
 * Each of the four unsigned array functions needs an ExperimentalUnsignedTypes opt-in at the call
 * site.
 */
@ExperimentalUnsignedTypes
public fun ubyteArraySerializer(): b_2<kotlin.q_2> = B0_2.c

@ExperimentalUnsignedTypes
public fun ushortArraySerializer(): b_2<kotlin.x_2> = K0_2.c

@ExperimentalUnsignedTypes
public fun uintArraySerializer(): b_2<kotlin.s_2> = E0_2.c

@ExperimentalUnsignedTypes
public fun ulongArraySerializer(): b_2<kotlin.u_2> = H0_2.c

// Wraps the serializer so it accepts null, unless its descriptor is already nullable
@Suppress("UNCHECKED_CAST")
public fun <T: Any> b_2<T>.nullableSerializer(): b_2<T?> =
    if (!descriptor.b()) X_2(this) else this as b_2<T?>

public fun kotlin.p_2.a_2.ubyteCompanionSerializer(): b_2<kotlin.p_2> = C0_2.a

public fun kotlin.r_2.a_2.uintCompanionSerializer(): b_2<kotlin.r_2> = F0_2.a

public fun kotlin.t_2.a_2.ulongCompanionSerializer(): b_2<kotlin.t_2> = I0_2.a

public fun kotlin.w_2.a_2.ushortCompanionSerializer(): b_2<kotlin.w_2> = L0_2.a

/**
 * Extends the Unit object itself rather than a companion, and reads member b instead of a.
 */
public fun Unit.unitSerializer(): b_2<Unit> = M0_2.b

/**
 * Boolean, Byte, Char, Double and Float follow the same companion extension pattern as Int and
 * Long above.
 */
public fun Boolean.Companion.booleanCompanionSerializer(): b_2<Boolean> =
    i_2.a

public fun Byte.Companion.byteCompanionSerializer(): b_2<Byte> =
    l_2.a

public fun Char.Companion.charCompanionSerializer(): b_2<Char> =
    p_2.a

public fun Double.Companion.doubleCompanionSerializer(): b_2<Double> =
    u_2.a

public fun Float.Companion.floatCompanionSerializer(): b_2<Float> =
    z_2.a

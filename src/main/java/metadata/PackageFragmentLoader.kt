/*
 * Reads a version header, then parses the rest of the same stream as a package fragment only when
 * that version is compatible; `use` closes the stream in either case.
 */
package metadata

import java.io.InputStream
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite

fun InputStream.load() : Pair<ProtoBuf.PackageFragment?, VersionNumbers> = use {
    val version = VersionNumbers.read(it)
    val value = if (version.isCompatibleWithCurrent()){
        val registry = ExtensionRegistryLite.d()
        ProtocolExtensions.registerAll(registry)
        ProtoBuf.PackageFragment.parseFrom(it, registry)
    }else{
        null
    }
    Pair(value, version)
}

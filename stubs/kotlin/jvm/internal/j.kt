// Stand-in for the Kotlin runtime's base class of function references: it keeps the reference's
// arity, owner, name, JVM signature and flags. JDK types only, since Robolectric loads `kotlin.`
// classes outside its sandbox.
package kotlin.jvm.internal

open class j(
    @JvmField val arity: Int,
    @JvmField val owner: Class<*>,
    @JvmField val name: String,
    @JvmField val signature: String,
    @JvmField val flags: Int
)

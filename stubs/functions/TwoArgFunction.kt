// Stand-in for the runtime's two-argument function interface that function references implement.
package functions

interface TwoArgFunction : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any?
}

// Stand-in for the document database's write.
package mutation

abstract class Mutation

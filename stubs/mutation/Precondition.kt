// Stand-in for the document database's write precondition.
package mutation

class Precondition

// Stand-in for the document database's field mask.
package mutation

class FieldMask

// Stand-in for the document database's document value.
package model

class ObjectValue

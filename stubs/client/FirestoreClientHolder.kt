// Stand-in for the document database's client.
package client

class FirestoreClientHolder

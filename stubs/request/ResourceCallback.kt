// Stand-in for the image loader's callback for a loaded resource.
package request

interface ResourceCallback

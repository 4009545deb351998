// Stand-in for the image loader's engine job that owns a callback.
package engine

interface JobOwner

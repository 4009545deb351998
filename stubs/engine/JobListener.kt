// Stand-in for the image loader's listener for the end of a load job.
package engine

interface JobListener

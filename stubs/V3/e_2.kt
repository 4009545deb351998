// Stand-in for the crash reporter's input handed to settings transforms.
package V3

class e_2

/*
 * Declares an empty marker interface, with no members or type parameters.
 */
package b.e

interface b_2

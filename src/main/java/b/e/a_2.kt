/*
 * Declares an empty generic marker interface with one type parameter R.
 */
package b.e

interface a_2<R>

/*
 * Declares an empty class that has no state and no methods.
 */
package pro.maximus.atlasfamily.util

class GoogleAuth {
}

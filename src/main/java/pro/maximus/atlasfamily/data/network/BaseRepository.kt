/*
 * An abstract class with no members; it only names a common supertype.
 */
package pro.maximus.atlasfamily.data.network

abstract class BaseRepository

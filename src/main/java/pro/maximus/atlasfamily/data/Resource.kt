package pro.maximus.atlasfamily.data

/**
 * A server result for the screens: the data on success, or the message to show on an error.
 */
class Resource<T>(val status: Status, val data: T?, val message: String?) {

    /**
     * UNIT is the state before any load, so a screen can tell "nothing yet" apart from an error.
     */
    enum class Status { SUCCESS, ERROR, NO_INTERNET, UNIT }

    companion object {
        fun <T> success(data: T): Resource<T> = Resource(Status.SUCCESS, data, null)

        /**
         * An error can still carry data, so content loaded earlier can stay on screen.
         */
        fun <T> error(message: String?, data: T? = null): Resource<T> = Resource(Status.ERROR, data, message)

        fun <T> noInternet(message: String?, data: T? = null): Resource<T> = Resource(Status.NO_INTERNET, data, message)

        /** Nothing loaded yet. */
        fun <T> unit(): Resource<T> = Resource(Status.UNIT, null, null)
    }
}

package pro.maximus.atlasfamily.data.model

/**
 * One cart line; the whole cart of every place is kept in Hawk, each line tagged with its place.
 */
data class CartItem(val product: Dish, var qnt: Int, val placeId: Int)

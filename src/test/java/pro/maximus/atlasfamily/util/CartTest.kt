/*
 * Tests the cart helpers. They keep a separate cart for each place id set with savePlaceId, keep
 * lines in the order the dishes were added, and are cleared by logOut apart from the tutorial
 * flag.
 */
package pro.maximus.atlasfamily.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import pro.maximus.atlasfamily.AppTestBase
import pro.maximus.atlasfamily.data.model.Dish

class CartTest : AppTestBase() {
    private val soup = Dish(1, "Soup", profit_price = 50f)
    private val tea = Dish(2, "Tea", profit_price = 20f)

    @Test
    fun eachPlaceKeepsItsOwnCart() {
        savePlaceId(1)
        addToCart(soup)
        addToCart(tea)
        savePlaceId(2)
        assertFalse(isDishInCart(soup))
        addToCart(soup)

        assertEquals(listOf(soup), getCartItems().map { it.product })
        savePlaceId(1)
        assertEquals(listOf(soup, tea), getCartItems().map { it.product })
        assertTrue(isDishInCart(tea))
    }

    @Test
    fun quantityChangesAndRemovalTouchOnlyThatLine() {
        savePlaceId(3)
        addToCart(soup)
        addToCart(tea)
        // Only the second line's qnt changes, so the first line stays at 1.
        changeCartList(getCartItems()[1].copy(qnt = 4))
        assertEquals(listOf(1, 4), getCartItems().map { it.qnt })

        deleteCartItem(getCartItems()[0])
        assertEquals(listOf(tea to 4), getCartItems().map { it.product to it.qnt })
        cleanCurrentPlaceCart()
        assertTrue(getCartItems().isEmpty())
    }

    @Test
    fun logOutKeepsOnlyTheTutorialFlag() {
        saveTutorialShown(true)
        addToCart(soup)
        // logOut must empty the cart but keep isTutorialShown true.
        logOut()
        assertTrue(getCartItems().isEmpty())
        assertTrue(isTutorialShown())
    }
}

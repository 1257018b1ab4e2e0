/*
 * Builds the Epoxy models for one dish in order: its description, one ingredient row per
 * ingredient keyed by list index, then its total weight. A null dish produces no models.
 */
package pro.maximus.atlasfamily.ui.menu

import com.airbnb.epoxy.TypedEpoxyController
import pro.maximus.atlasfamily.data.model.Dish
import pro.maximus.atlasfamily.ui.menu.model.dishDescription
import pro.maximus.atlasfamily.ui.menu.model.ingredient
import pro.maximus.atlasfamily.ui.menu.model.totalWeight

class DishController : TypedEpoxyController<Dish>() {
    override fun buildModels(data: Dish?) {
        data?.let { dish ->
            dishDescription {
                id("description")
                dish(dish)
            }
            // If the ingredient list is null, the ingredient rows are skipped but the total weight
            // is still shown.
            dish.ingredients?.let {
                it.forEachIndexed { index, ingredient ->
                    ingredient {
                        id(index)
                        ingredient(ingredient)
                    }
                }
            }
            totalWeight {
                id("totalWeight")
                totalWeight(dish.weight)
            }

        }
    }
}

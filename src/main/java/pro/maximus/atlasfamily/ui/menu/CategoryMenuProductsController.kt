/*
 * Turns a paged list of dishes into product rows, adds an empty-state row when a build has no
 * models, and passes a tapped dish to the callback supplied by the fragment.
 */
package pro.maximus.atlasfamily.ui.menu

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.paging.PagedListEpoxyController
import pro.maximus.atlasfamily.data.model.Dish
import pro.maximus.atlasfamily.ui.menu.model.DishesEmptyModel_
import pro.maximus.atlasfamily.ui.menu.model.MenuCategoryProductModel_

class CategoryMenuProductsController(
    private val onProductClickListener: (Dish) -> Unit
) : PagedListEpoxyController<Dish>() {

    override fun addModels(models: List<EpoxyModel<*>>) {
        // With no item models, the placeholder row is the only model built.
        if (models.isEmpty()) {
            DishesEmptyModel_().id("emptyDishes").addTo(this)
        }
        super.addModels(models)
    }

    override fun buildItemModel(currentPosition: Int, item: Dish?): EpoxyModel<*> {
        return MenuCategoryProductModel_()
            .id(item?.id ?: currentPosition)
            .dish(item)
            .onClick(OnModelClickListener { model, parentView, clickedView, position ->
                onProductClickListener(model.dish() ?: return@OnModelClickListener)
            })
    }
}

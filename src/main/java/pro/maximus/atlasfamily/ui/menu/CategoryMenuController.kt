/*
 * Builds one Epoxy model per MenuCategory, keyed by category id, and reports clicks by adapter
 * position, which matches the index in the list given to the controller because each category
 * yields exactly one model.
 */
package pro.maximus.atlasfamily.ui.menu

import com.airbnb.epoxy.TypedEpoxyController
import pro.maximus.atlasfamily.data.model.MenuCategory
import pro.maximus.atlasfamily.ui.menu.model.menuCategory

class CategoryMenuController(
    private val onCategoryClickListener: (Int) -> Unit
) : TypedEpoxyController<List<MenuCategory>>() {

    override fun buildModels(data: List<MenuCategory>) {
        data.forEach {
            menuCategory {
                id(it.id)
                menuCategory(it)
                onClick { _, _, _, position -> onCategoryClickListener.invoke(position) }
            }
        }
    }
}

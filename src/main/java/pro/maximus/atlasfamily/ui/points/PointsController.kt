/*
 * Builds the points list from a paged list of Bonus items. Each item becomes an operation model
 * with its list position as id. An empty-state model is added when the list yields no models.
 */
package pro.maximus.atlasfamily.ui.points

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.paging.PagedListEpoxyController
import pro.maximus.atlasfamily.data.model.Bonus
import pro.maximus.atlasfamily.ui.points.model.PointsEmptyModel_
import pro.maximus.atlasfamily.ui.points.model.PointsOperationModel_

class PointsController : PagedListEpoxyController<Bonus>() {


    override fun addModels(models: List<EpoxyModel<*>>) {
        // For an empty list, only the empty model with its fixed id is shown.
        if (models.isEmpty()) {
            PointsEmptyModel_().apply {
                id("emptyPoints")
            }.addTo(this)
        }
        super.addModels(models)
    }

    override fun buildItemModel(currentPosition: Int, item: Bonus?): EpoxyModel<*> {
        // A null item is passed to the model as it is, which is how paged placeholders are built.
        return PointsOperationModel_()
            .id(currentPosition)
            .bonus(item)
    }

}

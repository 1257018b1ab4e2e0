/*
 * Builds one Epoxy model per bonus type and passes the clicked model's bonus type to the callback
 * given at construction.
 */
package pro.maximus.atlasfamily.ui.points

import com.airbnb.epoxy.TypedEpoxyController
import pro.maximus.atlasfamily.data.model.BonusType
import pro.maximus.atlasfamily.ui.points.model.PointsGetInfoModel_

class PointsGetInfoController(val onBonusTypeClicked: (BonusType) -> Unit) : TypedEpoxyController<List<BonusType>>() {

    override fun buildModels(data: List<BonusType>?) {
        // Ids are list positions; a null list builds no models.
        data?.forEachIndexed { i, bonusType ->
            PointsGetInfoModel_()
                .id(i)
                .bonusType(bonusType)
                .onClick { model, _, _, _ ->
                    model.bonusType()?.let { onBonusTypeClicked.invoke(it) }
                }
                .addTo(this)
        }
    }

}

/*
 * Each function adds one row to the receiving controller: it creates the generated model, runs the
 * caller's lambda on it to set the id and attributes, then adds it. Rows appear in the order the
 * functions are called.
 */
package pro.maximus.atlasfamily.ui.points.model

import com.airbnb.epoxy.EpoxyController

// Extensions for programmatically building EpoxyModels from a Controller

fun EpoxyController.pointsOperation(modelInitializer: PointsOperationModelBuilder.() -> Unit) {
    PointsOperationModel_().apply { modelInitializer() }.addTo(this)
}

fun EpoxyController.pointsGetInfo(modelInitializer: PointsGetInfoModelBuilder.() -> Unit) {
    PointsGetInfoModel_().apply { modelInitializer() }.addTo(this)
}

fun EpoxyController.pointsInfo(modelInitializer: PointsInfoModelBuilder.() -> Unit) {
    PointsInfoModel_().apply { modelInitializer() }.addTo(this)
}

fun EpoxyController.pointsEmpty(modelInitializer: PointsEmptyModelBuilder.() -> Unit) {
    PointsEmptyModel_().apply { modelInitializer() }.addTo(this)
}

/*
 * Kotlin DSL helpers for an EpoxyController. Each one creates the generated model subclass, runs
 * the caller's lambda on it through the builder interface to set its id and attributes, and then
 * adds it to the controller. They are meant to be called while the controller builds its models.
 */
package pro.maximus.atlasfamily.ui.menu.model

import com.airbnb.epoxy.EpoxyController

fun EpoxyController.menuCategory(modelInitializer: MenuCategoryModelBuilder.() -> Unit) {
  MenuCategoryModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.ingredient(modelInitializer: IngredientModelBuilder.() -> Unit) {
  IngredientModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.menuCategoryProduct(modelInitializer: MenuCategoryProductModelBuilder.() -> Unit) {
  MenuCategoryProductModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.totalWeight(modelInitializer: TotalWeightModelBuilder.() -> Unit) {
  TotalWeightModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.dishDescription(modelInitializer: DishDescriptionModelBuilder.() -> Unit) {
  DishDescriptionModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.dishesEmpty(modelInitializer: DishesEmptyModelBuilder.() -> Unit) {
  DishesEmptyModel_().apply(modelInitializer).addTo(this)
}

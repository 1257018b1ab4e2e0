package pro.maximus.atlasfamily.ui.points.model;

import pro.maximus.atlasfamily.data.model.Bonus;

/**
 * Fluent builder for PointsOperationModel_, as the Kotlin extension in EpoxyModelKotlinExtensions.kt receives it.
 */
public interface PointsOperationModelBuilder {
  PointsOperationModelBuilder id(Number... ids);

  /**
   * Sets the bonus shown and returns the builder for chaining.
   */
  PointsOperationModelBuilder bonus(Bonus bonus);
}

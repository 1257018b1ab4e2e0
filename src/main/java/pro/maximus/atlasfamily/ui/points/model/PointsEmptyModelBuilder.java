package pro.maximus.atlasfamily.ui.points.model;

/**
 * Fluent builder for PointsEmptyModel_, as the Kotlin extension in EpoxyModelKotlinExtensions.kt receives it.
 */
public interface PointsEmptyModelBuilder {
  /**
   * A string key is the only way to identify this model.
   */
  PointsEmptyModelBuilder id(CharSequence key);
}

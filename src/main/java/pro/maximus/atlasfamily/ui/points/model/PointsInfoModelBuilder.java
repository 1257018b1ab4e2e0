package pro.maximus.atlasfamily.ui.points.model;

import android.view.View;

import com.airbnb.epoxy.OnModelClickListener;

/**
 * Fluent builder for PointsInfoModel_, as the Kotlin extension in EpoxyModelKotlinExtensions.kt receives it.
 */
public interface PointsInfoModelBuilder {
  PointsInfoModelBuilder id(Number... ids);

  /**
   * Either numbers or a string key can identify the model; both forms return the builder.
   */
  PointsInfoModelBuilder id(CharSequence key);

  PointsInfoModelBuilder pointsCnt(Integer pointsCnt);

  PointsInfoModelBuilder onClick(OnModelClickListener<PointsInfoModel_, PointsInfoModel.Holder> onClick);

  PointsInfoModelBuilder onClick(View.OnClickListener onClick);
}

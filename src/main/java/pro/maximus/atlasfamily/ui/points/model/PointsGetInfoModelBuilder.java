package pro.maximus.atlasfamily.ui.points.model;

import android.view.View;

import com.airbnb.epoxy.OnModelClickListener;

import pro.maximus.atlasfamily.data.model.BonusType;

/**
 * Fluent builder for PointsGetInfoModel_, as the Kotlin extension in EpoxyModelKotlinExtensions.kt receives it.
 */
public interface PointsGetInfoModelBuilder {
  PointsGetInfoModelBuilder id(Number... ids);

  PointsGetInfoModelBuilder bonusType(BonusType bonusType);

  /**
   * Two click overloads: the model-aware one receives this model and its holder, the plain one
   * only the view.
   */
  PointsGetInfoModelBuilder onClick(OnModelClickListener<PointsGetInfoModel_, PointsGetInfoModel.Holder> onClick);

  PointsGetInfoModelBuilder onClick(View.OnClickListener onClick);
}

/*
 * Declares the chainable setters for the total-weight row model. Each returns the builder, so
 * calls can be strung together, and TotalWeightModel_ implements all of them by returning itself.
 * Apart from identity, layout and span settings, the only content setter is totalWeight, which
 * takes a string. The four listener setters are typed to the concrete model and its Holder, so
 * each callback receives both.
 */
package pro.maximus.atlasfamily.ui.menu.model;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface TotalWeightModelBuilder {

  TotalWeightModelBuilder id(long id);

  TotalWeightModelBuilder id(long id1, long id2);

  TotalWeightModelBuilder id(CharSequence key);

  TotalWeightModelBuilder id(CharSequence key, long id1);

  /**
   * The varargs forms build one id from several keys or numbers. TotalWeightModel_ hands them
   * straight to the base model.
   */
  TotalWeightModelBuilder id(CharSequence key, CharSequence... otherKeys);

  TotalWeightModelBuilder id(Number... ids);

  TotalWeightModelBuilder layout(int layoutRes);

  TotalWeightModelBuilder spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  TotalWeightModelBuilder totalWeight(String totalWeight);

  TotalWeightModelBuilder onBind(
      OnModelBoundListener<TotalWeightModel_, TotalWeightModel.Holder> listener);

  TotalWeightModelBuilder onUnbind(
      OnModelUnboundListener<TotalWeightModel_, TotalWeightModel.Holder> listener);

  TotalWeightModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TotalWeightModel_, TotalWeightModel.Holder> listener);

  TotalWeightModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<TotalWeightModel_, TotalWeightModel.Holder> listener);
}

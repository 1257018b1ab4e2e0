package pro.maximus.atlasfamily.ui.about.model;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import pro.maximus.atlasfamily.data.model.PlaceInformation;

/**
 * A Epoxy-generated builder interface to use with {@link PlaceDescriptionModel_}.
 */
public interface PlaceDescriptionModelBuilder {
  /**
   * Set an id for this model.
   */
  PlaceDescriptionModelBuilder id(long id);

  /**
   * Set an id for this model.
   */
  PlaceDescriptionModelBuilder id(long id, long id2);

  /**
   * Set an id for this model.
   */
  PlaceDescriptionModelBuilder id(CharSequence id);

  /**
   * Set an id for this model.
   */
  PlaceDescriptionModelBuilder id(CharSequence id, long id2);

  /**
   * Set an id for this model.
   */
  PlaceDescriptionModelBuilder id(CharSequence id, CharSequence... otherIds);

  /**
   * Set an id for this model.
   */
  PlaceDescriptionModelBuilder id(Number... ids);

  /**
   * Set the layout for this model.
   */
  PlaceDescriptionModelBuilder layout(int layoutRes);

  /**
   * Add a modification listener for when this model is bound.
   */
  PlaceDescriptionModelBuilder onBind(
      OnModelBoundListener<PlaceDescriptionModel_, PlaceDescriptionModel.Holder> listener);

  /**
   * Add a modification listener for when this model is unbound.
   */
  PlaceDescriptionModelBuilder onUnbind(
      OnModelUnboundListener<PlaceDescriptionModel_, PlaceDescriptionModel.Holder> listener);

  /**
   * Add a modification listener for when the state of the model's visibility
   * changes.  This is called when the model becomes fully visible, partially visible, or
   * invisible.
   */
  PlaceDescriptionModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<PlaceDescriptionModel_, PlaceDescriptionModel.Holder> listener);

  /**
   * Add a modification listener for when the model's visibility changes.  This is called whenever
   * partial visibility's percentage changes, and is useful for tracking if items are seen by a
   * user.
   */
  PlaceDescriptionModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<PlaceDescriptionModel_, PlaceDescriptionModel.Holder> listener);

  /**
   * Set the override for the amount of spans for this model.
   */
  PlaceDescriptionModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  /**
   * Sets the place data the description model displays; the other builder methods come from the
   * Epoxy base model, this one is specific to PlaceDescriptionModel.
   */
  PlaceDescriptionModelBuilder placeInfo(PlaceInformation placeInfo);
}

package pro.maximus.atlasfamily.ui.about.model;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * A Epoxy-generated builder interface to use with {@link EventsModel_}.
 */
public interface EventsModelBuilder {
  /**
   * Set an id for this model.
   */
  EventsModelBuilder id(long id);

  /**
   * Set an id for this model.
   */
  EventsModelBuilder id(long id, long id2);

  /**
   * Set an id for this model.
   */
  EventsModelBuilder id(CharSequence id);

  /**
   * Set an id for this model.
   */
  EventsModelBuilder id(CharSequence id, long id2);

  /**
   * Set an id for this model.
   */
  EventsModelBuilder id(CharSequence id, CharSequence... otherIds);

  /**
   * Set an id for this model.
   */
  EventsModelBuilder id(Number... ids);

  /**
   * Set the layout for this model.
   */
  EventsModelBuilder layout(int layoutRes);

  /**
   * Add a modification listener for when this model is bound.
   */
  EventsModelBuilder onBind(
      OnModelBoundListener<EventsModel_, EventsModel.Holder> listener);

  /**
   * Add a modification listener for when this model is unbound.
   */
  EventsModelBuilder onUnbind(
      OnModelUnboundListener<EventsModel_, EventsModel.Holder> listener);

  /**
   * Add a modification listener for when the state of the model's visibility
   * changes.  This is called when the model becomes fully visible, partially visible, or
   * invisible.
   */
  EventsModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EventsModel_, EventsModel.Holder> listener);

  /**
   * Add a modification listener for when the model's visibility changes.  This is called whenever
   * partial visibility's percentage changes, and is useful for tracking if items are seen by a
   * user.
   */
  EventsModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<EventsModel_, EventsModel.Holder> listener);

  /**
   * Set an OnClickListener on the view.
   */
  EventsModelBuilder onClick(OnModelClickListener<EventsModel_, EventsModel.Holder> listener);

  /**
   * Set an OnClickListener on the view.
   */
  EventsModelBuilder onClick(View.OnClickListener listener);

  /**
   * Set the override for the amount of spans for this model.
   */
  EventsModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);
}

/*
 * Adds listener storage and chainable setters to EventsModel so a controller can configure the
 * events item fluently and then add it. Every setter that changes state calls onMutation first, so
 * Epoxy can reject changes to a model already added to a controller. addTo records the model's
 * state, and the pre- and post-bind hooks check that state against what was recorded. The bound,
 * unbound and visibility listeners run from the matching lifecycle callbacks, while click
 * listeners are stored on the parent through setOnClick. equals and hashCode look only at whether
 * each listener is set, not at which listener it is.
 */
package pro.maximus.atlasfamily.ui.about.model;

import android.view.View;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

import pro.maximus.atlasfamily.R;

/**
 * Generated file. Do not modify! */
public class EventsModel_ extends EventsModel implements GeneratedModel<EventsModel.Holder>, EventsModelBuilder {
  /**
   * Called from handlePostBind after each bind; null means no callback. The three fields below
   * follow the same rule for unbind and the two visibility callbacks.
   */
  private OnModelBoundListener<EventsModel_, EventsModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<EventsModel_, EventsModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<EventsModel_, EventsModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<EventsModel_, EventsModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after super.addTo so the model is already registered when its current state is recorded
    // for the later "has not changed" checks.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final EventsModel.Holder object,
      final int position) {
    // Fails with this message if the model was changed after addTo but before binding. The
    // position is passed so the message can identify the item.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final EventsModel.Holder object, int position) {
    // The user listener runs before the check below, so a listener that mutates the model during
    // bind is also reported.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public EventsModel_ onBind(
      OnModelBoundListener<EventsModel_, EventsModel.Holder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(EventsModel.Holder object) {
    // The parent's unbind runs first, and the listener sees the holder afterwards.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public EventsModel_ onUnbind(
      OnModelUnboundListener<EventsModel_, EventsModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      EventsModel.Holder object) {
    // The user listener is notified before the parent's own handling of the visibility state.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public EventsModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EventsModel_, EventsModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, EventsModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public EventsModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EventsModel_, EventsModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public EventsModel_ onClick(
      OnModelClickListener<EventsModel_, EventsModel.Holder> listener) {
    onMutation();
    // Passing null clears any click listener. Otherwise the model-aware listener is wrapped, so it
    // shares the same click slot as the View.OnClickListener overload and replaces whatever was
    // set there.
    if (listener == null) {
      super.setOnClick(null);
    } else {
      super.setOnClick(new WrappedEpoxyModelClickListener<>(listener));
    }
    return this;
  }

  @Override
  public EventsModel_ onClick(View.OnClickListener listener) {
    onMutation();
    super.setOnClick(listener);
    return this;
  }

  /**
   * Returns whatever was stored last, which may be a wrapper created by the model-aware onClick
   * overload rather than the object passed in.
   */
  public View.OnClickListener onClick() {
    return super.getOnClick();
  }

  /**
   * Each id and layout overload delegates to EpoxyModel and returns this typed as EventsModel_, so
   * calls can keep chaining through the builder interface.
   */
  @Override
  public EventsModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public EventsModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EventsModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EventsModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EventsModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public EventsModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public EventsModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EventsModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public EventsModel_ show() {
    super.show();
    return this;
  }

  @Override
  public EventsModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EventsModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected EventsModel.Holder createNewHolder() {
    // Builds a fresh holder each time Epoxy needs a new view holder for this model.
    return new EventsModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used unless layout() was called with a different resource.
    return R.layout.layout_about_place_events;
  }

  @Override
  public EventsModel_ reset() {
    // All four listeners and the click listener are cleared before the parent reset, leaving the
    // model with no callbacks attached.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setOnClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof EventsModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    EventsModel_ that = (EventsModel_) o;
    // Only null versus non-null is compared. Two models with different non-null listeners
    // therefore count as equal, so replacing a listener alone does not mark the item as changed.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((getOnClick() == null) != (that.getOnClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each set listener adds a 1 after a multiply by 31. With parent hash h and only the bound
    // listener set, the result is 31·h+1, then 961·h+31, 29791·h+961, 923521·h+29791, and finally
    // 28629151·h+923521, wrapping on int overflow.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getOnClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists only the click listener, then appends the parent's text.
    return "EventsModel_{"
        + "onClick=" + getOnClick()
        + "}"
        + super.toString();
  }
}

/*
 * Epoxy model for a slider row that carries an event count, an AdAdapter, a shared RecyclerView
 * pool and a click handler. It also holds four optional lifecycle listeners in private fields.
 * addTo records the model's hash, and handlePreBind and handlePostBind check that it is unchanged.
 * The bound listener runs inside handlePostBind before that check, and the unbound,
 * visibility-state and visibility listeners are called from the matching overrides. Equality takes
 * the event count by value, but the adapter, pool, click handler and listeners only by whether
 * they are set, so replacing those objects with new instances leaves hashCode unchanged.
 */
package pro.maximus.atlasfamily.ui.place.model;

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
import androidx.recyclerview.widget.RecyclerView;

import pro.maximus.atlasfamily.ui.place.AdAdapter;

/**
 * Epoxy model for the events slider, inflated from layout_slider. Setters call onMutation() so changes
 * made after addTo are reported.
 */
public class SliderModel_ extends SliderModel implements GeneratedModel<SliderModel.Holder>, SliderModelBuilder {
  /**
   * Called from handlePostBind with the model, holder and position once binding has run.
   */
  private OnModelBoundListener<SliderModel_, SliderModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  /**
   * Called from unbind after SliderModel's own unbind has run.
   */
  private OnModelUnboundListener<SliderModel_, SliderModel.Holder> onModelUnboundListener_epoxyGeneratedModel;
  /**
   * Receives the visibility state integer from onVisibilityStateChanged before the base method
   * runs.
   */
  private OnModelVisibilityStateChangedListener<SliderModel_, SliderModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  /**
   * Receives visible percentages and pixel sizes before the base onVisibilityChanged runs.
   */
  private OnModelVisibilityChangedListener<SliderModel_, SliderModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder, SliderModel.Holder dataBindingHolder,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final SliderModel.Holder object, int position) {
    // The bound listener fires before validation, so the check below catches any change the
    // listener makes to the hashed state.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public SliderModel_ onBind(
      OnModelBoundListener<SliderModel_, SliderModel.Holder> onModelBoundListener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(SliderModel.Holder holder) {
    // The base unbind runs first, so the listener sees the holder after SliderModel's unbind has
    // finished.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public SliderModel_ onUnbind(
      OnModelUnboundListener<SliderModel_, SliderModel.Holder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, SliderModel.Holder dataBindingHolder) {
    // Here the listener runs before the base method, the reverse of the order in unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, dataBindingHolder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, dataBindingHolder);
  }

  @Override
  public SliderModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<SliderModel_, SliderModel.Holder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, SliderModel.Holder dataBindingHolder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, dataBindingHolder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, dataBindingHolder);
  }

  @Override
  public SliderModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<SliderModel_, SliderModel.Holder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  /**
   * Integer, so for equality and hashing null is a distinct value from zero.
   */
  @Override
  public SliderModel_ eventsSize(Integer eventsSize) {
    onMutation();
    super.setEventsSize(eventsSize);
    return this;
  }

  @Override
  public SliderModel_ adapter(AdAdapter adapter) {
    onMutation();
    super.setAdapter(adapter);
    return this;
  }

  @Override
  public SliderModel_ pool(RecyclerView.RecycledViewPool pool) {
    onMutation();
    super.setPool(pool);
    return this;
  }

  @Override
  public SliderModel_ onClick(OnModelClickListener<SliderModel_, SliderModel.Holder> v) {
    onMutation();
    // Null clears the handler; otherwise the model-aware listener is wrapped into a
    // View.OnClickListener that hands it this model and its holder.
    if (v == null) {
      super.setOnClick(null);
    } else {
      super.setOnClick(new WrappedEpoxyModelClickListener<SliderModel_, SliderModel.Holder>(v));
    }
    return this;
  }

  @Override
  public SliderModel_ onClick(View.OnClickListener v) {
    onMutation();
    super.setOnClick(v);
    return this;
  }

  /**
   * Each id overload forwards to the base and only narrows the return type, so chained calls keep
   * reaching the slider setters.
   */
  @Override
  public SliderModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public SliderModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public SliderModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public SliderModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public SliderModel_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public SliderModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  /**
   * Sets a layout that takes the place of the default layout_slider from getDefaultLayout.
   */
  @Override
  public SliderModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  /**
   * Forwards the grid span callback to the base and returns this for chaining.
   */
  @Override
  public SliderModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  protected SliderModel.Holder createNewHolder() {
    return new SliderModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.layout_slider;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof SliderModel_)) return false;
    if (!super.equals(o)) return false;
    SliderModel_ that = (SliderModel_) o;
    // Listener fields are compared by presence only: models with different but non-null listeners
    // are equal.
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
    // The event count is the only field compared by value here; null counts match only each other.
    if (getEventsSize() != null ? !getEventsSize().equals(that.getEventsSize()) : that.getEventsSize() != null) {
      return false;
    }
    // Adapter and pool are compared by presence only, so giving the model a new adapter instance
    // neither makes it unequal nor changes its hash.
    if ((getAdapter() == null) != (that.getAdapter() == null)) {
      return false;
    }
    if ((getPool() == null) != (that.getPool() == null)) {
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
    // Example: with base hash 0, only the bound listener set and every other field null, the
    // result is 31^7 = 27512614111, which wraps in int arithmetic to 1742810335.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getEventsSize() != null ? getEventsSize().hashCode() : 0);
    result = 31 * result + (getAdapter() != null ? 1 : 0);
    result = 31 * result + (getPool() != null ? 1 : 0);
    result = 31 * result + (getOnClick() != null ? 1 : 0);
    return result;
  }
}

/*
 * Wraps TotalWeightModel as an Epoxy list item that carries one string, the total weight, plus
 * four optional lifecycle listeners, and every setter returns the model for chaining. When a
 * controller adds the model through addTo, debug validation records its hash. handlePreBind and
 * handlePostBind then check that the hash is unchanged, which is why equals and hashCode must
 * cover every field. Listeners run before the base callback on visibility changes and after it on
 * unbind. reset clears the listeners and the weight so the instance can be reused.
 */
package pro.maximus.atlasfamily.ui.menu.model;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import pro.maximus.atlasfamily.R;

public class TotalWeightModel_ extends TotalWeightModel implements GeneratedModel<TotalWeightModel.Holder>, TotalWeightModelBuilder {
  /**
   * Each listener field holds at most one callback, and null means none. equals only checks
   * whether each one is set, not which instance it is.
   */
  private OnModelBoundListener<TotalWeightModel_, TotalWeightModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<TotalWeightModel_, TotalWeightModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<TotalWeightModel_, TotalWeightModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<TotalWeightModel_, TotalWeightModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final TotalWeightModel.Holder dataBindingHolder, final int position) {
    // Runs before binding. If the hash differs from the one noted in addTo, the model was changed
    // after it was added, and the message reports this with the adapter position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final TotalWeightModel.Holder object, int position) {
    // The bound listener runs once the view is bound. The check that follows catches a listener or
    // bind code that changed the model during the bind.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public TotalWeightModel_ onBind(OnModelBoundListener<TotalWeightModel_, TotalWeightModel.Holder> listener) {
    // onMutation comes before the assignment, so a change to a model already added to a controller
    // is caught at the call rather than later at bind time.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(TotalWeightModel.Holder holder) {
    // The base unbind runs first, so the unbound listener sees the holder after the model's own
    // unbind work.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public TotalWeightModel_ onUnbind(OnModelUnboundListener<TotalWeightModel_, TotalWeightModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      TotalWeightModel.Holder holder) {
    // Here the listener runs before the base callback, which is the reverse of the order used in
    // unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public TotalWeightModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<TotalWeightModel_, TotalWeightModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, TotalWeightModel.Holder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public TotalWeightModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<TotalWeightModel_, TotalWeightModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public TotalWeightModel_ totalWeight(String totalWeight) {
    // Guarded by onMutation like the listener setters. A null weight is accepted, and equals and
    // hashCode treat null as an ordinary value.
    onMutation();
    super.setTotalWeight(totalWeight);
    return this;
  }

  public String totalWeight() {
    return super.getTotalWeight();
  }

  @Override
  public TotalWeightModel_ id(long id) {
    // Forwards to the base model and returns this, so a chain keeps the concrete TotalWeightModel_
    // type.
    super.id(id);
    return this;
  }

  @Override
  public TotalWeightModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TotalWeightModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TotalWeightModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TotalWeightModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public TotalWeightModel_ id(CharSequence key, long id1) {
    super.id(key, id1);
    return this;
  }

  @Override
  public TotalWeightModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TotalWeightModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public TotalWeightModel_ show() {
    super.show();
    return this;
  }

  @Override
  public TotalWeightModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TotalWeightModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected TotalWeightModel.Holder createNewHolder() {
    // Epoxy calls this to get a new, empty Holder for each view it creates.
    return new TotalWeightModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // This layout is used unless layout(int) sets another one.
    return R.layout.adapter_model_dish_total_weight;
  }

  @Override
  public TotalWeightModel_ reset() {
    // The listeners and the weight are cleared before super.reset, so the instance ends up as if
    // newly built.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setTotalWeight(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // instanceof rejects the plain TotalWeightModel and every other model type. super.equals then
    // covers the state held by the parent classes.
    if (!(o instanceof TotalWeightModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    TotalWeightModel_ that = (TotalWeightModel_) o;
    // Listeners are compared only by whether they are set. Replacing one listener with another
    // therefore leaves the models equal, and the swap alone does not trigger a rebind.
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
    // Null-safe weight comparison: two null weights are equal, but a null weight and a non-null
    // one are not.
    if (getTotalWeight() != null ? !getTotalWeight().equals(that.getTotalWeight()) : that.getTotalWeight() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Worked example: with super hash h, only the bound listener set and a null weight, the result
    // is (31h+1)*31^4. This is int arithmetic, where overflow only wraps.
    int result = super.hashCode();
    // Listeners add 1 when present and the weight adds its own hash, matching equals.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getTotalWeight() != null ? getTotalWeight().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // The weight is printed first, followed by the parent's toString.
    return "TotalWeightModel_{"
        + "totalWeight=" + getTotalWeight()
        + "}"
        + super.toString();
  }
}

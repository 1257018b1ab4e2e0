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
import pro.maximus.atlasfamily.data.model.Dish;

public class DishDescriptionModel_ extends DishDescriptionModel implements GeneratedModel<DishDescriptionModel.Holder>, DishDescriptionModelBuilder {
  private OnModelBoundListener<DishDescriptionModel_, DishDescriptionModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<DishDescriptionModel_, DishDescriptionModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<DishDescriptionModel_, DishDescriptionModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<DishDescriptionModel_, DishDescriptionModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final DishDescriptionModel.Holder dataBindingHolder, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final DishDescriptionModel.Holder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public DishDescriptionModel_ onBind(OnModelBoundListener<DishDescriptionModel_, DishDescriptionModel.Holder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(DishDescriptionModel.Holder holder) {
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public DishDescriptionModel_ onUnbind(OnModelUnboundListener<DishDescriptionModel_, DishDescriptionModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, DishDescriptionModel.Holder holder) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public DishDescriptionModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DishDescriptionModel_, DishDescriptionModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, DishDescriptionModel.Holder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public DishDescriptionModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<DishDescriptionModel_, DishDescriptionModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public DishDescriptionModel_ dish(Dish dish) {
    onMutation();
    super.setDish(dish);
    return this;
  }

  public Dish dish() {
    return super.getDish();
  }

  @Override
  public DishDescriptionModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public DishDescriptionModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public DishDescriptionModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public DishDescriptionModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public DishDescriptionModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public DishDescriptionModel_ id(CharSequence key, long id1) {
    super.id(key, id1);
    return this;
  }

  @Override
  public DishDescriptionModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public DishDescriptionModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public DishDescriptionModel_ show() {
    super.show();
    return this;
  }

  @Override
  public DishDescriptionModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public DishDescriptionModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected DishDescriptionModel.Holder createNewHolder() {
    return new DishDescriptionModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.adapter_model_description;
  }

  @Override
  public DishDescriptionModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setDish(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof DishDescriptionModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    DishDescriptionModel_ that = (DishDescriptionModel_) o;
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
    if (getDish() != null ? !getDish().equals(that.getDish()) : that.getDish() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getDish() != null ? getDish().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DishDescriptionModel_{"
        + "dish=" + getDish()
        + "}"
        + super.toString();
  }
}

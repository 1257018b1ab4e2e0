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
import pro.maximus.atlasfamily.data.model.Ingredient;

public class IngredientModel_ extends IngredientModel implements GeneratedModel<IngredientModel.Holder>, IngredientModelBuilder {
  private OnModelBoundListener<IngredientModel_, IngredientModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<IngredientModel_, IngredientModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<IngredientModel_, IngredientModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<IngredientModel_, IngredientModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final IngredientModel.Holder dataBindingHolder, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final IngredientModel.Holder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public IngredientModel_ onBind(OnModelBoundListener<IngredientModel_, IngredientModel.Holder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(IngredientModel.Holder holder) {
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public IngredientModel_ onUnbind(OnModelUnboundListener<IngredientModel_, IngredientModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, IngredientModel.Holder holder) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public IngredientModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<IngredientModel_, IngredientModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, IngredientModel.Holder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public IngredientModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<IngredientModel_, IngredientModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public IngredientModel_ ingredient(Ingredient ingredient) {
    onMutation();
    super.setIngredient(ingredient);
    return this;
  }

  public Ingredient ingredient() {
    return super.getIngredient();
  }

  @Override
  public IngredientModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public IngredientModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public IngredientModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public IngredientModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public IngredientModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public IngredientModel_ id(CharSequence key, long id1) {
    super.id(key, id1);
    return this;
  }

  @Override
  public IngredientModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public IngredientModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public IngredientModel_ show() {
    super.show();
    return this;
  }

  @Override
  public IngredientModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public IngredientModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected IngredientModel.Holder createNewHolder() {
    return new IngredientModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.adapter_model_dish_ingredient;
  }

  @Override
  public IngredientModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setIngredient(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof IngredientModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    IngredientModel_ that = (IngredientModel_) o;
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
    if (getIngredient() != null ? !getIngredient().equals(that.getIngredient()) : that.getIngredient() != null) {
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
    result = 31 * result + (getIngredient() != null ? getIngredient().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "IngredientModel_{"
        + "ingredient=" + getIngredient()
        + "}"
        + super.toString();
  }
}

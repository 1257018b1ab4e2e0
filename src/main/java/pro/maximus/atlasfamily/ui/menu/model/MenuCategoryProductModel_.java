package pro.maximus.atlasfamily.ui.menu.model;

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
import pro.maximus.atlasfamily.data.model.Dish;

public class MenuCategoryProductModel_ extends MenuCategoryProductModel implements GeneratedModel<MenuCategoryProductModel.Holder>, MenuCategoryProductModelBuilder {
  private OnModelBoundListener<MenuCategoryProductModel_, MenuCategoryProductModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<MenuCategoryProductModel_, MenuCategoryProductModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<MenuCategoryProductModel_, MenuCategoryProductModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<MenuCategoryProductModel_, MenuCategoryProductModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final MenuCategoryProductModel.Holder dataBindingHolder, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final MenuCategoryProductModel.Holder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public MenuCategoryProductModel_ onBind(OnModelBoundListener<MenuCategoryProductModel_, MenuCategoryProductModel.Holder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(MenuCategoryProductModel.Holder holder) {
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public MenuCategoryProductModel_ onUnbind(OnModelUnboundListener<MenuCategoryProductModel_, MenuCategoryProductModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, MenuCategoryProductModel.Holder holder) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public MenuCategoryProductModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MenuCategoryProductModel_, MenuCategoryProductModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, MenuCategoryProductModel.Holder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public MenuCategoryProductModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<MenuCategoryProductModel_, MenuCategoryProductModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public MenuCategoryProductModel_ onClick(OnModelClickListener<MenuCategoryProductModel_, MenuCategoryProductModel.Holder> onClick) {
    onMutation();
    if (onClick == null) {
      super.setOnClick(null);
    } else {
      super.setOnClick(new WrappedEpoxyModelClickListener<MenuCategoryProductModel_, MenuCategoryProductModel.Holder>(onClick));
    }
    return this;
  }

  @Override
  public MenuCategoryProductModel_ onClick(View.OnClickListener onClick) {
    onMutation();
    super.setOnClick(onClick);
    return this;
  }

  public View.OnClickListener onClick() {
    return super.getOnClick();
  }

  @Override
  public MenuCategoryProductModel_ dish(Dish dish) {
    onMutation();
    super.setDish(dish);
    return this;
  }

  public Dish dish() {
    return super.getDish();
  }

  @Override
  public MenuCategoryProductModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public MenuCategoryProductModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public MenuCategoryProductModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public MenuCategoryProductModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public MenuCategoryProductModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public MenuCategoryProductModel_ id(CharSequence key, long id1) {
    super.id(key, id1);
    return this;
  }

  @Override
  public MenuCategoryProductModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public MenuCategoryProductModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public MenuCategoryProductModel_ show() {
    super.show();
    return this;
  }

  @Override
  public MenuCategoryProductModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public MenuCategoryProductModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected MenuCategoryProductModel.Holder createNewHolder() {
    return new MenuCategoryProductModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.adapter_menu_category_product;
  }

  @Override
  public MenuCategoryProductModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setOnClick(null);
    super.setDish(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof MenuCategoryProductModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    MenuCategoryProductModel_ that = (MenuCategoryProductModel_) o;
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
    result = 31 * result + (getOnClick() != null ? 1 : 0);
    result = 31 * result + (getDish() != null ? getDish().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "MenuCategoryProductModel_{"
        + "onClick=" + getOnClick()
        + ", dish=" + getDish()
        + "}"
        + super.toString();
  }
}

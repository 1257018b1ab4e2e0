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
import pro.maximus.atlasfamily.data.model.MenuCategory;

public class MenuCategoryModel_ extends MenuCategoryModel implements GeneratedModel<MenuCategoryModel.Holder>, MenuCategoryModelBuilder {
  private OnModelBoundListener<MenuCategoryModel_, MenuCategoryModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<MenuCategoryModel_, MenuCategoryModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<MenuCategoryModel_, MenuCategoryModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<MenuCategoryModel_, MenuCategoryModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final MenuCategoryModel.Holder dataBindingHolder, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final MenuCategoryModel.Holder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public MenuCategoryModel_ onBind(OnModelBoundListener<MenuCategoryModel_, MenuCategoryModel.Holder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(MenuCategoryModel.Holder holder) {
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public MenuCategoryModel_ onUnbind(OnModelUnboundListener<MenuCategoryModel_, MenuCategoryModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, MenuCategoryModel.Holder holder) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public MenuCategoryModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MenuCategoryModel_, MenuCategoryModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, MenuCategoryModel.Holder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public MenuCategoryModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<MenuCategoryModel_, MenuCategoryModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public MenuCategoryModel_ menuCategory(MenuCategory menuCategory) {
    onMutation();
    super.setMenuCategory(menuCategory);
    return this;
  }

  public MenuCategory menuCategory() {
    return super.getMenuCategory();
  }

  @Override
  public MenuCategoryModel_ onClick(OnModelClickListener<MenuCategoryModel_, MenuCategoryModel.Holder> onClick) {
    onMutation();
    if (onClick == null) {
      super.setOnClick(null);
    } else {
      super.setOnClick(new WrappedEpoxyModelClickListener<MenuCategoryModel_, MenuCategoryModel.Holder>(onClick));
    }
    return this;
  }

  @Override
  public MenuCategoryModel_ onClick(View.OnClickListener onClick) {
    onMutation();
    super.setOnClick(onClick);
    return this;
  }

  public View.OnClickListener onClick() {
    return super.getOnClick();
  }

  @Override
  public MenuCategoryModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public MenuCategoryModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public MenuCategoryModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public MenuCategoryModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public MenuCategoryModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public MenuCategoryModel_ id(CharSequence key, long id1) {
    super.id(key, id1);
    return this;
  }

  @Override
  public MenuCategoryModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public MenuCategoryModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public MenuCategoryModel_ show() {
    super.show();
    return this;
  }

  @Override
  public MenuCategoryModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public MenuCategoryModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected MenuCategoryModel.Holder createNewHolder() {
    return new MenuCategoryModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.adapter_model_menu_category;
  }

  @Override
  public MenuCategoryModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setMenuCategory(null);
    super.setOnClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof MenuCategoryModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    MenuCategoryModel_ that = (MenuCategoryModel_) o;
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
    if (getMenuCategory() != null ? !getMenuCategory().equals(that.getMenuCategory()) : that.getMenuCategory() != null) {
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
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getMenuCategory() != null ? getMenuCategory().hashCode() : 0);
    result = 31 * result + (getOnClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "MenuCategoryModel_{"
        + "menuCategory=" + getMenuCategory()
        + ", onClick=" + getOnClick()
        + "}"
        + super.toString();
  }
}

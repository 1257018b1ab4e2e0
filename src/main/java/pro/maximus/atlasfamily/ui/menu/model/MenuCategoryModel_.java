/*
 * Epoxy list model for one menu category. Its setters call onMutation() before storing a value.
 * addTo records the model's state, and the pre-bind and post-bind hooks check that the state has
 * not changed since, using hashCode as the measure. The click listener is adapted into a
 * View.OnClickListener before it is stored, and it counts toward equality only by being set or not
 * set.
 */
package pro.maximus.atlasfamily.ui.menu.model;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

import pro.maximus.atlasfamily.R;
import pro.maximus.atlasfamily.data.model.MenuCategory;

public class MenuCategoryModel_ extends MenuCategoryModel implements GeneratedModel<MenuCategoryModel.Holder>, MenuCategoryModelBuilder {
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
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public MenuCategoryModel_ menuCategory(MenuCategory menuCategory) {
    onMutation();
    super.setMenuCategory(menuCategory);
    return this;
  }

  @Override
  public MenuCategoryModel_ onClick(OnModelClickListener<MenuCategoryModel_, MenuCategoryModel.Holder> onClick) {
    onMutation();
    // Passing null clears the click handler; otherwise the listener is wrapped, so a tap hands it
    // this model and its bound holder.
    if (onClick == null) {
      super.setOnClick(null);
    } else {
      super.setOnClick(new WrappedEpoxyModelClickListener<MenuCategoryModel_, MenuCategoryModel.Holder>(onClick));
    }
    return this;
  }

  @Override
  public MenuCategoryModel_ id(Number... ids) {
    super.id(ids);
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
    if (getMenuCategory() != null ? !getMenuCategory().equals(that.getMenuCategory()) : that.getMenuCategory() != null) {
      return false;
    }
    // Listeners have no useful equality, so only their presence is compared: replacing one set
    // listener with another leaves the models equal and the hash unchanged.
    if ((getOnClick() == null) != (that.getOnClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (getMenuCategory() != null ? getMenuCategory().hashCode() : 0);
    // Example: base hash 7, category hash 3 and a set listener give 31*(31*7+3)+1 = 6821.
    result = 31 * result + (getOnClick() != null ? 1 : 0);
    return result;
  }
}

/*
 * Epoxy list model for one dish inside a menu category. The dish and click setters call
 * onMutation() before they store a value. addTo records the model's state, and the bind hooks
 * compare the current state against that record through hashCode. dish() reads back the stored
 * dish.
 */
package pro.maximus.atlasfamily.ui.menu.model;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

import pro.maximus.atlasfamily.R;
import pro.maximus.atlasfamily.data.model.Dish;

public class MenuCategoryProductModel_ extends MenuCategoryProductModel implements GeneratedModel<MenuCategoryProductModel.Holder>, MenuCategoryProductModelBuilder {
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
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public MenuCategoryProductModel_ onClick(OnModelClickListener<MenuCategoryProductModel_, MenuCategoryProductModel.Holder> onClick) {
    onMutation();
    // Null clears the handler; any other listener is wrapped into a View.OnClickListener that
    // passes this model and its holder on a tap.
    if (onClick == null) {
      super.setOnClick(null);
    } else {
      super.setOnClick(new WrappedEpoxyModelClickListener<MenuCategoryProductModel_, MenuCategoryProductModel.Holder>(onClick));
    }
    return this;
  }

  @Override
  public MenuCategoryProductModel_ dish(Dish dish) {
    onMutation();
    super.setDish(dish);
    return this;
  }

  /**
   * Plain getter with no onMutation() call, so reading the dish after the model is added does not
   * trip validation.
   */
  public Dish dish() {
    return super.getDish();
  }

  @Override
  public MenuCategoryProductModel_ id(Number... ids) {
    super.id(ids);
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
    // Only the presence of a listener is compared, so two different set listeners count as equal.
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
    result = 31 * result + (getOnClick() != null ? 1 : 0);
    // Listener presence is mixed in before the dish, matching the order in equals. Example: base
    // 7, listener set and dish hash 3 give 31*(31*7+1)+3 = 6761.
    result = 31 * result + (getDish() != null ? getDish().hashCode() : 0);
    return result;
  }
}

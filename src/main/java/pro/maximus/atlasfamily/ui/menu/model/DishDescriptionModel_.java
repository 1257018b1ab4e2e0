/*
 * Epoxy model class for a dish description row. The dish and id setters return this for chaining,
 * the dish is stored through the parent's setter, and the row inflates adapter_model_description.
 * The pre- and post-bind hooks throw if the model changed after it was added to a controller.
 */
package pro.maximus.atlasfamily.ui.menu.model;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import pro.maximus.atlasfamily.R;
import pro.maximus.atlasfamily.data.model.Dish;

public class DishDescriptionModel_ extends DishDescriptionModel implements GeneratedModel<DishDescriptionModel.Holder>, DishDescriptionModelBuilder {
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
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public DishDescriptionModel_ dish(Dish dish) {
    // Throws once the model has been added to a controller, so the dish must be set while the
    // models are being built.
    onMutation();
    super.setDish(dish);
    return this;
  }

  @Override
  public DishDescriptionModel_ id(CharSequence key) {
    super.id(key);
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
    // The dish is compared with Dish.equals, which, for a data class, compares every constructor
    // property. Any changed field, even the price, makes Epoxy rebind the row.
    if (getDish() != null ? !getDish().equals(that.getDish()) : that.getDish() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (getDish() != null ? getDish().hashCode() : 0);
    return result;
  }
}

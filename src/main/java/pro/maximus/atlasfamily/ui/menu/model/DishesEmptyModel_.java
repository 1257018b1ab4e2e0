/*
 * Epoxy model class for a row that uses the adapter_model_empty_dishes layout; it holds no data of
 * its own, only an id.
 */
package pro.maximus.atlasfamily.ui.menu.model;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import pro.maximus.atlasfamily.R;

public class DishesEmptyModel_ extends DishesEmptyModel implements GeneratedModel<DishesEmptyModel.Holder>, DishesEmptyModelBuilder {
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Remembers the controller and the current hashCode so the bind hooks can detect later
    // changes; with no fields of its own, only the parent's id, layout and shown state feed that
    // hash.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final DishesEmptyModel.Holder dataBindingHolder, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final DishesEmptyModel.Holder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public DishesEmptyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  protected DishesEmptyModel.Holder createNewHolder() {
    return new DishesEmptyModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.adapter_model_empty_dishes;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof DishesEmptyModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    // No fields beyond the parent's, so two such rows are equal exactly when EpoxyModel.equals
    // says so, and no content of this class can make Epoxy rebind one.
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    return result;
  }
}

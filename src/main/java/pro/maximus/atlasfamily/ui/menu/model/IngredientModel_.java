/*
 * Epoxy list model for one ingredient row. ingredient() calls onMutation() and then stores the
 * value through setIngredient, so a change made after the model sits in a controller is reported.
 * addTo registers the model and then records its state through addWithDebugValidation. The
 * pre-bind and post-bind hooks compare the current hashCode, built from the base state and the
 * ingredient, against that record. createNewHolder and getDefaultLayout supply the holder and the
 * row layout.
 */
package pro.maximus.atlasfamily.ui.menu.model;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import pro.maximus.atlasfamily.R;
import pro.maximus.atlasfamily.data.model.Ingredient;

public class IngredientModel_ extends IngredientModel implements GeneratedModel<IngredientModel.Holder>, IngredientModelBuilder {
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
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public IngredientModel_ ingredient(Ingredient ingredient) {
    onMutation();
    super.setIngredient(ingredient);
    return this;
  }

  @Override
  public IngredientModel_ id(Number... ids) {
    super.id(ids);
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
    // Null ingredients match only each other; otherwise Ingredient.equals decides, so a model
    // whose ingredient changed counts as different content.
    if (getIngredient() != null ? !getIngredient().equals(that.getIngredient()) : that.getIngredient() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Example: base hash 7 and ingredient hash 3 give 31*7+3 = 220; a null ingredient adds 0,
    // giving 217.
    result = 31 * result + (getIngredient() != null ? getIngredient().hashCode() : 0);
    return result;
  }
}

/*
 * Epoxy item for a single Bonus record, identified by numbers. addTo registers the model and
 * records its hash. handlePreBind and handlePostBind compare the current hash against that record,
 * so a change between adding and binding, or during binding, fails. The bonus is the only field
 * this class adds to equals and hashCode.
 */
package pro.maximus.atlasfamily.ui.points.model;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import pro.maximus.atlasfamily.R;
import pro.maximus.atlasfamily.data.model.Bonus;

/**
 * Epoxy list item for one bonus operation. Every setter calls onMutation() first, so changing the
 * model after it has been added to a controller trips Epoxy's validation.
 */
public class PointsOperationModel_ extends PointsOperationModel implements GeneratedModel<PointsOperationModel.Holder>, PointsOperationModelBuilder {
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final PointsOperationModel.Holder dataBindingHolder,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final PointsOperationModel.Holder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public PointsOperationModel_ bonus(Bonus bonus) {
    onMutation();
    super.setBonus(bonus);
    return this;
  }

  /**
   * Reads the stored bonus without calling onMutation(), so it can be used after the model is
   * added.
   */
  public Bonus bonus() {
    return super.getBonus();
  }

  @Override
  public PointsOperationModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  protected PointsOperationModel.Holder createNewHolder() {
    return new PointsOperationModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_bonus_operation;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof PointsOperationModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    PointsOperationModel_ that = (PointsOperationModel_) o;
    // Bonus.equals decides equality; a null bonus matches only another null.
    if (getBonus() != null ? !getBonus().equals(that.getBonus()) : that.getBonus() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Example: base hash 7 and bonus hash 3 give 31*7+3 = 220; a null bonus gives 217.
    result = 31 * result + (getBonus() != null ? getBonus().hashCode() : 0);
    return result;
  }
}

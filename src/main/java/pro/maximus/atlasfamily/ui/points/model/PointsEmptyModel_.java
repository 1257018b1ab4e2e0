/*
 * Epoxy placeholder row for an empty points list, set up only through its id key. addTo records
 * the model's state. The pre-bind and post-bind hooks then compare the current hash against that
 * record and fail when the model changed between adding and binding, or while binding.
 */
package pro.maximus.atlasfamily.ui.points.model;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import pro.maximus.atlasfamily.R;

/**
 * Epoxy model for the empty points list; with no data fields, equality depends only on the base state.
 */
public class PointsEmptyModel_ extends PointsEmptyModel implements GeneratedModel<PointsEmptyModel.Holder>, PointsEmptyModelBuilder {
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final PointsEmptyModel.Holder dataBindingHolder,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final PointsEmptyModel.Holder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public PointsEmptyModel_ id(CharSequence key) {
    // The base turns the key into the model's id, which is all that sets one empty row apart from
    // another.
    super.id(key);
    return this;
  }

  @Override
  protected PointsEmptyModel.Holder createNewHolder() {
    return new PointsEmptyModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_points_empty;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof PointsEmptyModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Returning the base hash unchanged keeps hashCode consistent with equals.
    int result = super.hashCode();
    return result;
  }
}

/*
 * An Epoxy model for the empty-history row. Its click can be set either as a plain
 * View.OnClickListener or as a model-aware listener that is wrapped. Equality and hashCode take
 * only whether a click is set, not which one, so replacing one listener with another does not
 * count as a change to Epoxy.
 */
package pro.maximus.atlasfamily.ui.profile.model;

import android.view.View;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

import pro.maximus.atlasfamily.R;

/**
 * Epoxy model for the empty order history, inflated from item_order_history_empty.
 */
public class OrderHistoryEmptyModel_ extends OrderHistoryEmptyModel implements GeneratedModel<OrderHistoryEmptyModel.Holder>, OrderHistoryEmptyModelBuilder {

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The hash recorded here at adding time is the one the bind-time checks compare against.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder,
      OrderHistoryEmptyModel.Holder holder, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final OrderHistoryEmptyModel.Holder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public OrderHistoryEmptyModel_ onClick(
      OnModelClickListener<OrderHistoryEmptyModel_, OrderHistoryEmptyModel.Holder> v) {
    onMutation();
    // Passing null clears the click. Wrapping any other listener lets it receive this model and
    // its holder.
    if (v == null) {
      super.setOnClick(null);
    } else {
      super.setOnClick(new WrappedEpoxyModelClickListener<OrderHistoryEmptyModel_, OrderHistoryEmptyModel.Holder>(v));
    }
    return this;
  }

  @Override
  public OrderHistoryEmptyModel_ onClick(View.OnClickListener v) {
    onMutation();
    // This overload stores the listener as it is, without wrapping it.
    super.setOnClick(v);
    return this;
  }

  @Override
  public OrderHistoryEmptyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public OrderHistoryEmptyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public OrderHistoryEmptyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  protected OrderHistoryEmptyModel.Holder createNewHolder() {
    return new OrderHistoryEmptyModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_order_history_empty;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof OrderHistoryEmptyModel_)) return false;
    if (!super.equals(o)) return false;
    OrderHistoryEmptyModel_ that = (OrderHistoryEmptyModel_) o;
    // Two models match when both have a click or both have none. For example, models with two
    // different listeners are equal, while a model with a listener and one without are not.
    return (getOnClick() == null) == (that.getOnClick() == null);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // The click adds 1 when present and 0 when absent, which matches the presence-only rule in
    // equals.
    result = 31 * result + (getOnClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "OrderHistoryEmptyModel_{"
        + "onClick=" + getOnClick()
        + "}"
        + super.toString();
  }
}

/*
 * Each row binds one OrderHistory. addTo records hashCode when the model is added, and the
 * handlePreBind and handlePostBind checks compare against that stored hash. hashCode covers the
 * order and whether a click exists, so setting either one after adding breaks that check.
 */
package pro.maximus.atlasfamily.ui.profile.model;

import android.view.View;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

import pro.maximus.atlasfamily.R;
import pro.maximus.atlasfamily.data.model.OrderHistory;

/**
 * Epoxy list item for one order of the history, inflated from item_order_history. Every setter
 * calls onMutation() first, so changing the model after it has been added to a controller trips
 * Epoxy's validation.
 */
public class OrderHistoryModel_ extends OrderHistoryModel implements GeneratedModel<OrderHistoryModel.Holder>, OrderHistoryModelBuilder {

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder, OrderHistoryModel.Holder holder,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final OrderHistoryModel.Holder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public OrderHistoryModel_ order(OrderHistory order) {
    onMutation();
    // After onMutation, the order is stored on the base model, where the holder's binding can read
    // it.
    super.setOrder(order);
    return this;
  }

  /**
   * A getter without the "get" prefix that returns whatever the builder set.
   */
  public OrderHistory order() {
    return super.getOrder();
  }

  @Override
  public OrderHistoryModel_ onClick(
      OnModelClickListener<OrderHistoryModel_, OrderHistoryModel.Holder> v) {
    onMutation();
    // A non-null listener is wrapped so the callback receives this model and its holder.
    if (v == null) {
      super.setOnClick(null);
    } else {
      super.setOnClick(new WrappedEpoxyModelClickListener<OrderHistoryModel_, OrderHistoryModel.Holder>(v));
    }
    return this;
  }

  @Override
  public OrderHistoryModel_ onClick(View.OnClickListener v) {
    onMutation();
    // A plain View.OnClickListener is stored without wrapping, so it receives only the view.
    super.setOnClick(v);
    return this;
  }

  @Override
  public OrderHistoryModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public OrderHistoryModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public OrderHistoryModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  protected OrderHistoryModel.Holder createNewHolder() {
    return new OrderHistoryModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_order_history;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof OrderHistoryModel_)) return false;
    if (!super.equals(o)) return false;
    OrderHistoryModel_ that = (OrderHistoryModel_) o;
    // Orders are compared with OrderHistory.equals, and two null orders count as equal.
    if (getOrder() != null ? !getOrder().equals(that.getOrder()) : that.getOrder() != null) {
      return false;
    }
    // Only whether a click is present counts. For example, swapping one listener for another
    // leaves the models equal, and Epoxy does not bind the row again.
    if ((getOnClick() == null) != (that.getOnClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (getOrder() != null ? getOrder().hashCode() : 0);
    // With the order's hash o and a click set, the result is 31·(31·h + o) + 1, where h is
    // super.hashCode().
    result = 31 * result + (getOnClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "OrderHistoryModel_{"
        + "order=" + getOrder()
        + ", onClick=" + getOnClick()
        + "}"
        + super.toString();
  }
}

/*
 * An Epoxy model for one order item that adds a chained orderItem setter and Epoxy's change
 * checks. addTo records the model's hashCode when it is added, and the checks around binding
 * compare the current hashCode with that value. Because hashCode includes orderItem, changing the
 * item after the model is added raises the error message at bind time.
 */
package pro.maximus.atlasfamily.ui.profile.model;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import pro.maximus.atlasfamily.R;
import pro.maximus.atlasfamily.data.model.OrderItem;

/**
 * Epoxy list item for one item of an order, inflated from item_order_detailed.
 */
public class OrderDetailedModel_ extends OrderDetailedModel implements GeneratedModel<OrderDetailedModel.Holder>, OrderDetailedModelBuilder {

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // At the first add, this records hashCode() and remembers the controller. The two validate
    // calls below compare against that stored hash.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder, OrderDetailedModel.Holder holder,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final OrderDetailedModel.Holder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public OrderDetailedModel_ orderItem(OrderItem orderItem) {
    // The setter calls onMutation first, so Epoxy can reject a change made after the model was
    // added to a controller.
    onMutation();
    super.setOrderItem(orderItem);
    return this;
  }

  public OrderItem orderItem() {
    return super.getOrderItem();
  }

  @Override
  public OrderDetailedModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public OrderDetailedModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public OrderDetailedModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  protected OrderDetailedModel.Holder createNewHolder() {
    return new OrderDetailedModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_order_detailed;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof OrderDetailedModel_)) return false;
    if (!super.equals(o)) return false;
    OrderDetailedModel_ that = (OrderDetailedModel_) o;
    // OrderItem.equals compares the items, and two null items count as equal. Epoxy's diff treats
    // equal models as unchanged and does not bind them again.
    return getOrderItem() != null ? getOrderItem().equals(that.getOrderItem()) : that.getOrderItem() == null;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // This uses the usual multiply-by-31 mix, and a null item adds 0. For example,
    // super.hashCode() = h gives 31·h + item.hashCode().
    result = 31 * result + (getOrderItem() != null ? getOrderItem().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "OrderDetailedModel_{"
        + "orderItem=" + getOrderItem()
        + "}"
        + super.toString();
  }
}

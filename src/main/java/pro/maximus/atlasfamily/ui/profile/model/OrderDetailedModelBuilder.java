package pro.maximus.atlasfamily.ui.profile.model;

import pro.maximus.atlasfamily.data.model.OrderItem;

/**
 * Fluent builder for one item row of an order's details.
 */
public interface OrderDetailedModelBuilder {

  /**
   * Each setter returns the builder so calls can be chained.
   */
  OrderDetailedModelBuilder id(long id);

  OrderDetailedModelBuilder id(CharSequence key);

  /**
   * Several numbers combine into one id for the row.
   */
  OrderDetailedModelBuilder id(Number... ids);

  OrderDetailedModelBuilder orderItem(OrderItem orderItem);
}

package pro.maximus.atlasfamily.ui.profile.model;

import android.view.View;

import com.airbnb.epoxy.OnModelClickListener;

import pro.maximus.atlasfamily.data.model.OrderHistory;

/**
 * Fluent builder for an order-history row; the order and the click handler are set through it
 * before adding to a controller.
 */
public interface OrderHistoryModelBuilder {

  OrderHistoryModelBuilder id(long id);

  OrderHistoryModelBuilder id(CharSequence key);

  OrderHistoryModelBuilder id(Number... ids);

  /**
   * The order shown in the row. It takes part in equals, so a changed order rebinds the row.
   */
  OrderHistoryModelBuilder order(OrderHistory order);

  /**
   * The model-aware listener gets this model, so the handler can read order().
   */
  OrderHistoryModelBuilder onClick(
      OnModelClickListener<OrderHistoryModel_, OrderHistoryModel.Holder> listener);

  OrderHistoryModelBuilder onClick(View.OnClickListener listener);
}

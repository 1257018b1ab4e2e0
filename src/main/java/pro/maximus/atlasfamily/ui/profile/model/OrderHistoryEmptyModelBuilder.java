package pro.maximus.atlasfamily.ui.profile.model;

import android.view.View;

import com.airbnb.epoxy.OnModelClickListener;

/**
 * Fluent builder for the empty-history row; only the id and the "go shopping" click are set.
 */
public interface OrderHistoryEmptyModelBuilder {

  OrderHistoryEmptyModelBuilder id(long id);

  OrderHistoryEmptyModelBuilder id(CharSequence key);

  OrderHistoryEmptyModelBuilder id(Number... ids);

  /**
   * This variant's listener receives the model, the clicked view and the position.
   */
  OrderHistoryEmptyModelBuilder onClick(
      OnModelClickListener<OrderHistoryEmptyModel_, OrderHistoryEmptyModel.Holder> listener);

  /**
   * A plain View listener is stored as is.
   */
  OrderHistoryEmptyModelBuilder onClick(View.OnClickListener listener);
}

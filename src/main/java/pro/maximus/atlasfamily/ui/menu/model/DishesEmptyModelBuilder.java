package pro.maximus.atlasfamily.ui.menu.model;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface DishesEmptyModelBuilder {

  DishesEmptyModelBuilder id(long id);

  DishesEmptyModelBuilder id(long id1, long id2);

  DishesEmptyModelBuilder id(CharSequence key);

  DishesEmptyModelBuilder id(CharSequence key, long id1);

  DishesEmptyModelBuilder id(CharSequence key, CharSequence... otherKeys);

  DishesEmptyModelBuilder id(Number... ids);

  DishesEmptyModelBuilder layout(int layoutRes);

  DishesEmptyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  DishesEmptyModelBuilder onBind(OnModelBoundListener<DishesEmptyModel_, DishesEmptyModel.Holder> listener);

  DishesEmptyModelBuilder onUnbind(OnModelUnboundListener<DishesEmptyModel_, DishesEmptyModel.Holder> listener);

  DishesEmptyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DishesEmptyModel_, DishesEmptyModel.Holder> listener);

  DishesEmptyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<DishesEmptyModel_, DishesEmptyModel.Holder> listener);
}

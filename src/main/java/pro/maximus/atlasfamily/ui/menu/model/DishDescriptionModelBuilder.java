package pro.maximus.atlasfamily.ui.menu.model;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import pro.maximus.atlasfamily.data.model.Dish;

public interface DishDescriptionModelBuilder {

  DishDescriptionModelBuilder id(long id);

  DishDescriptionModelBuilder id(long id1, long id2);

  DishDescriptionModelBuilder id(CharSequence key);

  DishDescriptionModelBuilder id(CharSequence key, long id1);

  DishDescriptionModelBuilder id(CharSequence key, CharSequence... otherKeys);

  DishDescriptionModelBuilder id(Number... ids);

  DishDescriptionModelBuilder layout(int layoutRes);

  DishDescriptionModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  DishDescriptionModelBuilder dish(Dish dish);

  DishDescriptionModelBuilder onBind(OnModelBoundListener<DishDescriptionModel_, DishDescriptionModel.Holder> listener);

  DishDescriptionModelBuilder onUnbind(OnModelUnboundListener<DishDescriptionModel_, DishDescriptionModel.Holder> listener);

  DishDescriptionModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<DishDescriptionModel_, DishDescriptionModel.Holder> listener);

  DishDescriptionModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<DishDescriptionModel_, DishDescriptionModel.Holder> listener);
}

package pro.maximus.atlasfamily.ui.menu.model;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import pro.maximus.atlasfamily.data.model.Dish;

public interface MenuCategoryProductModelBuilder {

  MenuCategoryProductModelBuilder id(long id);

  MenuCategoryProductModelBuilder id(long id1, long id2);

  MenuCategoryProductModelBuilder id(CharSequence key);

  MenuCategoryProductModelBuilder id(CharSequence key, long id1);

  MenuCategoryProductModelBuilder id(CharSequence key, CharSequence... otherKeys);

  MenuCategoryProductModelBuilder id(Number... ids);

  MenuCategoryProductModelBuilder layout(int layoutRes);

  MenuCategoryProductModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  MenuCategoryProductModelBuilder dish(Dish dish);

  MenuCategoryProductModelBuilder onBind(OnModelBoundListener<MenuCategoryProductModel_, MenuCategoryProductModel.Holder> listener);

  MenuCategoryProductModelBuilder onUnbind(OnModelUnboundListener<MenuCategoryProductModel_, MenuCategoryProductModel.Holder> listener);

  MenuCategoryProductModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MenuCategoryProductModel_, MenuCategoryProductModel.Holder> listener);

  MenuCategoryProductModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<MenuCategoryProductModel_, MenuCategoryProductModel.Holder> listener);

  MenuCategoryProductModelBuilder onClick(OnModelClickListener<MenuCategoryProductModel_, MenuCategoryProductModel.Holder> listener);

  MenuCategoryProductModelBuilder onClick(View.OnClickListener listener);
}

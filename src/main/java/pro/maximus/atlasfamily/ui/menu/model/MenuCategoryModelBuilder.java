package pro.maximus.atlasfamily.ui.menu.model;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import pro.maximus.atlasfamily.data.model.MenuCategory;

public interface MenuCategoryModelBuilder {

  MenuCategoryModelBuilder id(long id);

  MenuCategoryModelBuilder id(long id1, long id2);

  MenuCategoryModelBuilder id(CharSequence key);

  MenuCategoryModelBuilder id(CharSequence key, long id1);

  MenuCategoryModelBuilder id(CharSequence key, CharSequence... otherKeys);

  MenuCategoryModelBuilder id(Number... ids);

  MenuCategoryModelBuilder layout(int layoutRes);

  MenuCategoryModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  MenuCategoryModelBuilder menuCategory(MenuCategory menuCategory);

  MenuCategoryModelBuilder onBind(OnModelBoundListener<MenuCategoryModel_, MenuCategoryModel.Holder> listener);

  MenuCategoryModelBuilder onUnbind(OnModelUnboundListener<MenuCategoryModel_, MenuCategoryModel.Holder> listener);

  MenuCategoryModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<MenuCategoryModel_, MenuCategoryModel.Holder> listener);

  MenuCategoryModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<MenuCategoryModel_, MenuCategoryModel.Holder> listener);

  MenuCategoryModelBuilder onClick(OnModelClickListener<MenuCategoryModel_, MenuCategoryModel.Holder> listener);

  MenuCategoryModelBuilder onClick(View.OnClickListener listener);
}

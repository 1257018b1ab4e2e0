package pro.maximus.atlasfamily.ui.menu.model;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import pro.maximus.atlasfamily.data.model.Ingredient;

public interface IngredientModelBuilder {

  IngredientModelBuilder id(long id);

  IngredientModelBuilder id(long id1, long id2);

  IngredientModelBuilder id(CharSequence key);

  IngredientModelBuilder id(CharSequence key, long id1);

  IngredientModelBuilder id(CharSequence key, CharSequence... otherKeys);

  IngredientModelBuilder id(Number... ids);

  IngredientModelBuilder layout(int layoutRes);

  IngredientModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  IngredientModelBuilder ingredient(Ingredient ingredient);

  IngredientModelBuilder onBind(OnModelBoundListener<IngredientModel_, IngredientModel.Holder> listener);

  IngredientModelBuilder onUnbind(OnModelUnboundListener<IngredientModel_, IngredientModel.Holder> listener);

  IngredientModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<IngredientModel_, IngredientModel.Holder> listener);

  IngredientModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<IngredientModel_, IngredientModel.Holder> listener);
}

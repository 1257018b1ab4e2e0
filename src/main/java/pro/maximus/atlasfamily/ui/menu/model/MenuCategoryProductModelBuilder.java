/*
 * Chainable setters giving a menu product item its id, the dish it shows and a click listener that
 * receives the model and holder.
 */
package pro.maximus.atlasfamily.ui.menu.model;

import com.airbnb.epoxy.OnModelClickListener;

import pro.maximus.atlasfamily.data.model.Dish;

public interface MenuCategoryProductModelBuilder {

  MenuCategoryProductModelBuilder id(Number... ids);

  MenuCategoryProductModelBuilder dish(Dish dish);

  MenuCategoryProductModelBuilder onClick(OnModelClickListener<MenuCategoryProductModel_, MenuCategoryProductModel.Holder> listener);
}

/*
 * Chainable setters giving a menu category item its id, its category and a click listener that
 * receives the model and holder.
 */
package pro.maximus.atlasfamily.ui.menu.model;

import com.airbnb.epoxy.OnModelClickListener;

import pro.maximus.atlasfamily.data.model.MenuCategory;

public interface MenuCategoryModelBuilder {

  MenuCategoryModelBuilder id(Number... ids);

  MenuCategoryModelBuilder menuCategory(MenuCategory menuCategory);

  MenuCategoryModelBuilder onClick(OnModelClickListener<MenuCategoryModel_, MenuCategoryModel.Holder> listener);
}

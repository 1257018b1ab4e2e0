/*
 * Builder methods for the dish description row: an id key and the dish.
 */
package pro.maximus.atlasfamily.ui.menu.model;

import pro.maximus.atlasfamily.data.model.Dish;

public interface DishDescriptionModelBuilder {

  DishDescriptionModelBuilder id(CharSequence key);

  DishDescriptionModelBuilder dish(Dish dish);
}

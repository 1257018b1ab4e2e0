/*
 * Builder for the empty-dishes row, which takes only an id key.
 */
package pro.maximus.atlasfamily.ui.menu.model;

public interface DishesEmptyModelBuilder {

  DishesEmptyModelBuilder id(CharSequence key);
}

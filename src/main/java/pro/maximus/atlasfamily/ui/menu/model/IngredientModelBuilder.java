/*
 * Chainable setters giving an ingredient list item its id and ingredient.
 */
package pro.maximus.atlasfamily.ui.menu.model;

import pro.maximus.atlasfamily.data.model.Ingredient;

public interface IngredientModelBuilder {

  IngredientModelBuilder id(Number... ids);

  IngredientModelBuilder ingredient(Ingredient ingredient);
}

/*
 * Epoxy header model whose only settable value is an id key. addTo records the model's state, and
 * the two bind hooks check the current state against that record. They fail if the model changed
 * between being added and being bound, or during binding. No equals or hashCode override appears
 * here, so the base class versions apply.
 */
package pro.maximus.atlasfamily.ui.place.model;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import pro.maximus.atlasfamily.R;

/**
 * Epoxy model for the static header of the place list, inflated from layout_text_header.
 */
public class TextHeaderModel_ extends TextHeaderModel implements GeneratedModel<TextHeaderModel.Holder>, TextHeaderModelBuilder {

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder, TextHeaderModel.Holder object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final TextHeaderModel.Holder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * The base hashes the key into the model's id, so headers built with the same key share an id.
   */
  @Override
  public TextHeaderModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  protected TextHeaderModel.Holder createNewHolder() {
    return new TextHeaderModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.layout_text_header;
  }
}

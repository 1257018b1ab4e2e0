/*
 * Binds one place entry in an Epoxy list, using the layout_place_top_dialog_item layout by
 * default, on top of PlaceModel's logo, name, deactive, selected and click state. Callers chain
 * the setters and then add the model to an EpoxyController; each property and listener setter
 * first calls onMutation so Epoxy can catch changes made after the model was added. At bind time
 * handlePreBind and handlePostBind check, through the model's hash, that its state has not changed
 * since adding, with the optional bound listener running between them. equals and hashCode define
 * that state: values by content, listeners and the click handler only by presence.
 */
package pro.maximus.atlasfamily.ui.events.select_place_top_bar.model;

import android.view.View;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

import pro.maximus.atlasfamily.R;

public class PlaceModel_ extends PlaceModel
    implements GeneratedModel<PlaceModel.Holder>, PlaceModelBuilder {
  /**
   * Optional lifecycle callbacks, set by the matching on* methods; each stays null until set and
   * is cleared again by reset.
   */
  private OnModelBoundListener<PlaceModel_, PlaceModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<PlaceModel_, PlaceModel.Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<PlaceModel_, PlaceModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<PlaceModel_, PlaceModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after super.addTo registers the model, recording the controller and current hash so
    // later mutations can be detected.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final PlaceModel.Holder dataBindingHolder,
      final int position) {
    // Fails if any property was changed after addTo, because the hash recorded then would no
    // longer match.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final PlaceModel.Holder object, final int position) {
    // The bound listener runs after the holder is filled; the check that follows ensures neither
    // the bind nor this listener mutated the model.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public PlaceModel_ onBind(OnModelBoundListener<PlaceModel_, PlaceModel.Holder> listener) {
    // onMutation comes before the assignment so a model already added to a controller is flagged
    // before its state changes.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(PlaceModel.Holder object) {
    // The superclass unbind runs first, so the unbound listener is called only after it has
    // finished with the holder.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public PlaceModel_ onUnbind(
      OnModelUnboundListener<PlaceModel_, PlaceModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      PlaceModel.Holder object) {
    // The listener is notified before the superclass handler, the reverse of the order in unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public PlaceModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<PlaceModel_, PlaceModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, PlaceModel.Holder object) {
    // Same order as the state callback: listener first, then the superclass.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public PlaceModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<PlaceModel_, PlaceModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public PlaceModel_ logo(String logo) {
    onMutation();
    super.setLogo(logo);
    return this;
  }

  public String logo() {
    return super.getLogo();
  }

  @Override
  public PlaceModel_ name(String name) {
    onMutation();
    // name is written straight to the inherited field rather than through a setter; equals,
    // hashCode, reset and toString read and clear it the same way.
    this.name = name;
    return this;
  }

  public String name() {
    return name;
  }

  @Override
  public PlaceModel_ deactive(Boolean deactive) {
    onMutation();
    // Boxed value: null is kept as a distinct state, and equals compares it null-safely.
    super.setDeactive(deactive);
    return this;
  }

  public Boolean deactive() {
    return super.getDeactive();
  }

  @Override
  public PlaceModel_ selected(boolean selected) {
    onMutation();
    super.setSelected(selected);
    return this;
  }

  public boolean selected() {
    return super.getSelected();
  }

  @Override
  public PlaceModel_ onClick(
      OnModelClickListener<PlaceModel_, PlaceModel.Holder> listener) {
    onMutation();
    // A null listener clears the handler instead of being wrapped; a typed listener is wrapped in
    // WrappedEpoxyModelClickListener so it can be stored as a plain View.OnClickListener.
    if (listener == null) {
      super.setOnClick(null);
    } else {
      super.setOnClick(new WrappedEpoxyModelClickListener<>(listener));
    }
    return this;
  }

  @Override
  public PlaceModel_ onClick(View.OnClickListener listener) {
    onMutation();
    super.setOnClick(listener);
    return this;
  }

  /**
   * For the typed onClick overload this returns the wrapper, not the listener that was passed in.
   */
  public View.OnClickListener onClick() {
    return super.getOnClick();
  }

  @Override
  public PlaceModel_ id(long id) {
    // The id, layout, span size and show/hide overrides forward to EpoxyModel and only narrow the
    // return type for chaining; unlike the property setters, they make no onMutation call here.
    super.id(id);
    return this;
  }

  @Override
  public PlaceModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public PlaceModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public PlaceModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public PlaceModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public PlaceModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public PlaceModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public PlaceModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public PlaceModel_ show() {
    super.show();
    return this;
  }

  @Override
  public PlaceModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public PlaceModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected PlaceModel.Holder createNewHolder() {
    // Supplies a new holder for each view Epoxy creates for this model.
    return new PlaceModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used when layout() has not been called.
    return R.layout.layout_place_top_dialog_item;
  }

  @Override
  public PlaceModel_ reset() {
    // Returns each listener and property to its initial value (null, or false for selected) before
    // the base reset, so a reused model carries nothing over.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setLogo(null);
    this.name = null;
    super.setDeactive(null);
    super.setSelected(false);
    super.setOnClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof PlaceModel_)) {
      return false;
    }
    // super.equals compares the base EpoxyModel state before this class's own fields are checked.
    if (!super.equals(o)) {
      return false;
    }
    PlaceModel_ that = (PlaceModel_) o;
    // Listeners compare only by null versus non-null, so replacing one callback with another keeps
    // the models equal and a new lambda on each rebuild does not force a rebind.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
      return false;
    }
    // Null-safe content comparison: two null logos are equal, while null against a value is not.
    if (getLogo() != null ? !getLogo().equals(that.getLogo()) : that.getLogo() != null) {
      return false;
    }
    if (name != null ? !name.equals(that.name) : that.name != null) {
      return false;
    }
    if (getDeactive() != null ? !getDeactive().equals(that.getDeactive()) : that.getDeactive() != null) {
      return false;
    }
    if (getSelected() != that.getSelected()) {
      return false;
    }
    // The click handler, like the listeners, counts only by presence.
    if ((getOnClick() == null) != (that.getOnClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Mirrors equals, so the add-time hash check sees the same state. For example, with only a
    // bound listener set and everything else null or false, the first step adds 1 and the next
    // eight add 0, giving super.hashCode() times 31^9 plus 31^8.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getLogo() != null ? getLogo().hashCode() : 0);
    result = 31 * result + (name != null ? name.hashCode() : 0);
    result = 31 * result + (getDeactive() != null ? getDeactive().hashCode() : 0);
    result = 31 * result + (getSelected() ? 1 : 0);
    result = 31 * result + (getOnClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Lists the property values but not the lifecycle listeners, then appends the base model's
    // string.
    return "PlaceModel_{" +
        "logo=" + getLogo() +
        ", name=" + name +
        ", deactive=" + getDeactive() +
        ", selected=" + getSelected() +
        ", onClick=" + getOnClick() +
        "}" + super.toString();
  }
}

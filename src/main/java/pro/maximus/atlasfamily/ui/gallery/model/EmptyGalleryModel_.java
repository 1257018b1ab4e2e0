/*
 * Extends EmptyGalleryModel with Epoxy's lifecycle plumbing: it stores up to four optional
 * listeners and calls them from the bind, unbind and visibility hooks, and it supplies the default
 * layout and the holder factory. Setters go through onMutation so the Epoxy base model can reject
 * edits made after the model was added to a controller. equals and hashCode count only whether
 * each listener is set, and the hash recorded at add time is compared again before and after
 * binding to catch late changes.
 */
package pro.maximus.atlasfamily.ui.gallery.model;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import pro.maximus.atlasfamily.R;

/**
 * <b>Model:</b> pro.maximus.atlasfamily.ui.gallery.model.EmptyGalleryModel <br />
 * <b>Builder Interface:</b>
 * pro.maximus.atlasfamily.ui.gallery.model.EmptyGalleryModelBuilder <br /> <b>Default layout:</b>
 * {@link R.layout#layout_empty_gallery}
 *
 * @see pro.maximus.atlasfamily.ui.gallery.model.EmptyGalleryModelBuilder
 */
public class EmptyGalleryModel_ extends EmptyGalleryModel implements GeneratedModel<EmptyGalleryModel.Holder>, pro.maximus.atlasfamily.ui.gallery.model.EmptyGalleryModelBuilder {
  /**
   * Each listener field stays null until its setter is called, and the matching hook does nothing
   * for it while null.
   */
  private OnModelBoundListener<EmptyGalleryModel_, Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<EmptyGalleryModel_, Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<EmptyGalleryModel_, Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<EmptyGalleryModel_, Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public EmptyGalleryModel_() {
    super();
  }

  /**
   * After the base add, the debug step records this model's state so the later bind checks have a
   * baseline to compare against.
   */
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Runs before binding and throws if the model's hashCode differs from the one recorded when it
   * was added to the controller.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final Holder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final Holder object, int position) {
    // The bound listener runs before the check below, so a listener that changes the model makes
    // that check fail for this bind.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public pro.maximus.atlasfamily.ui.gallery.model.EmptyGalleryModel_ onBind(
      OnModelBoundListener<EmptyGalleryModel_, Holder> listener) {
    // onMutation comes first so a model already added to a controller is refused before the field
    // changes.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(Holder object) {
    // The base unbind runs before the listener, so the listener sees the holder after the base
    // model's own cleanup.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public pro.maximus.atlasfamily.ui.gallery.model.EmptyGalleryModel_ onUnbind(
      OnModelUnboundListener<EmptyGalleryModel_, Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, Holder object) {
    // Here the listener runs before the base class handles the state change, the reverse of the
    // order used in unbind.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public pro.maximus.atlasfamily.ui.gallery.model.EmptyGalleryModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EmptyGalleryModel_, Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, Holder object) {
    // Forwards the visible fractions and pixel sizes unchanged, then lets the base class handle
    // the same event.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public pro.maximus.atlasfamily.ui.gallery.model.EmptyGalleryModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EmptyGalleryModel_, Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * The id, layout and span overrides add nothing beyond narrowing the return type to
   * EmptyGalleryModel_ so chained calls keep the generated type.
   */
  @Override
  public pro.maximus.atlasfamily.ui.gallery.model.EmptyGalleryModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public pro.maximus.atlasfamily.ui.gallery.model.EmptyGalleryModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public pro.maximus.atlasfamily.ui.gallery.model.EmptyGalleryModel_ id(long id0, long id1) {
    super.id(id0, id1);
    return this;
  }

  @Override
  public pro.maximus.atlasfamily.ui.gallery.model.EmptyGalleryModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public pro.maximus.atlasfamily.ui.gallery.model.EmptyGalleryModel_ id(CharSequence key,
      CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public pro.maximus.atlasfamily.ui.gallery.model.EmptyGalleryModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public pro.maximus.atlasfamily.ui.gallery.model.EmptyGalleryModel_ layout(
      int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EmptyGalleryModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  /**
   * show and hide only change whether the base model is drawn; they also return this type for
   * chaining.
   */
  @Override
  public EmptyGalleryModel_ show() {
    super.show();
    return this;
  }

  @Override
  public EmptyGalleryModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EmptyGalleryModel_ hide() {
    super.hide();
    return this;
  }

  /**
   * Epoxy asks for a fresh Holder whenever it creates a view holder for this model's layout.
   */
  @Override
  protected Holder createNewHolder() {
    return new Holder();
  }

  /**
   * Used when layout was never set, so the model draws the empty-gallery layout by default.
   */
  @Override
  protected int getDefaultLayout() {
    return R.layout.layout_empty_gallery;
  }

  /**
   * Clears all four listeners before the base reset so the model is left with no callbacks and no
   * base state.
   */
  @Override
  public EmptyGalleryModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.reset();
    return this;
  }

  /**
   * Equality ignores listener identity: two models whose listeners are different objects but
   * equally present compare equal, so supplying a new listener instance on each build does not by
   * itself make Epoxy rebind.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof EmptyGalleryModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    EmptyGalleryModel_ that = (EmptyGalleryModel_) o;
    // Only null-ness is compared, so one model with a bound listener and one without are never
    // equal.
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
    return true;
  }

  /**
   * Mirrors equals by folding a 1 or 0 per listener into the base hash; with base hash h and only
   * the bound listener set, the result is ((h*31+1)*31)*31*31.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    return result;
  }

  /**
   * Lists no fields of its own, since the listeners are the only state added here.
   */
  @Override
  public String toString() {
    return "EmptyGalleryModel_{"
        + "}" + super.toString();
  }

}

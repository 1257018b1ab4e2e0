/*
 * Epoxy model class for a gallery card. It stores the Gallery and the click handlers through the
 * parent's setters or fields, and it passes bind, unbind and visibility events on to optional
 * listeners. Its equality is what Epoxy uses to tell whether a card changed. Every setter calls
 * onMutation before writing and returns this, so calls can be chained while the controller builds
 * its models. After addTo, the hashCode taken at add time is checked again before and after bind,
 * so the model must not change once it has been added.
 */
package pro.maximus.atlasfamily.ui.gallery.model;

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

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import pro.maximus.atlasfamily.R;
import pro.maximus.atlasfamily.data.model.Gallery;

/**
 * <b>Model:</b> pro.maximus.atlasfamily.ui.gallery.model.GalleryModel <br />
 * <b>Builder Interface:</b>
 * pro.maximus.atlasfamily.ui.gallery.model.GalleryModelBuilder <br /> <b>Default layout:</b>
 * {@link R.layout#epoxy_gallery}
 *
 * @see pro.maximus.atlasfamily.ui.gallery.model.GalleryModelBuilder
 */
public class GalleryModel_ extends GalleryModel implements GeneratedModel<GalleryModel.Holder>, GalleryModelBuilder {
  /**
   * Optional callbacks set through onBind, onUnbind and the two onVisibility setters; each stays
   * null until set and is then called with this model and the holder.
   */
  private OnModelBoundListener<GalleryModel_, GalleryModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<GalleryModel_, GalleryModel.Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<GalleryModel_, GalleryModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<GalleryModel_, GalleryModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final GalleryModel.Holder object,
      final int position) {
    // Throws if the hashCode differs from the one taken in addTo, that is, if a setter ran after
    // the model was added.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final GalleryModel.Holder object, int position) {
    // The bound listener runs before the check, so if it changes the model, the check right after
    // catches it.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public GalleryModel_ onBind(
      OnModelBoundListener<GalleryModel_, GalleryModel.Holder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(GalleryModel.Holder object) {
    super.unbind(object);
    // The parent unbinds first, then the listener hears of it with the same holder.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public GalleryModel_ onUnbind(
      OnModelUnboundListener<GalleryModel_, GalleryModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, GalleryModel.Holder object) {
    // The listener is told before the parent handles the new state, and it receives the state
    // last, after the model and the holder.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public GalleryModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<GalleryModel_, GalleryModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, GalleryModel.Holder object) {
    // Same order as above: the listener goes first, with both percentages and both pixel sizes,
    // then the parent.
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public GalleryModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<GalleryModel_, GalleryModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public GalleryModel_ gallery(Gallery gallery) {
    onMutation();
    // Stored through the parent's property setter; gallery() below reads it back through the
    // getter.
    super.setGallery(gallery);
    return this;
  }

  public Gallery gallery() {
    return super.getGallery();
  }

  /**
   * onCLick is lateinit in GalleryModel: its field is read and written directly, since the getter
   * throws while it is unset.
   */
  @Override
  public GalleryModel_ onCLick(Function3<? super View, ? super View, ? super View, Unit> onCLick) {
    onMutation();
    // The wildcard parameter is narrowed to the field's exact type by an unchecked cast. Because
    // of erasure nothing is checked at run time, so any function that accepts Views fits.
    this.onCLick = (Function3<View, View, View, Unit>) onCLick;
    return this;
  }

  @Override
  public GalleryModel_ onGalleryClick(
      final OnModelClickListener<GalleryModel_, GalleryModel.Holder> onGalleryClick) {
    onMutation();
    if (onGalleryClick == null) {
      super.setOnGalleryClick(null);
    } else {
      // A model-aware listener is wrapped into a plain View.OnClickListener that, when clicked,
      // looks up the bound holder and position and calls it with this model; null clears the
      // handler.
      super.setOnGalleryClick(new WrappedEpoxyModelClickListener<GalleryModel_, GalleryModel.Holder>(onGalleryClick));
    }
    return this;
  }

  @Override
  public GalleryModel_ onGalleryClick(View.OnClickListener onGalleryClick) {
    onMutation();
    // This overload stores a plain listener as it is. Both overloads write the same property, so
    // whichever is called last wins.
    super.setOnGalleryClick(onGalleryClick);
    return this;
  }

  @Override
  public GalleryModel_ id(long id) {
    // Each id overload lets the parent turn its arguments into the model's one long id, and only
    // narrows the return type so that chaining keeps GalleryModel_.
    super.id(id);
    return this;
  }

  @Override
  public GalleryModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public GalleryModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public GalleryModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public GalleryModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public GalleryModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public GalleryModel_ layout(int layoutRes) {
    // Replaces the default epoxy_gallery layout for this instance.
    super.layout(layoutRes);
    return this;
  }

  @Override
  public GalleryModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    // Lets a grid give this card a span size other than the default.
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  protected GalleryModel.Holder createNewHolder() {
    return new GalleryModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // Layout used when layout() was not called.
    return R.layout.epoxy_gallery;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof GalleryModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    GalleryModel_ that = (GalleryModel_) o;
    // Listeners and click handlers are compared only by whether they are set, so a new lambda on
    // every build still counts as equal and causes no rebind.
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
    // The gallery is compared with Gallery.equals, so a changed gallery makes Epoxy rebind the
    // card.
    if ((getGallery() != null ? !getGallery().equals(that.getGallery()) : that.getGallery() != null)) {
      return false;
    }
    if ((this.onCLick == null) != (that.onCLick == null)) {
      return false;
    }
    if ((getOnGalleryClick() == null) != (that.getOnGalleryClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 or 0 to 31 times the running result: a running result of 7 becomes 218
    // with a listener and 217 without. Setting one after addTo therefore changes the hash, and the
    // bind check throws.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getGallery() != null ? getGallery().hashCode() : 0);
    result = 31 * result + (this.onCLick != null ? 1 : 0);
    result = 31 * result + (getOnGalleryClick() != null ? 1 : 0);
    return result;
  }
}

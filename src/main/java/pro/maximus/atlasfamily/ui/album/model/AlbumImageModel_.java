package pro.maximus.atlasfamily.ui.album.model;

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

/**
 * <b>Model:</b> pro.maximus.atlasfamily.ui.album.model.AlbumImageModel <br />
 * <b>Builder Interface:</b>
 * pro.maximus.atlasfamily.ui.album.model.AlbumImageModelBuilder <br /> <b>Default layout:</b>
 * {@link R.layout#layout_album_image}
 *
 * @see pro.maximus.atlasfamily.ui.album.model.AlbumImageModelBuilder
 */
public class AlbumImageModel_ extends AlbumImageModel implements GeneratedModel<AlbumImageModel.Holder>, AlbumImageModelBuilder {
  private OnModelBoundListener<AlbumImageModel_, AlbumImageModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<AlbumImageModel_, AlbumImageModel.Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<AlbumImageModel_, AlbumImageModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<AlbumImageModel_, AlbumImageModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  public AlbumImageModel_() {
    super();
  }

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final AlbumImageModel.Holder object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final AlbumImageModel.Holder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public AlbumImageModel_ onBind(
      OnModelBoundListener<AlbumImageModel_, AlbumImageModel.Holder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(AlbumImageModel.Holder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public AlbumImageModel_ onUnbind(
      OnModelUnboundListener<AlbumImageModel_, AlbumImageModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, AlbumImageModel.Holder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public AlbumImageModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AlbumImageModel_, AlbumImageModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, AlbumImageModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
  }

  @Override
  public AlbumImageModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<AlbumImageModel_, AlbumImageModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * image and onClick are lateinit in AlbumImageModel: their fields are read and written directly,
   * since the getters throw while they are unset.
   */
  @Override
  public AlbumImageModel_ image(String image) {
    onMutation();
    this.image = image;
    return this;
  }

  @Override
  public AlbumImageModel_ onClick(
      final OnModelClickListener<AlbumImageModel_, AlbumImageModel.Holder> onClick) {
    onMutation();
    if (onClick == null) {
      this.onClick = null;
    } else {
      this.onClick = new WrappedEpoxyModelClickListener<AlbumImageModel_, AlbumImageModel.Holder>(onClick);
    }
    return this;
  }

  @Override
  public AlbumImageModel_ onClick(View.OnClickListener onClick) {
    onMutation();
    this.onClick = onClick;
    return this;
  }

  @Override
  public AlbumImageModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public AlbumImageModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public AlbumImageModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public AlbumImageModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AlbumImageModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public AlbumImageModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public AlbumImageModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public AlbumImageModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public AlbumImageModel_ show() {
    super.show();
    return this;
  }

  @Override
  public AlbumImageModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public AlbumImageModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected AlbumImageModel.Holder createNewHolder() {
    return new AlbumImageModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.layout_album_image;
  }

  @Override
  public AlbumImageModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    this.image = null;
    this.onClick = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof AlbumImageModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    AlbumImageModel_ that = (AlbumImageModel_) o;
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
    if ((this.image != null ? !this.image.equals(that.image) : that.image != null)) {
      return false;
    }
    if ((this.onClick == null) != (that.onClick == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (this.image != null ? this.image.hashCode() : 0);
    result = 31 * result + (this.onClick != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AlbumImageModel_{"
        + "image=" + this.image
        + ", onClick=" + this.onClick
        + "}" + super.toString();
  }
}

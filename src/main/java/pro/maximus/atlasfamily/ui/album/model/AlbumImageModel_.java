/*
 * Epoxy model class for one album image row. Its setters record the image URL and the click
 * listener, and its equals and hashCode decide when Epoxy rebinds the row. Each setter calls
 * onMutation and returns this for chaining. The pre- and post-bind hooks check that the model has
 * not been changed since it was added to a controller.
 */
package pro.maximus.atlasfamily.ui.album.model;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelClickListener;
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
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Records the controller and the hashCode at this moment; the validate calls below compare
    // against that snapshot and throw if the model was changed afterwards.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final AlbumImageModel.Holder object,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final AlbumImageModel.Holder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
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
      // Wraps the model listener into a View.OnClickListener. On a click, it finds the bound
      // holder and position and passes them, with this model, to the caller's listener.
      this.onClick = new WrappedEpoxyModelClickListener<AlbumImageModel_, AlbumImageModel.Holder>(onClick);
    }
    return this;
  }

  @Override
  public AlbumImageModel_ id(Number... ids) {
    super.id(ids);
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
    if ((this.image != null ? !this.image.equals(that.image) : that.image != null)) {
      return false;
    }
    // A listener counts only by being set or not, so a fresh lambda on every rebuild does not make
    // Epoxy see a change and rebind the row.
    if ((this.onClick == null) != (that.onClick == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (this.image != null ? this.image.hashCode() : 0);
    result = 31 * result + (this.onClick != null ? 1 : 0);
    return result;
  }
}

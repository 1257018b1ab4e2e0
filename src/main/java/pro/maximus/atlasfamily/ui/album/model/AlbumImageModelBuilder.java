package pro.maximus.atlasfamily.ui.album.model;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * A builder interface to generate {@link pro.maximus.atlasfamily.ui.album.model.AlbumImageModel_} models.
 */
public interface AlbumImageModelBuilder {

  AlbumImageModelBuilder id(long id);

  AlbumImageModelBuilder id(long id, long idSuffix);

  AlbumImageModelBuilder id(CharSequence key);

  AlbumImageModelBuilder id(CharSequence key, long id);

  AlbumImageModelBuilder id(CharSequence key, CharSequence... keyIdSuffix);

  AlbumImageModelBuilder id(Number... ids);

  AlbumImageModelBuilder layout(int layoutRes);

  AlbumImageModelBuilder onBind(OnModelBoundListener<AlbumImageModel_, AlbumImageModel.Holder> listener);

  AlbumImageModelBuilder onUnbind(OnModelUnboundListener<AlbumImageModel_, AlbumImageModel.Holder> listener);

  AlbumImageModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<AlbumImageModel_, AlbumImageModel.Holder> listener);

  AlbumImageModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<AlbumImageModel_, AlbumImageModel.Holder> listener);

  AlbumImageModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback callback);

  /**
   * Sets the image URL the row loads.
   */
  AlbumImageModelBuilder image(String image);

  AlbumImageModelBuilder onClick(OnModelClickListener<AlbumImageModel_, AlbumImageModel.Holder> onClick);

  AlbumImageModelBuilder onClick(View.OnClickListener onClick);
}

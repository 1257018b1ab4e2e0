package pro.maximus.atlasfamily.ui.album.model;

import com.airbnb.epoxy.OnModelClickListener;

/**
 * A builder interface to generate {@link pro.maximus.atlasfamily.ui.album.model.AlbumImageModel_} models.
 */
public interface AlbumImageModelBuilder {

  /**
   * All the numbers together form one model id. Rows in one controller need distinct ids.
   */
  AlbumImageModelBuilder id(Number... ids);

  /**
   * Sets the image URL the row loads.
   */
  AlbumImageModelBuilder image(String image);

  /**
   * A null listener clears the click handling.
   */
  AlbumImageModelBuilder onClick(OnModelClickListener<AlbumImageModel_, AlbumImageModel.Holder> onClick);
}

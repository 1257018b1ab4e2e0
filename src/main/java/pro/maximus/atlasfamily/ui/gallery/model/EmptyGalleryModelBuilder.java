/*
 * Declares the chainable setter surface for the empty-gallery list model, which carries no data of
 * its own. Every method returns the builder, so an id, layout, lifecycle listeners and a span
 * override can be set in one expression; EmptyGalleryModel_ implements it by passing each value to
 * the Epoxy base model and returning itself.
 */
package pro.maximus.atlasfamily.ui.gallery.model;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

/**
 * A builder interface to generate {@link pro.maximus.atlasfamily.ui.gallery.model.EmptyGalleryModel_} models.
 */
public interface EmptyGalleryModelBuilder {

  /**
   * The id overloads all set the one stable id Epoxy uses to match this model across successive
   * builds of the list; they differ only in how that id is formed from numbers or strings.
   */
  EmptyGalleryModelBuilder id(long id);

  EmptyGalleryModelBuilder id(long id, long idSuffix);

  EmptyGalleryModelBuilder id(CharSequence key);

  EmptyGalleryModelBuilder id(CharSequence key, long id);

  EmptyGalleryModelBuilder id(CharSequence key, CharSequence... keyIdSuffix);

  EmptyGalleryModelBuilder id(Number... ids);

  /**
   * @param layoutRes layout for model
   * @return this
   */
  EmptyGalleryModelBuilder layout(int layoutRes);

  /**
   * Listeners are typed to the concrete EmptyGalleryModel_ and its Holder, so each callback
   * receives this model instance and the holder it is bound to.
   */
  EmptyGalleryModelBuilder onBind(
      OnModelBoundListener<pro.maximus.atlasfamily.ui.gallery.model.EmptyGalleryModel_, pro.maximus.atlasfamily.ui.gallery.model.EmptyGalleryModel.Holder> listener
  );

  EmptyGalleryModelBuilder onUnbind(
      OnModelUnboundListener<pro.maximus.atlasfamily.ui.gallery.model.EmptyGalleryModel_, pro.maximus.atlasfamily.ui.gallery.model.EmptyGalleryModel.Holder> listener
  );

  EmptyGalleryModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<pro.maximus.atlasfamily.ui.gallery.model.EmptyGalleryModel_, pro.maximus.atlasfamily.ui.gallery.model.EmptyGalleryModel.Holder> listener
  );

  EmptyGalleryModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<pro.maximus.atlasfamily.ui.gallery.model.EmptyGalleryModel_, pro.maximus.atlasfamily.ui.gallery.model.EmptyGalleryModel.Holder> listener
  );

  /**
   * @param callback callback for override span size
   * @return this
   */
  EmptyGalleryModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback callback);
}

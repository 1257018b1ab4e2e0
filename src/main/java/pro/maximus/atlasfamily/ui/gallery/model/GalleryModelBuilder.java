/*
 * Declares the chainable setter surface for the gallery list model, which GalleryModel_
 * implements. Besides the Epoxy id, layout, lifecycle listeners and span override, it takes the
 * Gallery data to show and click callbacks; each method returns the builder so all values can be
 * set in one expression before the model is added to a controller.
 */
package pro.maximus.atlasfamily.ui.gallery.model;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import pro.maximus.atlasfamily.data.model.Gallery;

/**
 * A builder interface to generate {@link pro.maximus.atlasfamily.ui.gallery.model.GalleryModel_} models.
 */
public interface GalleryModelBuilder {

  /**
   * The id overloads all set the one stable id Epoxy uses to match this model across builds;
   * different galleries need different ids to be told apart.
   */
  GalleryModelBuilder id(long id);

  GalleryModelBuilder id(long id, long idSuffix);

  GalleryModelBuilder id(CharSequence key);

  GalleryModelBuilder id(CharSequence key, long id);

  GalleryModelBuilder id(CharSequence key, CharSequence... keyIdSuffix);

  GalleryModelBuilder id(Number... ids);

  /**
   * @param layoutRes layout for model
   * @return this
   */
  GalleryModelBuilder layout(int layoutRes);

  /**
   * Lifecycle listeners are typed to GalleryModel_ and its Holder, so callbacks receive the
   * concrete model and its bound holder.
   */
  GalleryModelBuilder onBind(
      OnModelBoundListener<pro.maximus.atlasfamily.ui.gallery.model.GalleryModel_, pro.maximus.atlasfamily.ui.gallery.model.GalleryModel.Holder> listener
  );

  GalleryModelBuilder onUnbind(
      OnModelUnboundListener<pro.maximus.atlasfamily.ui.gallery.model.GalleryModel_, pro.maximus.atlasfamily.ui.gallery.model.GalleryModel.Holder> listener
  );

  GalleryModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<pro.maximus.atlasfamily.ui.gallery.model.GalleryModel_, pro.maximus.atlasfamily.ui.gallery.model.GalleryModel.Holder> listener
  );

  GalleryModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<pro.maximus.atlasfamily.ui.gallery.model.GalleryModel_, pro.maximus.atlasfamily.ui.gallery.model.GalleryModel.Holder> listener
  );

  /**
   * @param callback callback for override span size
   * @return this
   */
  GalleryModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback callback);

  /**
   * Sets the Gallery item this model presents; the value takes part in deciding whether the model
   * changed between builds.
   */
  GalleryModelBuilder gallery(Gallery gallery);

  /**
   * @param itemClick click listener
   * @return this
   */
  GalleryModelBuilder onGalleryClick(OnModelClickListener<GalleryModel_, GalleryModel.Holder> itemClick);

  /**
   * @param itemClick click listener
   * @return this
   */
  GalleryModelBuilder onGalleryClick(View.OnClickListener itemClick);

  /**
   * Takes a Kotlin lambda of three View arguments returning Unit, separate from both
   * onGalleryClick overloads above.
   */
  GalleryModelBuilder onCLick(Function3<? super View, ? super View, ? super View, Unit> onCLick);
}

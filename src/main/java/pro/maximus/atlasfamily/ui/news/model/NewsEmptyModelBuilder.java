/*
 * Declares the chainable setters for the empty-news placeholder model, and NewsEmptyModel_
 * implements each one by returning itself. There is no content setter, only identity, layout, span
 * and the four lifecycle listeners. Each listener is typed to NewsEmptyModel_ and its Holder.
 */
package pro.maximus.atlasfamily.ui.news.model;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface NewsEmptyModelBuilder {

  NewsEmptyModelBuilder id(long id);

  NewsEmptyModelBuilder id(long id1, long id2);

  NewsEmptyModelBuilder id(CharSequence key);

  NewsEmptyModelBuilder id(CharSequence key, long id1);

  NewsEmptyModelBuilder id(CharSequence key, CharSequence... otherKeys);

  NewsEmptyModelBuilder id(Number... ids);

  NewsEmptyModelBuilder layout(int layoutRes);

  /**
   * The span callback lets a grid layout give this item a custom span count, for example the full
   * row width.
   */
  NewsEmptyModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  NewsEmptyModelBuilder onBind(
      OnModelBoundListener<NewsEmptyModel_, NewsEmptyModel.Holder> listener);

  NewsEmptyModelBuilder onUnbind(
      OnModelUnboundListener<NewsEmptyModel_, NewsEmptyModel.Holder> listener);

  NewsEmptyModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NewsEmptyModel_, NewsEmptyModel.Holder> listener);

  NewsEmptyModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<NewsEmptyModel_, NewsEmptyModel.Holder> listener);
}

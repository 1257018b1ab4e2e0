/*
 * Declares the chainable setters for a news list item model. They cover identity, layout and span
 * settings, a news setter that takes a News object, the four lifecycle listeners and click
 * handling. Each setter returns the builder, so calls chain.
 */
package pro.maximus.atlasfamily.ui.news.model;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import pro.maximus.atlasfamily.data.model.News;

public interface NewsModelBuilder {

  NewsModelBuilder id(long id);

  NewsModelBuilder id(long id1, long id2);

  NewsModelBuilder id(CharSequence key);

  NewsModelBuilder id(CharSequence key, long id1);

  NewsModelBuilder id(CharSequence key, CharSequence... otherKeys);

  NewsModelBuilder id(Number... ids);

  NewsModelBuilder layout(int layoutRes);

  NewsModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeOverride);

  NewsModelBuilder news(News news);

  NewsModelBuilder onBind(OnModelBoundListener<NewsModel_, NewsModel.Holder> listener);

  NewsModelBuilder onUnbind(OnModelUnboundListener<NewsModel_, NewsModel.Holder> listener);

  NewsModelBuilder onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NewsModel_, NewsModel.Holder> listener);

  NewsModelBuilder onVisibilityChanged(
      OnModelVisibilityChangedListener<NewsModel_, NewsModel.Holder> listener);

  /**
   * onClick comes in two forms. This one receives the model, its Holder, the clicked view and the
   * adapter position. The next takes a plain Android View.OnClickListener.
   */
  NewsModelBuilder onClick(
      OnModelClickListener<NewsModel_, NewsModel.Holder> listener);

  NewsModelBuilder onClick(View.OnClickListener listener);
}

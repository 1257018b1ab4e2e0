/*
 * Builds and binds one news row in an Epoxy list. A controller configures the model through
 * chained setters, adds it, and later binds it into a NewsModel.Holder inflated from
 * layout_news_item. Every state setter first calls onMutation, and addTo records the model's
 * hashCode, so binding can check that nothing changed after the model was added. The four optional
 * listeners are kept here, while news and the click handler are stored in NewsModel through its
 * setters. equals and hashCode read the same fields (listener presence, news contents and click
 * presence), which drives list diffing and also feeds the change check.
 */
package pro.maximus.atlasfamily.ui.news.model;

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
import pro.maximus.atlasfamily.data.model.News;

public class NewsModel_ extends NewsModel implements GeneratedModel<NewsModel.Holder>, NewsModelBuilder {
  /**
   * Optional callbacks. Each one stays null until its matching setter runs, and reset clears it
   * again. Only whether each is null takes part in equals and hashCode.
   */
  private OnModelBoundListener<NewsModel_, NewsModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<NewsModel_, NewsModel.Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<NewsModel_, NewsModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<NewsModel_, NewsModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after the base add, so the model is already attached. When debug validation is on,
    // Epoxy stores the current hashCode here for the later checks in handlePreBind and
    // handlePostBind.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder, NewsModel.Holder dataBindingHolder,
      final int position) {
    // Fails with this message if the hashCode no longer matches the one stored by addTo, which
    // means a setter ran after the model was added to the controller.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final NewsModel.Holder object, int position) {
    // The bound listener is told before the second check runs, so a listener that changes this
    // model is still caught.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public NewsModel_ onBind(
      OnModelBoundListener<NewsModel_, NewsModel.Holder> onModelBoundListener) {
    // Lets the base model refuse the change once the model has been added to a controller. Every
    // state setter below starts with the same call.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
    return this;
  }

  @Override
  public void unbind(NewsModel.Holder holder) {
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public NewsModel_ onUnbind(
      OnModelUnboundListener<NewsModel_, NewsModel.Holder> onModelUnboundListener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, NewsModel.Holder dataBindingHolder) {
    // Here the listener is notified before the base handler, which is the reverse of unbind.
    // onVisibilityChanged uses the same order.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, dataBindingHolder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, dataBindingHolder);
  }

  @Override
  public NewsModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NewsModel_, NewsModel.Holder> onModelVisibilityStateChangedListener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, NewsModel.Holder dataBindingHolder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, dataBindingHolder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, dataBindingHolder);
  }

  @Override
  public NewsModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<NewsModel_, NewsModel.Holder> onModelVisibilityChangedListener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
    return this;
  }

  @Override
  public NewsModel_ news(News news) {
    onMutation();
    super.setNews(news);
    return this;
  }

  public News news() {
    return super.getNews();
  }

  @Override
  public NewsModel_ onClick(OnModelClickListener<NewsModel_, NewsModel.Holder> v) {
    onMutation();
    // Null clears the handler. Otherwise the model-aware listener is wrapped into a
    // View.OnClickListener, so both onClick overloads share the single field that onClick()
    // returns.
    if (v == null) {
      super.setOnClick(null);
    } else {
      super.setOnClick(new WrappedEpoxyModelClickListener<NewsModel_, NewsModel.Holder>(v));
    }
    return this;
  }

  @Override
  public NewsModel_ onClick(View.OnClickListener v) {
    onMutation();
    super.setOnClick(v);
    return this;
  }

  public View.OnClickListener onClick() {
    return super.getOnClick();
  }

  @Override
  public NewsModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public NewsModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public NewsModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public NewsModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public NewsModel_ id(CharSequence key1, CharSequence... otherKeys) {
    super.id(key1, otherKeys);
    return this;
  }

  @Override
  public NewsModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public NewsModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public NewsModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public NewsModel_ show() {
    super.show();
    return this;
  }

  @Override
  public NewsModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public NewsModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected NewsModel.Holder createNewHolder() {
    return new NewsModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // Layout inflated for this row when layout() was not called.
    return R.layout.layout_news_item;
  }

  @Override
  public NewsModel_ reset() {
    // The listeners and both stored properties are cleared before super.reset, which then restores
    // the base model's own settings.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setNews(null);
    super.setOnClick(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // Only NewsModel_ instances can match, and the base model's fields must match before any field
    // here is compared.
    if (!(o instanceof NewsModel_)) return false;
    if (!super.equals(o)) return false;
    NewsModel_ that = (NewsModel_) o;
    // Listeners are compared by presence only. Replacing one non-null listener with another leaves
    // the models equal, so that change alone does not make a diff treat the model as changed.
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
    // News is compared with its own equals and is null-safe: two nulls match, but a null and a
    // non-null do not.
    if (getNews() != null ? !getNews().equals(that.getNews()) : that.getNews() != null) {
      return false;
    }
    if ((getOnClick() == null) != (that.getOnClick() == null)) {
      return false;
    }
    return true;
  }

  /**
   * Example with a base hash of 0, only the bound listener and the click handler set, and no news:
   * the running result is 1, 31, 961, 29791, 923521, then 923521 * 31 + 1 = 28629152. Because
   * listener presence is part of the hash, setting a listener after addTo also fails the bind
   * checks.
   */
  @Override
  public int hashCode() {
    // Mirrors equals: each listener adds 1 if set and 0 if not, and the news adds its own hash.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (getNews() != null ? getNews().hashCode() : 0);
    result = 31 * result + (getOnClick() != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The base model's own description is appended after the closing brace.
    return "NewsModel_{"
        + "news=" + getNews()
        + ", onClick=" + getOnClick()
        + "}"
        + super.toString();
  }
}

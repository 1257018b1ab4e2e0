/*
 * Wraps NewsEmptyModel as an Epoxy item with no data of its own, only four optional lifecycle
 * listeners, and its setters return the model for chaining. Adding it through addTo records the
 * model's hash under debug validation. The pre-bind and post-bind hooks compare against that hash
 * to catch changes made after adding or during the bind. With no data field, equality rests on
 * parent state and on which listeners are set. reset clears only the listeners before running the
 * parent reset.
 */
package pro.maximus.atlasfamily.ui.news.model;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import pro.maximus.atlasfamily.R;

public class NewsEmptyModel_ extends NewsEmptyModel implements GeneratedModel<NewsEmptyModel.Holder>, NewsEmptyModelBuilder {
  /**
   * null means no callback. Only whether a field is set takes part in equals and hashCode.
   */
  private OnModelBoundListener<NewsEmptyModel_, NewsEmptyModel.Holder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<NewsEmptyModel_, NewsEmptyModel.Holder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelVisibilityStateChangedListener<NewsEmptyModel_, NewsEmptyModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

  private OnModelVisibilityChangedListener<NewsEmptyModel_, NewsEmptyModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // The parent add runs first, and then debug validation notes the current hash for the
    // bind-time checks.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final NewsEmptyModel.Holder dataBindingHolder, final int position) {
    // A hash mismatch here means a setter ran after the model was added, and the message names the
    // adapter position.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final NewsEmptyModel.Holder object, int position) {
    // The listener runs after binding. The check afterwards catches any change the listener or the
    // bind made to the model.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public NewsEmptyModel_ onBind(OnModelBoundListener<NewsEmptyModel_, NewsEmptyModel.Holder> listener) {
    // onMutation runs before the field is written, so a model that is already added is flagged at
    // this call.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(NewsEmptyModel.Holder holder) {
    // The parent unbind finishes before the unbound listener is told, so the listener sees the
    // holder after the model's own unbind work.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  @Override
  public NewsEmptyModel_ onUnbind(
      OnModelUnboundListener<NewsEmptyModel_, NewsEmptyModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState,
      NewsEmptyModel.Holder holder) {
    // The listener is told first, and then the parent handles the state change.
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, holder, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, holder);
  }

  @Override
  public NewsEmptyModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<NewsEmptyModel_, NewsEmptyModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int visibleHeight, int visibleWidth, NewsEmptyModel.Holder holder) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
  }

  @Override
  public NewsEmptyModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<NewsEmptyModel_, NewsEmptyModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public NewsEmptyModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public NewsEmptyModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public NewsEmptyModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public NewsEmptyModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public NewsEmptyModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public NewsEmptyModel_ id(CharSequence key, long id1) {
    super.id(key, id1);
    return this;
  }

  @Override
  public NewsEmptyModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public NewsEmptyModel_ spanSizeOverride(
      EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
    super.spanSizeOverride(spanSizeOverride);
    return this;
  }

  @Override
  public NewsEmptyModel_ show() {
    super.show();
    return this;
  }

  @Override
  public NewsEmptyModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public NewsEmptyModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected NewsEmptyModel.Holder createNewHolder() {
    // Supplies a fresh, empty Holder whenever Epoxy creates a view for this model.
    return new NewsEmptyModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    // This layout is the default unless layout(int) replaces it.
    return R.layout.layout_empty_news;
  }

  @Override
  public NewsEmptyModel_ reset() {
    // Only the listeners are cleared here, because this model holds no other data. The parent
    // reset then restores its own state.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Only NewsEmptyModel_ instances can match. After super.equals, the listeners are the only
    // remaining state to compare.
    if (!(o instanceof NewsEmptyModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    NewsEmptyModel_ that = (NewsEmptyModel_) o;
    // Presence alone counts: two models with different but non-null listeners compare equal, so
    // swapping a listener does not by itself cause a rebind.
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
    return true;
  }

  @Override
  public int hashCode() {
    // Worked example: with parent hash h and no listeners set, the result is h*31^4. Each listener
    // that is set adds 1 at its step before the remaining multiplications.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // There are no fields of its own, so the braces are empty and the parent's text follows them.
    return "NewsEmptyModel_{"
        + "}"
        + super.toString();
  }
}

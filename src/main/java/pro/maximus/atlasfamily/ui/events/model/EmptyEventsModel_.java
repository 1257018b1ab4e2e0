package pro.maximus.atlasfamily.ui.events.model;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import pro.maximus.atlasfamily.R;

/**
 * Generated file.
 * DO NOT EDIT MANUALLY!
 */
public class EmptyEventsModel_ extends EmptyEventsModel implements GeneratedModel<EmptyEventsModel.Holder>, EmptyEventsModelBuilder {
  private OnModelBoundListener<EmptyEventsModel_, EmptyEventsModel.Holder> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<EmptyEventsModel_, EmptyEventsModel.Holder> onModelUnboundListener_epoxyGeneratedModel;
  private OnModelVisibilityStateChangedListener<EmptyEventsModel_, EmptyEventsModel.Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
  private OnModelVisibilityChangedListener<EmptyEventsModel_, EmptyEventsModel.Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder,
      final EmptyEventsModel.Holder object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final EmptyEventsModel.Holder object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public EmptyEventsModel_ onBind(
      OnModelBoundListener<EmptyEventsModel_, EmptyEventsModel.Holder> listener) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(EmptyEventsModel.Holder object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  @Override
  public EmptyEventsModel_ onUnbind(
      OnModelUnboundListener<EmptyEventsModel_, EmptyEventsModel.Holder> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityStateChanged(int visibilityState, EmptyEventsModel.Holder object) {
    if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
    }
    super.onVisibilityStateChanged(visibilityState, object);
  }

  @Override
  public EmptyEventsModel_ onVisibilityStateChanged(
      OnModelVisibilityStateChangedListener<EmptyEventsModel_, EmptyEventsModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
      int totalViewVisibleHeight, int totalViewVisibleWidth, EmptyEventsModel.Holder object) {
    if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
      onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, totalViewVisibleHeight, totalViewVisibleWidth);
    }
    super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, totalViewVisibleHeight, totalViewVisibleWidth, object);
  }

  @Override
  public EmptyEventsModel_ onVisibilityChanged(
      OnModelVisibilityChangedListener<EmptyEventsModel_, EmptyEventsModel.Holder> listener) {
    onMutation();
    this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public EmptyEventsModel_ stringHeader(String stringHeader) {
    onMutation();
    super.setStringHeader(stringHeader);
    return this;
  }

  public String stringHeader() {
    return super.getStringHeader();
  }

  @Override
  public EmptyEventsModel_ string(String string) {
    onMutation();
    super.setString(string);
    return this;
  }

  public String string() {
    return super.getString();
  }

  @Override
  public EmptyEventsModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public EmptyEventsModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EmptyEventsModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EmptyEventsModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EmptyEventsModel_ id(CharSequence key, CharSequence... otherKeys) {
    super.id(key, otherKeys);
    return this;
  }

  @Override
  public EmptyEventsModel_ id(CharSequence key1, long id1) {
    super.id(key1, id1);
    return this;
  }

  @Override
  public EmptyEventsModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EmptyEventsModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
    super.spanSizeOverride(spanSizeCallback);
    return this;
  }

  @Override
  public EmptyEventsModel_ show() {
    super.show();
    return this;
  }

  @Override
  public EmptyEventsModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EmptyEventsModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected EmptyEventsModel.Holder createNewHolder() {
    return new EmptyEventsModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.layout_empty_event;
  }

  @Override
  public EmptyEventsModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
    onModelVisibilityChangedListener_epoxyGeneratedModel = null;
    super.setStringHeader(null);
    super.setString(null);
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof EmptyEventsModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    EmptyEventsModel_ that = (EmptyEventsModel_) o;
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
    if (getStringHeader() != null ? !getStringHeader().equals(that.getStringHeader()) : that.getStringHeader() != null) {
      return false;
    }
    if (getString() != null ? !getString().equals(that.getString()) : that.getString() != null) {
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
    result = 31 * result + (getStringHeader() != null ? getStringHeader().hashCode() : 0);
    result = 31 * result + (getString() != null ? getString().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "EmptyEventsModel_{" +
        "stringHeader=" + getStringHeader() +
        ", string=" + getString() +
        "}" + super.toString();
  }
}

/*
 * Epoxy item built from an Integer points count and a tap handler, identified by numbers or by a
 * key. Setters call onMutation() before storing a value. addTo records the model's state, and the
 * bind hooks fail if the hash has changed since then. The model-aware click setter wraps its
 * listener and the View setter stores its listener directly, so the last call of either wins.
 */
package pro.maximus.atlasfamily.ui.points.model;

import android.view.View;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

import pro.maximus.atlasfamily.R;

/**
 * Epoxy item with the points count and a Go button; the click listener counts toward equality only
 * by whether it is set.
 */
public class PointsInfoModel_ extends PointsInfoModel implements GeneratedModel<PointsInfoModel.Holder>, PointsInfoModelBuilder {
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final PointsInfoModel.Holder dataBindingHolder,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final PointsInfoModel.Holder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public PointsInfoModel_ pointsCnt(Integer pointsCnt) {
    onMutation();
    super.setPointsCnt(pointsCnt);
    return this;
  }

  /**
   * Getter without onMutation(), so reading the count after the model is added does not trip
   * validation.
   */
  public Integer pointsCnt() {
    return super.getPointsCnt();
  }

  @Override
  public PointsInfoModel_ onClick(OnModelClickListener<PointsInfoModel_, PointsInfoModel.Holder> onClick) {
    onMutation();
    // Null clears the handler; any other listener is wrapped, so a tap hands it this model and its
    // holder.
    if (onClick == null) {
      super.setOnClick(null);
    } else {
      super.setOnClick(new WrappedEpoxyModelClickListener<PointsInfoModel_, PointsInfoModel.Holder>(onClick));
    }
    return this;
  }

  @Override
  public PointsInfoModel_ onClick(View.OnClickListener onClick) {
    onMutation();
    super.setOnClick(onClick);
    return this;
  }

  /**
   * Returns the wrapper, not the original listener, when the handler came from the model-aware
   * overload.
   */
  public View.OnClickListener onClick() {
    return super.getOnClick();
  }

  @Override
  public PointsInfoModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  /**
   * This key overload sits beside the numeric one; both forward to the base and return this for
   * chaining.
   */
  @Override
  public PointsInfoModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  protected PointsInfoModel.Holder createNewHolder() {
    return new PointsInfoModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_points;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof PointsInfoModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    PointsInfoModel_ that = (PointsInfoModel_) o;
    // Counts compare by value, so two models holding 5 are equal even with separate Integer
    // objects; null matches only null.
    if (getPointsCnt() != null ? !getPointsCnt().equals(that.getPointsCnt()) : that.getPointsCnt() != null) {
      return false;
    }
    if ((getOnClick() == null) != (that.getOnClick() == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Example: base hash 7, count 5 and a set handler give 31*(31*7+5)+1 = 6883.
    result = 31 * result + (getPointsCnt() != null ? getPointsCnt().hashCode() : 0);
    result = 31 * result + (getOnClick() != null ? 1 : 0);
    return result;
  }
}

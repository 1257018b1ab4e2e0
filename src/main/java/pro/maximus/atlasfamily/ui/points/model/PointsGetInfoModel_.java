/*
 * Epoxy item that shows one BonusType and reacts to taps. Both setters call onMutation() before
 * storing a value. addTo records the model's state, and the bind hooks compare the current hash
 * against that record. A click can be set either as a model-aware listener, which is wrapped, or
 * as a plain View listener; both go into the same stored field, so the last call wins.
 */
package pro.maximus.atlasfamily.ui.points.model;

import android.view.View;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

import pro.maximus.atlasfamily.R;
import pro.maximus.atlasfamily.data.model.BonusType;

/**
 * Epoxy list item for one bonus type; the click listener counts toward equality only by whether it
 * is set.
 */
public class PointsGetInfoModel_ extends PointsGetInfoModel implements GeneratedModel<PointsGetInfoModel.Holder>, PointsGetInfoModelBuilder {
  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final PointsGetInfoModel.Holder dataBindingHolder,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final PointsGetInfoModel.Holder object, int position) {
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  @Override
  public PointsGetInfoModel_ bonusType(BonusType bonusType) {
    onMutation();
    super.setBonusType(bonusType);
    return this;
  }

  /**
   * Reads the stored bonus type without calling onMutation(), so it may be called after the model
   * is added.
   */
  public BonusType bonusType() {
    return super.getBonusType();
  }

  @Override
  public PointsGetInfoModel_ onClick(OnModelClickListener<PointsGetInfoModel_, PointsGetInfoModel.Holder> onClick) {
    onMutation();
    // Null clears the handler; otherwise the listener is wrapped into a View.OnClickListener that
    // passes this model and its holder when tapped.
    if (onClick == null) {
      super.setOnClick(null);
    } else {
      super.setOnClick(new WrappedEpoxyModelClickListener<PointsGetInfoModel_, PointsGetInfoModel.Holder>(onClick));
    }
    return this;
  }

  @Override
  public PointsGetInfoModel_ onClick(View.OnClickListener onClick) {
    onMutation();
    // Overwrites whichever click handler was set last, whether wrapped or plain.
    super.setOnClick(onClick);
    return this;
  }

  /**
   * Returns the stored handler, which is the wrapper rather than the original listener when the
   * model-aware overload was used.
   */
  public View.OnClickListener onClick() {
    return super.getOnClick();
  }

  @Override
  public PointsGetInfoModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  protected PointsGetInfoModel.Holder createNewHolder() {
    return new PointsGetInfoModel.Holder();
  }

  @Override
  protected int getDefaultLayout() {
    return R.layout.item_points_info;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof PointsGetInfoModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    PointsGetInfoModel_ that = (PointsGetInfoModel_) o;
    // BonusType is compared with equals; null matches only null.
    if (getBonusType() != null ? !getBonusType().equals(that.getBonusType()) : that.getBonusType() != null) {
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
    // Example: base hash 7, bonus type hash 3 and a set handler give 31*(31*7+3)+1 = 6821.
    result = 31 * result + (getBonusType() != null ? getBonusType().hashCode() : 0);
    result = 31 * result + (getOnClick() != null ? 1 : 0);
    return result;
  }
}

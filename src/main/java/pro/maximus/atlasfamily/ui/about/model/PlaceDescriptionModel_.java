/*
 * Adds chainable setters to PlaceDescriptionModel so an EpoxyController can configure it while
 * building a list, and wraps the base model's bind, unbind and visibility lifecycle with optional
 * listeners. The setters defined here call onMutation before changing state and return this, so
 * calls chain on the concrete type. addTo records the model's state, and handlePreBind and
 * handlePostBind then check that nothing changed after the add or during binding. equals and
 * hashCode compare placeInfo but only whether each listener is set, and reset returns the model to
 * an empty state.
 */
package pro.maximus.atlasfamily.ui.about.model;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import pro.maximus.atlasfamily.R;
import pro.maximus.atlasfamily.data.model.PlaceInformation;

/**
 * @see PlaceDescriptionModel
 */
public class PlaceDescriptionModel_ extends PlaceDescriptionModel
        implements GeneratedModel<PlaceDescriptionModel.Holder>,
        PlaceDescriptionModelBuilder {
    /**
     * Each of these four listener fields is optional, and null means no callback; they are set
     * only through the matching chainable methods below.
     */
    private OnModelBoundListener<PlaceDescriptionModel_, Holder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<PlaceDescriptionModel_, Holder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<PlaceDescriptionModel_, Holder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<PlaceDescriptionModel_, Holder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void addTo(EpoxyController controller) {
        // Registration with the controller must come first; the debug step then records the
        // model's state so later validation has something to compare against.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final Holder dataBindingHolder, final int position) {
        // Fails if the model's state differs from what addTo recorded. The message names this
        // phase, so a failure shows that the change happened before bind started.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(final Holder object, int position) {
        // The bound listener runs before the second check, so a listener that mutates the model is
        // also caught.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public PlaceDescriptionModel_ onBind(OnModelBoundListener<PlaceDescriptionModel_, Holder> listener) {
        // onMutation must run before the field changes so that Epoxy can flag a change made to a
        // model that was already added.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(Holder object) {
        // The base cleanup runs first, so the unbound listener sees the holder after the base
        // unbind has finished.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public PlaceDescriptionModel_ onUnbind(OnModelUnboundListener<PlaceDescriptionModel_, Holder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityStateChanged(int state, final Holder object) {
        // Here the listener runs before the base handler, which is the reverse of the order used
        // in unbind.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, state);
        }
        super.onVisibilityStateChanged(state, object);
    }

    @Override
    public PlaceDescriptionModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<PlaceDescriptionModel_, Holder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, final Holder object) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public PlaceDescriptionModel_ onVisibilityChanged(OnModelVisibilityChangedListener<PlaceDescriptionModel_, Holder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public PlaceDescriptionModel_ placeInfo(PlaceInformation placeInfo) {
        onMutation();
        // Goes through the base setter after onMutation, so the change is visible to equals,
        // hashCode and the bind validation.
        super.setPlaceInfo(placeInfo);
        return this;
    }

    /**
     * The no-argument overload reads the value back without counting as a mutation.
     */
    public PlaceInformation placeInfo() {
        return super.getPlaceInfo();
    }

    @Override
    public PlaceDescriptionModel_ id(long id) {
        // The id, layout, show and hide overloads only delegate to the base and narrow the return
        // type, so a chain such as id(1).placeInfo(info) stays typed as PlaceDescriptionModel_.
        super.id(id);
        return this;
    }

    @Override
    public PlaceDescriptionModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public PlaceDescriptionModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public PlaceDescriptionModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public PlaceDescriptionModel_ id(CharSequence key, CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public PlaceDescriptionModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public PlaceDescriptionModel_ layout(int res) {
        super.layout(res);
        return this;
    }

    @Override
    public PlaceDescriptionModel_ spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback callback) {
        super.spanSizeOverride(callback);
        return this;
    }

    @Override
    public PlaceDescriptionModel_ show() {
        super.show();
        return this;
    }

    @Override
    public PlaceDescriptionModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public PlaceDescriptionModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    protected Holder createNewHolder() {
        // A new Holder is created for each view the adapter inflates for this model.
        return new PlaceDescriptionModel.Holder();
    }

    @Override
    protected int getDefaultLayout() {
        // This layout is used unless layout(int) has set another one.
        return R.layout.layout_place_description;
    }

    @Override
    public PlaceDescriptionModel_ reset() {
        // All four listeners and placeInfo are cleared before the base reset, leaving nothing from
        // the previous configuration when the model is reused.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        super.setPlaceInfo(null);
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof PlaceDescriptionModel_)) return false;
        if (!super.equals(o)) return false;
        PlaceDescriptionModel_ that = (PlaceDescriptionModel_) o;
        // Listeners count only as present or absent. Two models with different listener instances
        // but equal placeInfo are therefore equal, so a rebuild does not treat a new listener
        // object alone as a change.
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null))
            return false;
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null))
            return false;
        // Null-safe comparison: two null values are equal, and null against non-null is not.
        // Otherwise the result depends on PlaceInformation.equals.
        if (getPlaceInfo() != null ? !getPlaceInfo().equals(that.getPlaceInfo()) : that.getPlaceInfo() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mirrors equals by adding 1 for a set listener and 0 for an unset one. For example, with
        // a base hash of 5 and only the bound listener set, the hash is 5*31+1 = 156 before the
        // remaining factors are applied.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (getPlaceInfo() != null ? getPlaceInfo().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Only placeInfo is printed, followed by the base model's own description.
        return "PlaceDescriptionModel_{" +
                "placeInfo=" + getPlaceInfo() +
                "}" + super.toString();
    }
}

/*
 * Declares the chainable setters for one place entry in an Epoxy list: identity through several id
 * overloads, layout, the displayed values (logo, name, deactive, selected), click handling, span
 * size and lifecycle callbacks. Every method returns the builder so calls can be chained, and
 * PlaceModel_ implements each one by returning itself.
 */
package pro.maximus.atlasfamily.ui.events.select_place_top_bar.model;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public interface PlaceModelBuilder {
    PlaceModelBuilder id(long id);

    PlaceModelBuilder id(long id1, long id2);

    PlaceModelBuilder id(CharSequence key);

    PlaceModelBuilder id(CharSequence key, long id);

    PlaceModelBuilder id(CharSequence key, CharSequence... otherKeys);

    PlaceModelBuilder id(Number... ids);

    PlaceModelBuilder layout(int layoutRes);

    PlaceModelBuilder logo(String logo);

    PlaceModelBuilder name(String name);

    /**
     * Takes a boxed Boolean, so null is a valid value and is what PlaceModel_ reset restores;
     * selected is primitive and resets to false.
     */
    PlaceModelBuilder deactive(Boolean deactive);

    PlaceModelBuilder selected(boolean selected);

    /**
     * The typed overload passes the model and holder to the callback; the plain overload below
     * takes a standard View listener.
     */
    PlaceModelBuilder onClick(OnModelClickListener<PlaceModel_, PlaceModel.Holder> listener);

    PlaceModelBuilder onClick(View.OnClickListener listener);

    PlaceModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    PlaceModelBuilder onBind(OnModelBoundListener<PlaceModel_, PlaceModel.Holder> listener);

    PlaceModelBuilder onUnbind(OnModelUnboundListener<PlaceModel_, PlaceModel.Holder> listener);

    PlaceModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<PlaceModel_, PlaceModel.Holder> listener);

    PlaceModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<PlaceModel_, PlaceModel.Holder> listener);
}

/*
 * Declares the chainable setters a controller uses to configure a place row. These cover the four
 * bind, unbind and visibility listeners typed to PlaceModel_ and its Holder, the Place data, a
 * click handler in two forms, and the standard id, layout and span options. Every method returns
 * the builder so calls can be chained, and PlaceModel_ implements it with its own type as the
 * return type.
 */
package pro.maximus.atlasfamily.ui.place.model;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import pro.maximus.atlasfamily.data.model.Place;

public interface PlaceModelBuilder {
    PlaceModelBuilder onBind(OnModelBoundListener<PlaceModel_, PlaceModel.Holder> listener);

    PlaceModelBuilder onUnbind(OnModelUnboundListener<PlaceModel_, PlaceModel.Holder> listener);

    PlaceModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<PlaceModel_, PlaceModel.Holder> listener);

    PlaceModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<PlaceModel_, PlaceModel.Holder> listener);

    PlaceModelBuilder place(Place place);

    /**
     * The model-aware form receives a PlaceModel_ and its holder. The other overload takes a plain
     * View.OnClickListener.
     */
    PlaceModelBuilder onClick(OnModelClickListener<PlaceModel_, PlaceModel.Holder> listener);

    PlaceModelBuilder onClick(View.OnClickListener listener);

    /**
     * The id overloads give several ways to form one stable id from numbers, strings or both.
     */
    PlaceModelBuilder id(long id);

    PlaceModelBuilder id(long id1, long id2);

    PlaceModelBuilder id(CharSequence key);

    PlaceModelBuilder id(CharSequence key, long id);

    PlaceModelBuilder id(CharSequence key1, CharSequence... otherKeys);

    PlaceModelBuilder id(Number... ids);

    PlaceModelBuilder layout(int layoutRes);

    PlaceModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

/*
 * Declares the chainable setters through which a PlaceInfoModel_ is configured in an Epoxy
 * controller. They cover identity, layout, span size, four click actions, lifecycle and visibility
 * listeners, and the PlaceInformation shown. Every method returns the builder, so calls chain.
 */
package pro.maximus.atlasfamily.ui.about.model;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import pro.maximus.atlasfamily.data.model.PlaceInformation;

/**
 * A builder interface to generate the methods of a {@link PlaceInfoModel} subclass.
 */
public interface PlaceInfoModelBuilder {

    /**
     * Each id overload sets the model's identity, which Epoxy uses to match models across
     * rebuilds. The id should be unique within one controller.
     */
    PlaceInfoModelBuilder id(long id);

    PlaceInfoModelBuilder id(long id1, long id2);

    PlaceInfoModelBuilder id(CharSequence key);

    PlaceInfoModelBuilder id(CharSequence key1, long id1);

    PlaceInfoModelBuilder id(CharSequence key1, CharSequence... otherKeys);

    PlaceInfoModelBuilder id(Number... ids);

    PlaceInfoModelBuilder layout(int layoutRes);

    /**
     * Each click action has two overloads. One takes a plain View.OnClickListener, and the other
     * takes an OnModelClickListener typed to PlaceInfoModel_ and its Holder.
     */
    PlaceInfoModelBuilder onShowOnMapClick(View.OnClickListener listener);

    PlaceInfoModelBuilder onShowOnMapClick(OnModelClickListener<PlaceInfoModel_, PlaceInfoModel.Holder> showOnMapListener);

    PlaceInfoModelBuilder onFbClick(View.OnClickListener listener);

    PlaceInfoModelBuilder onFbClick(OnModelClickListener<PlaceInfoModel_, PlaceInfoModel.Holder> facebookListener);

    PlaceInfoModelBuilder onInstagramClick(View.OnClickListener listener);

    PlaceInfoModelBuilder onInstagramClick(OnModelClickListener<PlaceInfoModel_, PlaceInfoModel.Holder> instagramListener);

    PlaceInfoModelBuilder onCallClick(View.OnClickListener listener);

    PlaceInfoModelBuilder onCallClick(OnModelClickListener<PlaceInfoModel_, PlaceInfoModel.Holder> callListener);

    PlaceInfoModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);

    /**
     * The listener types are bound to PlaceInfoModel_ and PlaceInfoModel.Holder, so callbacks
     * receive the concrete model rather than this interface.
     */
    PlaceInfoModelBuilder onBind(OnModelBoundListener<PlaceInfoModel_, PlaceInfoModel.Holder> listener);

    PlaceInfoModelBuilder onUnbind(OnModelUnboundListener<PlaceInfoModel_, PlaceInfoModel.Holder> listener);

    PlaceInfoModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<PlaceInfoModel_, PlaceInfoModel.Holder> listener);

    PlaceInfoModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<PlaceInfoModel_, PlaceInfoModel.Holder> listener);

    /**
     * Sets the PlaceInformation the model shows.
     */
    PlaceInfoModelBuilder placeInfo(PlaceInformation placeInfo);
}

/*
 * Declares the chainable setters a controller uses to configure a slider row. Besides the four
 * bind, unbind and visibility listeners typed to SliderModel_ and its Holder, it accepts an event
 * count, an AdAdapter, a RecyclerView.RecycledViewPool, a click handler in two forms, and the
 * standard id, layout and span options. Every method returns the builder so calls can be chained.
 */
package pro.maximus.atlasfamily.ui.place.model;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import pro.maximus.atlasfamily.ui.place.AdAdapter;

public interface SliderModelBuilder {
    SliderModelBuilder onBind(OnModelBoundListener<SliderModel_, SliderModel.Holder> listener);

    SliderModelBuilder onUnbind(OnModelUnboundListener<SliderModel_, SliderModel.Holder> listener);

    SliderModelBuilder onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SliderModel_, SliderModel.Holder> listener);

    SliderModelBuilder onVisibilityChanged(OnModelVisibilityChangedListener<SliderModel_, SliderModel.Holder> listener);

    /**
     * The parameter is a boxed Integer, so callers may pass null.
     */
    SliderModelBuilder eventsSize(Integer eventsSize);

    SliderModelBuilder adapter(AdAdapter adapter);

    /**
     * A RecycledViewPool can be shared among several RecyclerViews, so recycled item views can be
     * reused across them.
     */
    SliderModelBuilder pool(RecyclerView.RecycledViewPool pool);

    /**
     * The model-aware form receives a SliderModel_ and its holder. The other overload takes a
     * plain View.OnClickListener.
     */
    SliderModelBuilder onClick(OnModelClickListener<SliderModel_, SliderModel.Holder> listener);

    SliderModelBuilder onClick(View.OnClickListener listener);

    SliderModelBuilder id(long id);

    SliderModelBuilder id(long id1, long id2);

    SliderModelBuilder id(CharSequence key);

    SliderModelBuilder id(CharSequence key, long id);

    SliderModelBuilder id(CharSequence key1, CharSequence... otherKeys);

    SliderModelBuilder id(Number... ids);

    SliderModelBuilder layout(int layoutRes);

    SliderModelBuilder spanSizeOverride(EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}

/*
 * Holds the place being shown, so it survives view recreation within the fragment.
 */
package pro.maximus.atlasfamily.ui.about

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import pro.maximus.atlasfamily.data.model.PlaceInformation

class AboutVM : ViewModel() {

    var placeInfo = MutableLiveData<PlaceInformation>()
}

package pro.maximus.atlasfamily.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import kotlinx.android.synthetic.main.fragment_menu_profile.view.*
import pro.maximus.atlasfamily.BuildConfig
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.util.navigateSafe

class MenuProfileFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_menu_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUi()
    }

    fun setUi() {
        requireView().tvCopyright.text =
            getString(R.string.copyright_by, BuildConfig.VERSION_NAME)
        requireView().llProfile.setOnClickListener {
            findNavController().navigateSafe(R.id.action_menuProfileFragment_to_profileFragment)
        }
        requireView().llOrderHistory.setOnClickListener {
            findNavController().navigateSafe(R.id.action_menuProfileFragment_to_orderHistoryFragment)
        }

        // Delegating to the activity lets it decide whether to pop this menu or close.
        requireView().btn_back.setOnClickListener { (activity as ProfileActivity).onBackPressed() }
    }


}

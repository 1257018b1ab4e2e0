/*
 * Drives the events screen for the currently chosen place: a header with place, points, quiz badge
 * and avatar, and an Epoxy list of that place's events. The shared mainVM feeds two streams. Each
 * selectedPlace change runs setSelectedPlace, which re-subscribes to eventsVM.state and asks
 * eventsVM to load that place. Each actualUser change requests points and decides whether the quiz
 * buttons show. LiveData delivers only once the view lifecycle is started, so setUi has wired
 * every click before the first place or user callback arrives. Tutorial mode adds an overlay and
 * hides MainActivity's bottom navigation until configureTutorialUI(false) records it as shown.
 */
package pro.maximus.atlasfamily.ui.events

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView

import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.Resource
import pro.maximus.atlasfamily.data.model.Place
import pro.maximus.atlasfamily.ui.ar.ARTutorialActivity
import pro.maximus.atlasfamily.ui.auth.AuthActivity
import pro.maximus.atlasfamily.ui.events.select_place_top_bar.SelectPlaceDialogFragment
import pro.maximus.atlasfamily.ui.main.MainActivity
import pro.maximus.atlasfamily.ui.main.MainActivityVM
import pro.maximus.atlasfamily.ui.map.MapsActivity
import pro.maximus.atlasfamily.ui.points.PointsActivity
import pro.maximus.atlasfamily.ui.popups.PopUpFragment
import pro.maximus.atlasfamily.ui.popups.PopUpFullscreenGoFragment
import pro.maximus.atlasfamily.ui.profile.ProfileActivity
import pro.maximus.atlasfamily.ui.quiz.QuizActivity
import pro.maximus.atlasfamily.util.ImageHelper
import pro.maximus.atlasfamily.util.disableUi
import pro.maximus.atlasfamily.util.enableUi
import pro.maximus.atlasfamily.util.navigateSafe

import timber.log.Timber

class EventsFragment : Fragment() {
    private val mainVM: MainActivityVM by sharedViewModel()
    private val eventsVM: EventsVM by viewModel()
    /**
     * Built lazily, on first use in setUi, so the click callback can reach eventsVM and the nav
     * controller of a view that already exists.
     */
    private val controller by lazy {
        EventsController { event ->


            val arg = Bundle()
            // The clicked item is matched by id against the loaded place's event list. The ?.
            // chain covers only a missing state, data or list. `first` throws when no event has
            // that id, so the id must come from the loaded list.
            val specificEvent = eventsVM.state.value?.placeInformation?.data?.events?.first { it.id == event.id }
            specificEvent?.let {
                // When nothing was loaded the bundle stays empty, and navigation below still
                // happens with it.
                arg.putParcelable("EVENT", specificEvent)
            }

            findNavController().navigateSafe(
                R.id.action_eventsFragment_to_oneEventFragment,
                arg
            )

        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_events, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null places are ignored. Each non-null place reloads the whole screen through
        // setSelectedPlace.
        mainVM.selectedPlace.observe(viewLifecycleOwner, Observer { place ->
            place?.let { setSelectedPlace(it) }
        })

        // The tutorial is shown right at view creation only when mainVM reports tutorial mode. It
        // is dismissed from the change-place tap or the OK button.
        if (mainVM.isInTutorialMode()) {
            configureTutorialUI(true)
        }

        // Runs for every sign-in change. A signed-out user (null) clears points and hides every
        // quiz control.
        mainVM.actualUser.observe(viewLifecycleOwner, Observer { user ->
            Timber.d("mainVM.getActualUser()")
            if (user != null) {
                // The points count comes back later as state.pointsCnt, handled in the state
                // observer that setSelectedPlace registers.
                eventsVM.getPoints()
                if (user.doesUserSeeQuizes()) {

                    requireView().findViewById<Group>(R.id.btnsGroup).visibility = View.VISIBLE
                    // The badge starts hidden here. The state observer shows it only once quizCnt
                    // is above zero.
                    requireView().findViewById<TextView>(R.id.tvNewQuiz).visibility = View.GONE
                    eventsVM.userQuizVisible = true
                    eventsVM.getQuiz()

                } else {
                    requireView().findViewById<Group>(R.id.btnsGroup).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvNewQuiz).visibility = View.GONE
                    eventsVM.userQuizVisible = false
                }
                user.image?.let { img ->
                    ImageHelper.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.iv_avatar), img)
                }

            } else {
                // The empty text replaces any count left from an earlier signed-in user.
                requireView().findViewById<TextView>(R.id.tv_user_points).text = ""
                requireView().findViewById<Group>(R.id.btnsGroup).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvNewQuiz).visibility = View.GONE
                eventsVM.userQuizVisible = false
            }
        })

        setUi()
    }


    /**
     * Called once per view creation, after the observers are registered. All listeners are set
     * here except the map button, which is bound per place.
     */
    private fun setUi() {

        // Toolbar insets
        ViewCompat.setOnApplyWindowInsetsListener(requireView()) { _, insets ->

            val params = requireView().findViewById<RelativeLayout>(R.id.toolbar_content).layoutParams as Toolbar.LayoutParams
            // Pushes the toolbar content below the status bar by the current top system inset.
            // requestLayout applies the changed margin.
            params.topMargin = insets.systemWindowInsetTop
            requireView().findViewById<RelativeLayout>(R.id.toolbar_content).requestLayout()

            // Returning the insets with the system window part consumed keeps child views from
            // applying the same inset again.
            insets.consumeSystemWindowInsets()
        }
        // Forces an inset pass now, so the listener runs even though the view is already attached.
        ViewCompat.requestApplyInsets(requireView())

        requireView().findViewById<SimpleDraweeView>(R.id.iv_avatar).hierarchy.setPlaceholderImage(
            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_registration_placeholder)
        )
        // Tapping the avatar opens the profile when a user is signed in, and sign-in otherwise.
        // The same rule applies to the points label below.
        requireView().findViewById<SimpleDraweeView>(R.id.iv_avatar).setOnClickListener {
            if (mainVM.actualUser.value != null) {
                requireActivity().startActivity<ProfileActivity>()
            } else {
                requireActivity().startActivity<AuthActivity>()
            }
        }


        val rvContent = requireView().findViewById<EpoxyRecyclerView>(R.id.rv_content)
        val btnAllEvents = requireView().findViewById<MaterialButton>(R.id.btn_all_events)
        rvContent.setHasFixedSize(true)
        rvContent.setController(controller)

        btnAllEvents.setOnClickListener {
            findNavController().navigateSafe(
                R.id.action_eventsFragment_to_allEventsFragment
            )
        }

        // Keep the list content above the bottom navigation
        rvContent.post {
            (activity as? MainActivity)?.let {
                // The padding is set inside post, after layout, so the bottom navigation already
                // has a height. Outside MainActivity no padding is added.
                val h = it.getBottomNavigationHeight()
                rvContent.setPadding(0, 0, 0, h)
            }
        }

        requireView().findViewById<LinearLayout>(R.id.llChangePlace).setOnClickListener {
            // Opening the place picker also ends the tutorial and stores it as shown.
            if (mainVM.isInTutorialMode()) {
                configureTutorialUI(false)
            }

            // The dialog gets the full place list and the current place id.
            val fragment = SelectPlaceDialogFragment.newInstance(mainVM.getAllPlacesArrayList(), mainVM.getSelectedPlaceId())
            fragment.setListener(object : SelectPlaceDialogFragment.SelectPlaceDialogFragmentListener {
                override fun onPlaceSelected(place: Place) {
                    fragment.dismiss()
                    // Setting selectedPlace fires the observer from onViewCreated, which runs
                    // setSelectedPlace for the new place.
                    mainVM.selectedPlace.value = place
                }
            })
            // The dialog is shown in the fragment's own fragmentManager, not childFragmentManager
            // as the popups below use.
            fragment.show(fragmentManager!!, "")
        }

        requireView().findViewById<TextView>(R.id.tv_user_points).setOnClickListener {
            if (mainVM.actualUser.value != null) {
                requireActivity().startActivity<PointsActivity>()
            } else {
                requireActivity().startActivity<AuthActivity>()
            }
        }

        requireView().findViewById<ImageButton>(R.id.btnPhoneCall).setOnClickListener {
            // Nothing happens until place information has loaded. The loaded phone number is put
            // into a tel: URI for the dialer.
            eventsVM.state.value?.placeInformation?.data?.let { data ->
                startActivity(
                    Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:${data.phone}"))
                )
            }

        }
        requireView().findViewById<AppCompatButton>(R.id.btnTutorialOk).setOnClickListener {
            configureTutorialUI(false)
        }

        requireView().findViewById<AppCompatButton>(R.id.btn_place).setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_drop_down),
            null
        )

        // Passes the loaded place information, or an empty bundle if none is loaded yet.
        requireView().findViewById<MaterialCardView>(R.id.about_place).setOnClickListener {
            val args = Bundle()
            eventsVM.state.value?.placeInformation?.data?.let { data ->
                args.putParcelable("PLACE_INFO", data)
            }

            findNavController().navigateSafe(R.id.action_eventsFragment_to_aboutFragment, args)
        }

        requireView().findViewById<AppCompatImageButton>(R.id.btnAddCoins).setOnClickListener {
            // The `!!` needs eventsVM.state to already hold a value. A positive quizCnt offers a
            // full-screen popup leading to QuizActivity. Zero shows an informational popup whose
            // three callbacks each only dismiss it.
            if (eventsVM.state.value?.quizCnt!! > 0) {
                val fragment = PopUpFullscreenGoFragment.newInstance(
                    getString(R.string.hello),
                    getString(R.string.add_coins_text),
                    2
                )
                fragment.setPopUpListener(object :
                        PopUpFullscreenGoFragment.OnPopUpListener {
                    override fun onGoClicked() {
                        fragment.dismiss()
                        startActivity(requireActivity().intentFor<QuizActivity>())

                    }
                })
                fragment.show(childFragmentManager, "pop_up")
            } else {
                val fragment = PopUpFragment.newInstance(
                    getString(R.string.hello),
                    getString(R.string.no_quizes_text_pop_up),
                    true,
                    getString(R.string.ok)
                )
                fragment.setPopUpListener(object :
                        PopUpFragment.OnPopUpListener {
                    override fun onCancelClicked() {
                        fragment.dismiss()
                    }

                    override fun onActionClicked() {
                        fragment.dismiss()
                    }

                    override fun onApplyBtnClicked() {
                        fragment.dismiss()
                    }
                })
                fragment.show(childFragmentManager, "pop_up")

            }

        } // end coins btn onClick

        // Always shows the AR explanation popup first. ARTutorialActivity starts only after its go
        // button is tapped.
        requireView().findViewById<AppCompatImageButton>(R.id.btnAR).setOnClickListener {
            val fragment = PopUpFullscreenGoFragment.newInstance(
                getString(R.string.agumented_reality),
                getString(R.string.ar_text),
                1
            )
            fragment.setPopUpListener(object :
                    PopUpFullscreenGoFragment.OnPopUpListener {
                override fun onGoClicked() {
                    fragment.dismiss()
                    startActivity(requireActivity().intentFor<ARTutorialActivity>())
                }
            })
            fragment.show(childFragmentManager, "pop_up")
        }
    }


    /**
     * Called for each non-null selectedPlace. It re-binds the state observer and the map button,
     * starts loading the place, and fills the header from the Place object itself.
     */
    fun setSelectedPlace(place: Place) {


        // The previous place's observer is removed first, so each state is handled once.
        eventsVM.state.removeObservers(viewLifecycleOwner)
        // LiveData hands the current value to a newly added observer. The state already held is
        // therefore processed once more before the new place's load results arrive.
        eventsVM.state.observe(viewLifecycleOwner, Observer { state ->

            if (state.isLoading) {
                // While loading, the progress bar shows and disableUi blocks input. Any
                // non-loading state reverses both.
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                disableUi()
            } else {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                enableUi()
            }

            // Place views update only when the status is neither ERROR nor NO_INTERNET. Either of
            // those shows the resource's message as a toast instead.
            if (state.placeInformation.status != Resource.Status.ERROR &&
                state.placeInformation.status != Resource.Status.NO_INTERNET
            ) {
                state.placeInformation.data?.let { data ->

                    ImageHelper.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.iv_place_bg), data.gallery_cover)
                    // A null or empty events list hides the whole events section. The controller
                    // still receives the same list, null included.
                    if (data.events.isNullOrEmpty()) {
                        requireView().findViewById<FrameLayout>(R.id.llEventsShow).visibility = View.GONE
                    } else {
                        requireView().findViewById<FrameLayout>(R.id.llEventsShow).visibility = View.VISIBLE
                    }

                    controller.setData(data.events)
                }

                // Set even when data is null, which leaves the open-time text empty.
                requireView().findViewById<MaterialTextView>(R.id.tvOpenTime).text = state.placeInformation.data?.todayWorktime2

                state.placeInformation.data?.let { data ->
                    if (data.isOpenNow()) {
                        requireView().findViewById<ImageView>(R.id.ivStatus).setColorFilter(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.green_apple
                            )
                        )
                    } else {
                        requireView().findViewById<ImageView>(R.id.ivStatus).setColorFilter(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.red
                            )
                        )


                    }
                }

            } else {
                Toast.makeText(context, state.placeInformation.message, Toast.LENGTH_SHORT).show()
            }

            state.message?.let {
                val toast = Toast.makeText(requireActivity(), it, Toast.LENGTH_SHORT)
                toast.show()
            }

            // A non-null points count is copied into mainVM and shown in the header. A null count
            // leaves the last shown value in place.
            state.pointsCnt?.let {
                mainVM.setPointsCnt(it)
                requireView().findViewById<TextView>(R.id.tv_user_points).text = it.toString()
            }
            // For example, quizCnt 3 shows the badge with "3". Zero or less hides it.
            if (state.quizCnt > 0) {
                requireView().findViewById<TextView>(R.id.tvNewQuiz).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvNewQuiz).text = state.quizCnt.toString()
            } else {
                requireView().findViewById<TextView>(R.id.tvNewQuiz).visibility = View.GONE
            }

        })
        // end required observe
        requireView().findViewById<ImageButton>(R.id.btnShowOnMap).setOnClickListener {
            val b = Bundle()
            b.putParcelable("place", place)
            startActivity(Intent(requireActivity(), MapsActivity::class.java).putExtras(b))
        }
        // The load starts after the observer is attached, so its loading state reaches the
        // progress bar.
        eventsVM.getPlaceInformation(place.id)
        requireView().findViewById<AppCompatButton>(R.id.btn_place).text = place.title

        ImageHelper.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.ivImage), place.imgUrl)


    }

    /**
     * true highlights the change-place control, hides the bottom navigation, plays the animation
     * and shows both overlays. false undoes each of these and saves the tutorial as shown through
     * mainVM.
     */
    fun configureTutorialUI(needToBeShown: Boolean) {
        if (needToBeShown) {
            requireView().findViewById<LinearLayout>(R.id.llChangePlace).background =
                resources.getDrawable(R.drawable.change_place_bg, null)
            (getActivity() as? MainActivity)?.hideBottomView()
            requireView().findViewById<LottieAnimationView>(R.id.tutorialAnim).playAnimation()
            requireView().findViewById<Group>(R.id.tutorialGroup).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.frameToolbarTutorial).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.llChangePlace).background = null
            mainVM.setTutorialShown(true)
            requireView().findViewById<LottieAnimationView>(R.id.tutorialAnim).cancelAnimation()
            requireView().findViewById<Group>(R.id.tutorialGroup).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.frameToolbarTutorial).visibility = View.GONE
            (getActivity() as? MainActivity)?.showBottomView()
        }
    }

    /**
     * On every resume, bottom-navigation visibility is set again from mainVM's tutorial state:
     * hidden during the tutorial, shown otherwise.
     */
    override fun onResume() {
        super.onResume()

        val isInTutorialMode = mainVM.isInTutorialMode()
        if (!isInTutorialMode) {
            (getActivity() as? MainActivity)?.showBottomView()
        } else (getActivity() as? MainActivity)?.hideBottomView()
    }
}

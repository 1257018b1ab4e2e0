/*
 * Shows the details of a single event, either from an Event object passed in the arguments or by
 * loading it by id through the view model. While loading, the observed state shows a progress
 * indicator and blocks the UI, shows the message as a toast on error or lost connection, and hands
 * loaded data to setUi. setUi fills the views, shows the ticket button only for events with a
 * widget link, and cues any video in an embedded YouTube player without playing it. The player
 * received on ready is kept so it can be paused when the fragment pauses, and the player view is
 * released with the fragment's view.
 */
package pro.maximus.atlasfamily.ui.events

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.facebook.drawee.view.SimpleDraweeView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import org.koin.androidx.viewmodel.ext.android.viewModel
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.Resource
import pro.maximus.atlasfamily.data.model.Event
import pro.maximus.atlasfamily.ui.main.MainActivity
import pro.maximus.atlasfamily.util.ImageHelper
import pro.maximus.atlasfamily.util.disableUi
import pro.maximus.atlasfamily.util.enableUi
import pro.maximus.atlasfamily.util.getDateStringFromTime
import pro.maximus.atlasfamily.util.navigateSafe
import timber.log.Timber

class OneEventFragment : Fragment() {

    private val vm: OneEventVM by viewModel()
    var youtubePlayer: YouTubePlayer? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_one_event, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // A passed Event takes priority, and an id of 0 counts as missing, so with neither
            // argument nothing is filled in.
            if (it.get("EVENT") != null) {
                setUi(it.get("EVENT") as Event)
            } else if (it.getInt("EVENT_ID", 0) != 0) {
                getEvent(it.getInt("EVENT_ID"))
            }
        }

    }

    fun getEvent(eventId: Int) {
        // The observer is registered before the request so the result reaches setUi; the toast
        // shows only for ERROR and NO_INTERNET, and other states with null data change nothing
        // beyond the progress bar.
        vm.state.observe(viewLifecycleOwner) {
            if (it.isLoading) {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                disableUi()
            } else {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                enableUi()
            }

            if (it?.event?.status == Resource.Status.ERROR ||
                it?.event?.status == Resource.Status.NO_INTERNET
            ) {
                Toast.makeText(context, it?.event?.message, Toast.LENGTH_SHORT).show()
            } else if (it?.event?.data != null) {
                setUi(it?.event?.data)
            }
        }
        vm.getEventById(eventId)
    }

    fun setUi(event: Event) {
        Timber.d("setUi, event: $event")
        if (event.widgetLink.isNullOrEmpty()) {
            requireView().findViewById<AppCompatButton>(R.id.btn_buy_tickets).visibility =
                View.GONE
        } else {
            requireView().findViewById<AppCompatButton>(R.id.btn_buy_tickets).visibility =
                View.VISIBLE
        }
        requireView().findViewById<SimpleDraweeView>(R.id.img_event)
            .let { ImageHelper.loadImage(it, event.image) }
        requireView().findViewById<TextView>(R.id.tv_event_title).text = event.title
        event.date?.let {
            requireView().findViewById<TextView>(R.id.tv_event_date).text =
                getDateStringFromTime(it)
        }
        requireView().findViewById<TextView>(R.id.tv_event_description).text = event.description

        // Hidden first so that an event without a video leaves no player visible.
        requireView().findViewById<YouTubePlayerView>(R.id.youtube_player_view).visibility = View.GONE
        event.video?.let {
            requireView().findViewById<YouTubePlayerView>(R.id.youtube_player_view).visibility = View.VISIBLE
            requireView().findViewById<YouTubePlayerView>(R.id.youtube_player_view).addYouTubePlayerListener(object :
                AbstractYouTubePlayerListener() {
                // Called once the player is ready; cueVideo loads the video at 0 seconds without
                // autoplay, and the stored reference lets onPause pause it later.
                override fun onReady(youTubePlayer: YouTubePlayer) {
                    youtubePlayer = youTubePlayer
                    youTubePlayer.cueVideo(it, 0f)
                    youTubePlayer.pause()
                }
            })
        }

        requireView().findViewById<AppCompatButton>(R.id.btn_buy_tickets)
            .setOnClickListener {
                // Passes the widget link under LINK; the button is only visible when that link is
                // non-empty.
                findNavController().navigateSafe(
                    R.id.action_oneEventFragment_to_eventWidgetFragment, bundleOf(
                        "LINK" to event.widgetLink
                    )
                )
            }

        requireView().findViewById<ImageButton>(R.id.btn_back)
            .setOnClickListener {
                findNavController().popBackStack()
            }
    }

    override fun onPause() {
        super.onPause()
        youtubePlayer?.pause()
    }

    override fun onResume() {
        // Hides the activity's bottom view each time this screen resumes, and does nothing when
        // the host is not a MainActivity.
        super.onResume()
        (activity as? MainActivity)?.hideBottomView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Frees the player's resources together with this fragment's view.
        requireView().findViewById<YouTubePlayerView>(R.id.youtube_player_view).release()
    }
}

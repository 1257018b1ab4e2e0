/*
 * Two-page AR tutorial. A ViewPager2 shows the two tutorial fragments, and a TabLayout mirrors the
 * current page as dots. The Next button moves to page two, or opens the scanner when already on
 * page two. setUi runs from onViewCreated because it reaches views through synthetic properties,
 * and the mediator it attaches is detached in onDestroy.
 */
package pro.maximus.atlasfamily.ui.ar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.android.synthetic.main.fragment_ar_tutorial.*
import org.jetbrains.anko.support.v4.startActivity
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.ui.quiz.VPQuizAdapter
import pro.maximus.atlasfamily.ui.scanner.ScannerActivity

class ARTutorialFragment : Fragment() {

    private val tutorialFragments = listOf<Fragment>(
        TutorialFirstFragment(),
        TutorialSecondFragment()
    )

    lateinit var tabMediator: TabLayoutMediator

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_ar_tutorial, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUi()
    }

    fun setUi() {
        btnBack.setOnClickListener {
            (activity as ARTutorialActivity).onBackPressed()
            (activity as ARTutorialActivity).finish()
        }

        viewpager.adapter = VPQuizAdapter(this, tutorialFragments)

        // Tabs only act as page indicator dots
        tabMediator = TabLayoutMediator(vpDots, viewpager) { _, _ ->

        }.also {
            it.attach()
        }

        tvNext.setOnClickListener {
            // Only two pages exist, so any page other than 0 is the last one.
            if (viewpager.currentItem == 0) {
                viewpager.setCurrentItem(1, true)
            } else {
                startActivity<ScannerActivity>()
            }

        }

    }

    override fun onDestroy() {
        super.onDestroy()
        tabMediator.detach()
    }

}

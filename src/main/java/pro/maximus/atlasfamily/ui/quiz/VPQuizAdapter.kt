package pro.maximus.atlasfamily.ui.quiz

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Hands back the same fragment instances from the list rather than creating new ones, so each
 * position keeps its own instance.
 */
class VPQuizAdapter(fragment: Fragment, val list: List<Fragment>): FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = list.size
    override fun createFragment(position: Int): Fragment  = list[position]
}

package pro.maximus.atlasfamily.ui.quiz

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Hands back a new instance of the list's fragment at each position, with its arguments, as the
 * pager asks for each time it (re)creates a page.
 */
class VPQuizAdapter(fragment: Fragment, val list: List<Fragment>): FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = list.size
    override fun createFragment(position: Int): Fragment  =
        list[position].let { it.javaClass.newInstance().apply { arguments = it.arguments } }
}

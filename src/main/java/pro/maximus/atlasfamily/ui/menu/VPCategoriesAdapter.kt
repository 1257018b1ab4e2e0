/*
 * Feeds a ViewPager2 with one CategoryMenuFragment per menu category, in list order.
 */
package pro.maximus.atlasfamily.ui.menu

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import pro.maximus.atlasfamily.data.model.MenuCategory

class VPCategoriesAdapter(
    frament: Fragment,
    val categoriesList: List<MenuCategory>
) : FragmentStateAdapter(frament) {

    override fun getItemCount(): Int = categoriesList.size

    /**
     * Each page receives only its category's id and title.
     */
    override fun createFragment(position: Int): Fragment {
        return CategoryMenuFragment.newInstance(
            categoriesList[position].id,
            categoriesList[position].title
        )
    }
}

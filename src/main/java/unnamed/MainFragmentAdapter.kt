package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import cz.obrirel.seznamzpravy.bookmark.BookmarkFragment
import cz.obrirel.seznamzpravy.discovery.DiscoveryFragment
import cz.obrirel.seznamzpravy.home.HomepageFragment
import cz.obrirel.seznamzpravy.media.podcast.PodcastFragment

/**
 * The four tabs of MainActivity: homepage, podcasts, search and bookmarks.
 */
class MainFragmentAdapter(private val fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    constructor(activity: FragmentActivity) : this(activity.supportFragmentManager, activity.lifecycle)

    private val tabs = listOf<() -> Fragment>(::HomepageFragment, ::PodcastFragment, ::DiscoveryFragment, ::BookmarkFragment)

    /**
     * The tabs' fragments as the pager holds them (FragmentStateAdapter tags each "f" plus its item
     * id, the position); null for a tab whose fragment is not added yet.
     */
    val fragments: List<Fragment?> get() = tabs.indices.map { fragmentManager.findFragmentByTag("f$it") }

    override fun getItemCount(): Int = tabs.size

    override fun createFragment(position: Int): Fragment = tabs[position]()
}

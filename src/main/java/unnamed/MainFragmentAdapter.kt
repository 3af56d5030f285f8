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
class MainFragmentAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    constructor(activity: FragmentActivity) : this(activity.supportFragmentManager, activity.lifecycle)

    /**
     * Created once with the adapter and handed out as they are. The list order sets the tab
     * positions, from homepage 0 to bookmarks 3.
     */
    val fragments: List<Fragment> =
        listOf(HomepageFragment(), PodcastFragment(), DiscoveryFragment(), BookmarkFragment())

    override fun getItemCount(): Int = fragments.size

    /**
     * A position past 3 throws IndexOutOfBoundsException.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]
}

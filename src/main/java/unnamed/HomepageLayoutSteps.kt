package unnamed

import androidx.recyclerview.widget.RecyclerView
import cz.obrirel.ads.ui.recycler.IAdvertVideoAdapter
import cz.obrirel.cns.ads.IAdsActivity
import cz.obrirel.cns.layout.organism.IOrganism
import cz.obrirel.seznamzpravy.MainActivity
import cz.obrirel.seznamzpravy.R
import cz.obrirel.seznamzpravy.home.HomepageFragment
import cz.obrirel.seznamzpravy.home.viewmodel.HomepageViewModel

// The steps loadHomepageLayout runs on the main thread around the loading of the organisms.

/**
 * Sets the homepage list up for video adverts, the player manager following the fragment's
 * lifecycle, as the section timeline does; without a homepage view nothing is set up.
 */
fun prepareAds(adsActivity: IAdsActivity) {
    // Only a MainActivity holding a HomepageFragment qualifies. Any other IAdsActivity returns
    // without setup.
    val home = (adsActivity as? MainActivity)?.supportFragmentManager?.fragments
        ?.filterIsInstance<HomepageFragment>()?.firstOrNull() ?: return
    // Nothing is set up before the fragment's view exists, or when the view has no home_rv.
    val list = home.view?.findViewById<RecyclerView>(R.id.home_rv) ?: return
    // The view's lifecycle is passed, not the fragment's, so the setup follows the view that owns
    // the list.
    with(IAdvertVideoAdapter) { list.setUpAdvertVideoAdapter(home.homeVM.adapter, home.viewLifecycleOwner.lifecycle) }
}

/** Shows the loading placeholder fitting the organism before its data is requested. */
fun setupOrganism(organism: IOrganism, homepageViewModel: HomepageViewModel) {
    homepageViewModel.showShimmer(organism)
}

/** Takes the placeholders away once every organism is set and lets the next fetch start. */
fun finishLoading(homepageViewModel: HomepageViewModel) {
    homepageViewModel.adapter.hideShimmer()
    homepageViewModel.fetching.set(false)
}

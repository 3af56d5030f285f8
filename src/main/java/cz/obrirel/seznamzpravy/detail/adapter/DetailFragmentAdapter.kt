/*
 * Feeds a ViewPager2 with DetailFragment pages in one of two modes: one page per document in
 * mDocs, or, once a document id is set, a single page that loads by that id. Created and rebound
 * fragments are recorded weakly by position, so callers can reach them without keeping them alive.
 * Rebinding an existing fragment refreshes its position and document.
 */
package cz.obrirel.seznamzpravy.detail.adapter

import android.util.SparseArray

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder

import cz.obrirel.cns.model.Document
import cz.obrirel.seznamzpravy.detail.DetailFragment

import java.lang.ref.WeakReference

import unnamed.concatValue

class DetailFragmentAdapter(activity: FragmentActivity) :
    FragmentStateAdapter(activity) {

    private val activityRef = WeakReference(activity)
    private val fragmentRefs = SparseArray<WeakReference<Fragment>>() //todo fun index matching
    val mDocs = ArrayList<Document>()
    var docId: String? = null
        private set

    override fun onBindViewHolder(
        holder: FragmentViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // FragmentStateAdapter tags its fragments "f" plus the item id, so this finds the fragment
        // already shown for this holder.
        val f = activityRef.get()?.supportFragmentManager
            ?.findFragmentByTag(concatValue("f", holder.itemId)) as? DetailFragment

        if (f != null) {
            // A position beyond mDocs leaves the fragment's document unchanged, but the fragment
            // is still recorded, replacing any earlier entry for that position.
            mDocs.getOrNull(position)?.let {
                f.setPosition(position)
                f.addDocument(it)
            }
            fragmentRefs.append(position, WeakReference(f))
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    fun addDocId(id: String) {
        this.docId = id
    }

    /**
     * Appends without notifying the pager; itemCount reflects the list only while docId is null.
     */
    fun addDocuments(docs: List<Document>) {
        this.mDocs.addAll(docs)
    }

    override fun createFragment(position: Int): Fragment {
        val docId = docId
        val refs = fragmentRefs
        if (docId == null) {
            val fragment = DetailFragment()
            mDocs.getOrNull(position)?.let {
                fragment.setPosition(position)
                fragment.addDocument(it)
            }
            refs.append(position, WeakReference(fragment))
            return fragment
        } else {
            val fragment = DetailFragment()
            fragment.setPosition(position)
            fragment.addDocumentId(docId)
            refs.append(position, WeakReference(fragment))
            return fragment
        }
    }

    fun getFragment(position: Int): Fragment? {
        return fragmentRefs.get(position)?.get()
    }

    /**
     * Returns the live fragments still added to their host; cleared references and detached
     * fragments are dropped.
     */
    val fragments: List<Fragment> get() {
        val refs = fragmentRefs
        val size = refs.size()
        val result = ArrayList<WeakReference<Fragment>>(size)

        for (i in 0 until size) {
            val valueAt = refs.valueAt(i)
            result.add(valueAt)
        }
        return result.mapNotNull { it.get() }.filter {
            it.isAdded
        }
    }

    override fun getItemCount(): Int {
        // Once a doc id is set, there is a single page whatever mDocs holds.
        return if (docId == null) mDocs.size else 1
    }

}

/*
 * Shows one search-result list, whose tab type and keyword come from the arguments that
 * newInstance writes. setupViews picks an adapter per SessionTab and wires item clicks to
 * Navigator. It also sets a swipe refresh and runs an immediate load. Each load queries the
 * repository, submits the result, reports its size through onCountChanged and redraws. The pager
 * sets that listener. setOnCountChangedListener also replays the current size for fragments whose
 * view already exists.
 */
package com.drareren.fenvebex.ctad2019.schedule.pages

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.activities.base.BaseActivity
import com.drareren.fenvebex.ctad2019.data.helpers.Navigator
import com.drareren.fenvebex.ctad2019.data.helpers.ViewUtils
import com.drareren.fenvebex.ctad2019.programs.base.BaseFragment
import com.drareren.fenvebex.ctad2019.repository.MusicRepository
import com.drareren.fenvebex.ctad2019.ui.adapters.AbstractAdapter
import com.drareren.fenvebex.ctad2019.ui.adapters.ExhibitorAdapter
import com.drareren.fenvebex.ctad2019.ui.adapters.FacultyAdapter2
import com.drareren.fenvebex.ctad2019.ui.adapters.ProgramAdapter
import com.drareren.fenvebex.ctad2019.ui.adapters.list.ItemListAdapter
import app.adapter.decoration.VerticalOffsetDecoration
import kotlinx.android.synthetic.main.fragment_list.*

class SearchResultFragment : BaseFragment() {

    private val demoMusic = listOf("PARTENAIRE OR", "PARTENAIRE ARGENT", "PARTENAIRE", "STAND TECH", "ASSOCIATION", "")
    private val demoArtists = emptyList<String>()

    // Null until the pager sets it, and any load that runs before then reports no count.
    private var onCountChanged: ((Int) -> Unit)? = null

    override fun getLayoutResId() = R.layout.fragment_list

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Passing null clears the listener. If the view does not exist yet, nothing is replayed and
    // the next load reports instead.
    fun setOnCountChangedListener(l: ((Int) -> Unit)?) {
        onCountChanged = l
        // A fragment restored with its views has loaded already, so its list's size goes to the new
        // listener once the pager has its pages.
        view?.let { v -> v.post { l?.invoke(v.findViewById<RecyclerView>(R.id.listRecyclerView).adapter?.itemCount ?: 0) } }
    }

    override fun setupViews(view: View) {
        // arguments!! throws if the fragment was not built through newInstance.
        val keyword = arguments!!.getString(KEY_KEYWORD)
        // The host activity must be a BaseActivity, or this cast throws.
        val repository = (activity as BaseActivity).repository
        ViewUtils.addItemDecorationIfAbsent(listRecyclerView, VerticalOffsetDecoration(null, 0))
        val list: RecyclerView = listRecyclerView

        // The four branches differ only in adapter type, repository call, navigator target and
        // loader. Each one builds its adapter, hooks clicks and refresh, then loads once.
        val adapter: ItemListAdapter<*, *> = when (arguments?.get(KEY_PAGE_TYPE) as SessionTab) {
            SessionTab.PROGRAM -> ProgramAdapter().apply {
                // The callback handed to the repository redraws this adapter whenever the
                // repository invokes it.
                repository.clearSessions { notifyDataSetChanged() }
                setItemClickListener { item, itemView, _ ->
                    Navigator.openProgramDetails(itemView.context, item)
                }
                // A pull to refresh reruns the same keyword search, which also reports the count
                // again.
                swipeRefreshList.setOnRefreshListener {
                    loadPrograms(keyword, repository, this)
                }
                loadPrograms(keyword, repository, this)
            }
            SessionTab.SPEAKERS -> FacultyAdapter2().apply {
                repository.clearBookmarks { notifyDataSetChanged() }
                setItemClickListener { item, itemView, _ ->
                    Navigator.openFacultyDetails(itemView.context, item)
                }
                swipeRefreshList.setOnRefreshListener {
                    loadSpeakers(keyword, repository, this)
                }
                loadSpeakers(keyword, repository, this)
            }
            SessionTab.SPONSORS -> ExhibitorAdapter().apply {
                repository.clearCache { notifyDataSetChanged() }
                setItemClickListener { item, itemView, _ ->
                    Navigator.openExhibitorDetails(itemView.context, item)
                }
                swipeRefreshList.setOnRefreshListener {
                    loadSponsors(keyword, repository, this)
                }
                loadSponsors(keyword, repository, this)
            }
            SessionTab.ABSTRACTS -> AbstractAdapter.FACTORY.create(repository).apply {
                repository.clearCache { notifyDataSetChanged() }
                setItemClickListener { item, itemView, _ ->
                    Navigator.openAbstractDetails(itemView.context, item)
                }
                swipeRefreshList.setOnRefreshListener {
                    loadAbstracts(keyword, repository, this)
                }
                loadAbstracts(keyword, repository, this)
            }
        }
        // The adapter is attached after its first load has already submitted data and reported a
        // count.
        list.adapter = adapter
    }

    private fun loadAbstracts(
        keyword: String,
        repository: MusicRepository,
        adapter: AbstractAdapter
    ) {
        // This result may be null. A null list is still submitted, and its count is reported as 0.
        val list = repository.searchAll(keyword)
        adapter.submitList(list)
        // The count goes to the pager before the redraw, so the tab title and the list update
        // together.
        onCountChanged?.invoke(list?.size ?: 0)
        adapter.notifyDataSetChanged()
    }

    private fun loadSponsors(keyword: String, repository: MusicRepository, adapter: ExhibitorAdapter) {
        // Here the size is read without a null check, so searchExhibitors must return a list.
        val list = repository.searchExhibitors(keyword)
        adapter.submitList(list)
        onCountChanged?.invoke(list.size)
        adapter.notifyDataSetChanged()

    }

    // Same sequence as the other loaders: search, submit, report the size, then redraw.
    private fun loadSpeakers(keyword: String, repository: MusicRepository, adapter: FacultyAdapter2) {
        val list = repository.searchSpeakers(keyword)
        adapter.submitList(list)
        onCountChanged?.invoke(list.size)
        adapter.notifyDataSetChanged()
    }

    private fun loadPrograms(keyword: String, repository: MusicRepository, adapter: ProgramAdapter) {
        val list = repository.searchSessions(keyword)
        adapter.submitList(list)
        // The count is read through !!, so searchSessions must return a non-null list here.
        onCountChanged?.invoke(list!!.size)
        adapter.notifyDataSetChanged()
    }

    companion object {
        /**
         * Both keys are private, so only newInstance fills these arguments.
         */
        private const val KEY_PAGE_TYPE = "key-page-type"
        private const val KEY_KEYWORD = "key-keyword"

        /**
         * For example, newInstance(SessionTab.SPEAKERS, "heart") stores the enum as a Serializable
         * and the keyword as a String. setupViews reads both back.
         */
        fun newInstance(pageType: SessionTab, keyword: String) = SearchResultFragment().apply {
            arguments = Bundle().apply {
                putSerializable(KEY_PAGE_TYPE, pageType)
                putString(KEY_KEYWORD, keyword)

            }
        }
    }
}

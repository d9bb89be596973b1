/*
 * Shows one list page of the schedule and picks its adapter from the SessionTab that newInstance
 * stores in the arguments. setupViews reads that tab and builds the matching adapter. It registers
 * a repository callback that refills the adapter, sends row taps to the Navigator, fills the list
 * once right away and attaches the adapter to the RecyclerView. Each populate method queries the
 * default Realm for flagged records (bookmarked sessions, confirmed speakers, or favorite
 * exhibitors or presentations), applies ordering where the tab has one, and submits the results.
 * The host must be a BaseActivity, and the fragment must carry the tab argument.
 */
package com.drareren.fenvebex.ctad2019.schedule.pages

import android.os.Bundle
import android.view.View
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.activities.base.BaseActivity
import com.drareren.fenvebex.ctad2019.data.helpers.Navigator
import com.drareren.fenvebex.ctad2019.data.helpers.ViewUtils
import com.drareren.fenvebex.ctad2019.programs.base.BaseFragment
import com.drareren.fenvebex.ctad2019.repository.MusicRepository
import com.drareren.fenvebex.ctad2019.model.Exhibitor
import com.drareren.fenvebex.ctad2019.model.Presentation
import com.drareren.fenvebex.ctad2019.model.Session
import com.drareren.fenvebex.ctad2019.model.Speaker2
import com.drareren.fenvebex.ctad2019.ui.adapters.AbstractAdapter
import com.drareren.fenvebex.ctad2019.ui.adapters.ExhibitorAdapter
import com.drareren.fenvebex.ctad2019.ui.adapters.FacultyAdapter2
import com.drareren.fenvebex.ctad2019.ui.adapters.ProgramAdapter
import com.drareren.fenvebex.ctad2019.ui.adapters.list.ItemListAdapter
import app.adapter.decoration.VerticalOffsetDecoration
import io.realm.Realm
import io.realm.Sort
import kotlinx.android.synthetic.main.fragment_list_no_refresh.*

class ProgramListFragment : BaseFragment() {

    override fun setupViews(view: View) {
        // The cast requires the host activity to be a BaseActivity, whose repository supplies the
        // ordering and refresh callbacks for every tab.
        val repository = (activity as BaseActivity).repository
        listRecyclerView.let { recyclerView ->
            ViewUtils.addItemDecorationIfAbsent(recyclerView, VerticalOffsetDecoration(null, 0))
        }

        listRecyclerView
            .let { recyclerView ->
                val pageType = arguments?.get("key-page-type") as SessionTab

                // The when is used as an expression with no else branch, so it must cover every
                // SessionTab constant.
                val myadapter: ItemListAdapter<*, *> = when (pageType) {
                    SessionTab.PROGRAM -> {
                        ProgramAdapter().let {
                            // Rebuilt on every change to the store once it holds a session.
                            repository.clearSessions {
                                populatePrograms(repository, it)
                            }
                            it.setItemClickListener { item, view, _ ->
                                Navigator.openProgramDetails(view.context, item)
                            }
                            // Fills the list immediately with the current bookmarked sessions
                            // rather than waiting for the callback registered above.
                            populatePrograms(repository, it)
                            it
                        }
                    }
                    SessionTab.ABSTRACTS -> {
                        // Unlike the other tabs' adapters, this one is built through its factory
                        // and receives the repository.
                        val sessionsAdapter = AbstractAdapter.FACTORY.create(repository)
                        repository.refreshData {
                            populateAbstracts(repository, sessionsAdapter)
                        }
                        sessionsAdapter.setItemClickListener { item, view, _ ->
                            Navigator.openAbstractDetails(view.context, item)
                        }

                        // This first fill submits favorite presentations without the sortByNumber
                        // step that populateAbstracts applies on later refreshes.
                        Realm.getDefaultInstance().where(Presentation::class.java)
                            .equalTo("favorite", true)
                            .findAll().let {
                                sessionsAdapter.submitList(it)
                            }

                        sessionsAdapter
                    }
                    SessionTab.SPEAKERS -> {
                        FacultyAdapter2().let {
                            // Refills the speaker list through populateSpeakers whenever the
                            // repository calls back.
                            repository.clearBookmarks {
                                populateSpeakers(repository, it)
                            }
                            it.setItemClickListener { item, view, _ ->
                                Navigator.openFacultyDetails(view.context, item)
                            }
                            // Loads the confirmed speakers once now, so the page is filled before
                            // any callback runs.
                            populateSpeakers(repository, it)
                            it
                        }
                    }
                    SessionTab.SPONSORS -> {
                        ExhibitorAdapter().let {
                            // Reloaded on every change to the store once it holds an exhibitor.
                            repository.clearCache {
                                populateSponsors(repository, it)
                            }
                            it.setItemClickListener { item, view, _ ->
                                Navigator.openExhibitorDetails(view.context, item)
                            }
                            // Loads the favorite exhibitors once now, so the page is filled before
                            // any callback runs.
                            populateSponsors(repository, it)
                            it
                        }
                    }
                }

                // Only the selected adapter is attached, and each branch has already given it a
                // click listener and its first data.
                recyclerView.adapter = myadapter
            }
    }

    // Filters to favorite exhibitors, then queries those live results again to sort by the firm
    // field from A to Z, so "Acme" is listed before "Zeta".
    private fun populateSponsors(repository: MusicRepository, adapter: ExhibitorAdapter) {
        Realm.getDefaultInstance()
            .where(Exhibitor::class.java)
            .equalTo("favorite", true)
            .findAll()
            .where()
            .sort("firm", Sort.ASCENDING).findAll().let { result ->
                adapter.submitList(result)
                // Follows submitList with a full redraw of every row, even when submitList has
                // already dispatched a diff.
                adapter.notifyDataSetChanged()
            }
    }

    // Narrows the speakers to confirmed ones and passes the open query to repository.sortSpeakers
    // before running it, so whatever that call adds to the query shapes the fetched list.
    private fun populateSpeakers(repository: MusicRepository, adapter: FacultyAdapter2) {
        Realm.getDefaultInstance()
            .where(Speaker2::class.java)
            .equalTo("confirmed", true)
            .findAll()
            .where()
            .let { basis ->
                repository.sortSpeakers(basis)
                basis.findAll().let {
                    adapter.submitList(it)
                    adapter.notifyDataSetChanged()
                }
            }
    }

    // Builds a query over bookmarked sessions only, so the Program tab lists just the sessions the
    // user has bookmarked.
    private fun populatePrograms(repository: MusicRepository, adapter: ProgramAdapter) {
        val query = Realm.getDefaultInstance()
            .where(Session::class.java)
            .equalTo("bookmarked", true)
            .findAll()
            .where()

        // The repository orders the favorite sessions before the results are fetched.
        repository.sortSessions(query)
        adapter.submitList(query.findAll())
        adapter.notifyDataSetChanged()
    }

    private fun populateAbstracts(repository: MusicRepository, adapter: AbstractAdapter) {
        val query = Realm.getDefaultInstance()
            .where(Presentation::class.java)
            .equalTo("favorite", true)
            .findAll()
            .where()

        // The let block ignores what sortByNumber returns and runs the same query object that was
        // handed to it.
        repository
            .sortByNumber(query).let {
                adapter.submitList(query.findAll())
                adapter.notifyDataSetChanged()
            }
    }

    // The layout must contain a view with the id listRecyclerView, which setupViews reaches
    // through synthetic properties.
    override fun getLayoutResId(): Int = R.layout.fragment_list_no_refresh

    companion object Factory {

        /**
         * Stores the tab as a Serializable argument so the system can rebuild the same page when
         * it recreates the fragment.
         */
        fun newInstance(pageType: SessionTab): ProgramListFragment {
            return ProgramListFragment().apply {
                val bundle = Bundle()
                bundle.putSerializable("key-page-type", pageType)
                arguments = bundle
            }
        }

    }

}

/*
 * Base for fragments that show the host ProgramActivity's sessions. Each onResume re-subscribes
 * through loadData, mirrors the loading state on a swipe-refresh view and hands every emitted list
 * to showPrograms. groupByDate splits a list into per-date pages.
 */
package com.drareren.fenvebex.ctad2019.programs.base

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.view.View
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.activities.ProgramActivity
import com.drareren.fenvebex.ctad2019.model.Session
import com.drareren.fenvebex.ctad2019.data.resource.ResourceStatus
import com.drareren.fenvebex.ctad2019.schedule.pages.DateSession

abstract class BaseProgramFragment : BaseFragment() {

    protected lateinit var programActivity: ProgramActivity

    abstract fun findViewById(@IdRes id: Int): View?
    abstract fun showPrograms(programs: List<Session>?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be a ProgramActivity, or the cast throws; the field is set here before
        // onResume reads it.
        programActivity = (getActivity() as ProgramActivity)

    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    open fun loadData() = observePrograms()

    /**
     * Método utilizado para observar a lista de programas
     */
    protected fun observePrograms() {
        programActivity.programs.observe {
            (findViewById(R.id.swipeRefreshPrograms) as SwipeRefreshLayout?)?.isRefreshing = it.status == ResourceStatus.LOADING
            showPrograms(it.data)
        }
    }

    /**
     * Método utilizado para agrupar as sessões por data
     */
    protected fun groupByDate(data: List<Session>?): MutableList<DateSession> {
        val datePages = mutableListOf<DateSession>()

        data?.run {
            // One session per distinct date, sorted as strings, gives the page titles in ascending
            // order; a null date is skipped.
            val uniqueTitles = this.distinctBy { it.date }
            val orderedUniqueTitles = uniqueTitles.sortedBy { it.date }

            val titles = mutableListOf<String>()
            orderedUniqueTitles.forEach {
                it.date?.run {
                    titles.add(this)
                }
            }
            titles.forEach {
                val sessions = mutableListOf<Session>()
                // Matching is by prefix, in input order. For example, dates "2019-10-01",
                // "2019-10-02", "2019-10-01" yield two pages holding two sessions and one session.
                // Null-dated sessions join no page.
                this.forEach { p ->
                    when (p.date?.startsWith(it)) {
                        true -> sessions.add(p)
                        else -> {}
                    }
                }
                datePages.add(DateSession(it, sessions))
            }
        }
        // Null or empty input yields an empty list.
        return datePages
    }

}

/*
 * Builds the home screen: a grid of menu tiles described by AppSettings, a search box with grouped
 * suggestions, and a check of server data references against stored ones. onInitView registers the
 * pre-draw listener and wires the search listener and the update check. Callers such as that
 * listener use countRows, updateTableHeight and populateRows to size and fill the tile table.
 * Every tile created by createItemView sends its click to clickHandler. clickHandler reads the
 * stored sign hash to gate items that need login and then hands off to Navigator according to the
 * menu type string.
 */
package com.drareren.fenvebex.ctad2019.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import com.drareren.fenvebex.ctad2019.GlideApp
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.activities.base.BaseToolbarActivity
import com.drareren.fenvebex.ctad2019.activities.base.Screen
import com.drareren.fenvebex.ctad2019.api.Resource
import com.drareren.fenvebex.ctad2019.api.model.UpdateRefResponse
import com.drareren.fenvebex.ctad2019.model.AppSettings
import com.drareren.fenvebex.ctad2019.model.MenuItem2
import com.drareren.fenvebex.ctad2019.data.resource.ResourceStatus
import app.adapter.decoration.VerticalOffsetDecoration
import com.drareren.fenvebex.ctad2019.services.sync.DocumentSyncService
import com.drareren.fenvebex.ctad2019.services.sync.SyncTarget
import com.drareren.fenvebex.ctad2019.ui.widgets.SearchView
import com.drareren.fenvebex.ctad2019.data.helpers.DensityUtils
import com.drareren.fenvebex.ctad2019.data.helpers.Navigator
import com.drareren.fenvebex.ctad2019.data.helpers.Validator
import com.drareren.fenvebex.ctad2019.preferences.PreferenceStore
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseToolbarActivity() {

    var selectedIndex = 0

    // Items that need login are blocked when the stored sign hash is null or empty: a toast is
    // shown and the handler returns before any navigation. Labels default to an empty string
    // wherever Navigator takes a non-null title.
    private val clickHandler: (MenuItem2) -> Unit = handler@{ menuItem ->
        if (menuItem.isAuthRequired()) {
            val sign = preferenceStore.read<String>(PreferenceStore.UserPrefKey.SIGNHASH)
            if (sign.isNullOrEmpty()) {
                Toast.makeText(
                    this@MainActivity,
                    getString(R.string.login_required),
                    Toast.LENGTH_SHORT
                ).show()
                return@handler
            }
        }

        // Menu types are matched as exact, case-sensitive strings, and any value not listed falls
        // through to the "under development" toast.
        when (menuItem.getMenuType()) {
            "Selfie" -> Navigator.openCamera(this@MainActivity, menuItem.getLabel() ?: "")

            "ExhibitionMap" -> Navigator.openFloorPlan(this@MainActivity, null, null, menuItem.getLabel() ?: "")

            "ExternalWebUrl" -> {
                // When the URL is null, nothing opens and no message is shown.
                menuItem.getWebUrl()?.let { url ->
                    Navigator.openUrlWithDeviceInfo(
                        this@MainActivity,
                        url,
                        menuItem.getLabel(),
                        preferenceStore.read<String>(PreferenceStore.UserPrefKey.SIGNHASH)
                    )
                }
            }

            "InternalWebUrl" -> Navigator.openWebViewer(
                this@MainActivity,
                menuItem.getLabel(),
                menuItem.getWebUrl(),
                preferenceStore.read<String>(PreferenceStore.UserPrefKey.SIGNHASH)
            )

            "Exhibitors" -> Navigator.openExhibitor(this@MainActivity, menuItem.getLabel() ?: "")

            "Abstracts" -> Navigator.openAbstract(this@MainActivity, menuItem.getLabel() ?: "")

            "Doc" -> {
                // One document opens directly, titled with its own title or an empty string. An
                // empty result does nothing, and two or more open the list under the menu label.
                // If the single entry is null, nothing opens.
                repository.loadAll()
                    .also { documents ->
                        when (documents.size) {
                            1 -> documents.first()
                                ?.let { document ->
                                    Navigator.openDocument(this@MainActivity, document.getTitle() ?: "", document)
                                }

                            0 -> {
                            }
                            else -> Navigator.openDocumentList(this@MainActivity, menuItem.getLabel())
                        }
                    }
            }

            "Scan" -> Navigator.openQrReader(this@MainActivity)

            "Faculties" -> Navigator.openFaculty(this@MainActivity, menuItem.getLabel() ?: "")

            "Programme" -> Navigator.openProgram(this@MainActivity, menuItem.getLabel() ?: "")

            "Networking" -> Navigator.openNetworking(this@MainActivity, menuItem.getLabel() ?: "")

            "Agenda" -> Navigator.openMyVisits(this@MainActivity, menuItem.getLabel() ?: "")

            else -> {
                Toast.makeText(
                    this@MainActivity,
                    "The selected page is under development",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    // This screen asks the base activity to sync only the settings target.
    override val syncServices: Array<SyncTarget> get() = arrayOf(SyncTarget.SETTINGS)

    override val toolbarType get() = Screen.MAIN

    override val layoutId get() = R.layout.activity_main

    override fun onInitView(savedInstanceState: Bundle?, intent: Intent) {
        val rootView = rootViewHome
        val observer = rootView.viewTreeObserver
        // Builds the menu table once the home layout has been measured.
        observer.addOnPreDrawListener(HomeLayoutPreDrawListener(rootView, observer, this))

        // The listener below captures this adapter, so every text change replaces its whole item
        // list.
        val adapter = SuggestionsAdapter()
        recyclerViewSearchSuggestions.addItemDecoration(VerticalOffsetDecoration(null, 0))
        recyclerViewSearchSuggestions.adapter = adapter

        searchViewMain.setListener(object : SearchView.SearchListenerAdapter() {
            override fun onTextChanged(text: String) {
                if (text != null) {
                    val suggestions = mutableListOf<Any>()

                    // The threshold is three characters. For "ab" the layout collapses and the
                    // still-empty list clears the adapter at the update below. For "abc" all four
                    // categories are searched.
                    if (text.length >= 3) {
                        val sessions = repository.searchSessions(text)
                        if (sessions != null && sessions.isNotEmpty()) {
                            suggestions.add(Header(getString(R.string.program)))
                            // Each category adds a header and then at most its first three hits.
                            // Five sessions give a header plus three rows, so the list holds at
                            // most 16 entries: four headers and twelve hits.
                            suggestions.addAll(if (sessions.size > 3) sessions.slice(0..2) else sessions.toList())
                        }

                        val faculties = repository.searchSpeakers(text)
                        if (faculties != null && faculties.isNotEmpty()) {
                            suggestions.add(Header(getString(R.string.faculty)))
                            suggestions.addAll(if (faculties.size > 3) faculties.slice(0..2) else faculties.toList())
                        }

                        val exhibitions = repository.searchExhibitors(text)
                        if (exhibitions != null && exhibitions.isNotEmpty()) {
                            suggestions.add(Header(getString(R.string.exhibitor)))
                            suggestions.addAll(if (exhibitions.size > 3) exhibitions.slice(0..2) else exhibitions.toList())
                        }

                        val abstracts = repository.searchAbstracts(text)
                        if (abstracts != null && abstracts.isNotEmpty()) {
                            suggestions.add(Header(getString(R.string.abstracts)))
                            suggestions.addAll(if (abstracts.size > 3) abstracts.slice(0..2) else abstracts.toList())
                        }

                        // This expands even when all four searches return nothing, so only the
                        // empty adapter shows.
                        expandableLayoutSearchSuggestions.expand()
                    } else {
                        expandableLayoutSearchSuggestions.collapse()
                    }

                    // This runs in both branches, so short text also clears any earlier
                    // suggestions.
                    adapter.updateItems(suggestions)
                }
            }

            override fun onReset() {
                expandableLayoutSearchSuggestions.collapse()
            }

            override fun onSubmit(text: String) {
                if (text != null) {
                    Navigator.openSearchResults(this@MainActivity, text)
                }
            }
        })

        // Only a SUCCESS result is handled. For each of five categories whose server reference
        // Validator.isEqualNonNull does not accept as equal to the stored preference, a
        // DownloadRef is queued with a fixed label and the server value.
        repository.checkUpdates { ref: Resource<UpdateRefResponse> ->
            if (ref.status == ResourceStatus.SUCCESS) {
                val list = mutableListOf<Any>()

                if (!Validator.isEqualNonNull(ref.data?.sessions, preferenceStore.read<String>(PreferenceStore.UpdatePrefKey.SESSIONS))) {
                    list.add(DownloadRef("programme", ref.data?.sessions))
                }

                if (!Validator.isEqualNonNull(ref.data?.exhibitors, preferenceStore.read<String>(PreferenceStore.UpdatePrefKey.EXHIBITORS))) {
                    list.add(DownloadRef("partenaires", ref.data?.exhibitors))
                }

                if (!Validator.isEqualNonNull(
                        ref.data?.interventions,
                        preferenceStore.read<String>(PreferenceStore.UpdatePrefKey.INTERVENTIONS)
                    )
                ) {
                    list.add(DownloadRef("intervenants", ref.data?.interventions))
                }

                if (!Validator.isEqualNonNull(ref.data?.faculties, preferenceStore.read<String>(PreferenceStore.UpdatePrefKey.FACULTY))) {
                    list.add(DownloadRef("modérateurs", ref.data?.faculties))
                }

                if (!Validator.isEqualNonNull(ref.data?.abstracts, preferenceStore.read<String>(PreferenceStore.UpdatePrefKey.ABSTRACTS))) {
                    list.add(DownloadRef("abstracts", ref.data?.abstracts))
                }

                // The cast holds because only DownloadRef instances are added above.
                list.removeAll { EmptyTextPredicate(it as DownloadRef) }
            }
        }
    }

    // Lowers the number of rows shown at once until each row is at least 77dp high.
    private fun computeHeight(rows: Int, height: Int, tries: Int = 5): Int =
        if (rows > tries) {
            // With more rows than tries, the height is split into tries slices. Each recursion
            // lowers tries by one, so slices grow until they reach 77dp or tries hits 1. For
            // example, with rows 8, height 1000px and pxToDp dividing by 3: 200px is about 67dp,
            // so it retries, and 250px is about 83dp, so 250 is returned.
            height / tries
        } else {
            // maxOf keeps a zero row count from dividing by zero. Once tries falls below rows, the
            // branch above takes over: with rows 3, results go height/3, then height/2, then
            // height/1.
            height / maxOf(rows, 1)
        }.let { h: Int ->
            if (DensityUtils.pxToDp(h) < 77 && tries > 1) {
                computeHeight(rows, height, tries - 1)
            } else {
                h
            }
        }

    // Returns the ceiling of the summed colspans divided by the column count, or 0 when there is
    // no menu. For colspans totalling 7 with 3 columns, 7/3 is 2 with remainder 1, giving 3 rows.
    fun countRows(settings: AppSettings): Int {
        val columns = settings.readColumns()

        return settings.readMenu()
            ?.let { menu ->
                val count = menu.sumBy { it.getColumnsColspan() }
                (count / columns).let { row ->
                    if (count % columns != 0) {
                        row + 1
                    } else {
                        row
                    }
                }
            }
            ?: 0
    }

    // Children are stacked in the order added: background image, tinted color overlay, label, then
    // icon. Later children draw on top of earlier ones.
    private fun createItemView(item: MenuItem2, context: Context = this): RelativeLayout = RelativeLayout(context).let { itemView ->
        item.getBackgroundUrl()
            ?.also { url: String ->
                itemView.addView(
                    ImageView(context)
                        .also { imageView: ImageView ->
                            GlideApp.with(context)
                                .load(url)
                                .into(imageView)
                        }
                )
            }

        itemView.apply {
            // Width 0 with weight 1 gives every tile an equal share of its row, whatever its
            // colspan.
            val rowParams = TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            // The padding is in raw pixels, not dp.
            val padding = 2

            setPadding(padding, padding, padding, padding)
            layoutParams = rowParams

            if (!item.getBackgroundColor().isNullOrEmpty()) {
                itemView.addView(
                    View(context).apply {
                        // Color.parseColor throws IllegalArgumentException for a color string it
                        // cannot parse.
                        background = ColorDrawable(Color.parseColor(item.getBackgroundColor())).apply {
                            // The overlay's alpha is 76 of 255, about 30 percent.
                            alpha = (255 * .3).toInt()
                        }
                    }
                )
            }

            val textParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val margin = context.resources.getDimensionPixelOffset(R.dimen.margin_4dp)
            textParams.setMargins(margin, 0, margin, 0)

            val hasIcon = !item.getIconUrl().isNullOrEmpty()
            // With an icon, the label spans the bottom edge. Without one, it sits in the center.
            if (hasIcon) {
                textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                textParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            } else {
                textParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            }

            val textView = TextView(context).also { textView: TextView ->
                textView.id = item.getOrder()!!
                textView.text = item.getLabel()
                textView.gravity = Gravity.CENTER
                // Two minimum lines keep the label height the same whether a label wraps or not.
                textView.minLines = 2
                textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    textView.resources.getDimension(R.dimen.home_text_size_11)
                )

                if (!item.getForegroundColor().isNullOrEmpty()) {
                    textView.setTextColor(Color.parseColor(item.getForegroundColor()))
                }
            }

            addView(textView, textParams)

            if (hasIcon) {
                val iconSize = context.resources.getDimensionPixelSize(R.dimen.home_icon_size)
                val iconLayoutParams = RelativeLayout.LayoutParams(iconSize, iconSize)
                val iconMargin = context.resources.getDimensionPixelSize(R.dimen.margin_8dp)

                iconLayoutParams.setMargins(iconMargin, iconMargin, iconMargin, 0)
                // The icon fills the space from the top edge down to the label, stretched between
                // the left and right edges.
                iconLayoutParams.addRule(RelativeLayout.ABOVE, textView.id)
                iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)

                val iconView = ImageView(context)
                GlideApp.with(applicationContext)
                    .load(item.getIconUrl())
                    .into(iconView)
                itemView.addView(iconView, iconLayoutParams)
            }
        }

        // The selectable background gives the tile a touch highlight. It replaces only the tile's
        // own background, so the image and color overlay, which are child views, remain.
        val typedValue = TypedValue()
        theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
        itemView.setBackgroundResource(typedValue.resourceId)

        itemView.setOnClickListener { clickHandler(item) }

        // Document sync is started as a side effect of building each tile that needs login, when a
        // sign hash is stored. Two such tiles start it twice per table build.
        if (item.isAuthRequired()) {
            preferenceStore.read<String>(PreferenceStore.UserPrefKey.SIGNHASH)
                .let { sign: String? ->
                    if (sign?.isNotEmpty() == true) {
                        DocumentSyncService.start(this)
                    }
                }
        }

        itemView
    }

    fun updateTableHeight(rows: Int, height: Int) {
        // The total is rows times one row height, so it can exceed the available height. With rows
        // 8 and a 250px row, the table becomes 2000px.
        val totalHeight = rows * computeHeight(rows, height)

        val layoutParams = tableLayoutHome.layoutParams
        layoutParams.height = totalHeight
        tableLayoutHome.layoutParams = layoutParams
    }

    fun populateRows(
        settings: AppSettings,
        rows: Int
    ) {
        settings.readMenu()
            ?.also { menu ->
                tableLayoutHome.removeAllViews()

                val maxCount = menu.size
                var offset = 0

                // Each row takes items from offset onward until their colspans reach the column
                // count, and offset moves past each item used. Null menu
                // entries are skipped without adding to the colspan.
                for (i in 0 until rows) {
                    createLinearLayout()
                        .also { linearLayout ->
                            var colspan = 0

                            for (itemIndex in offset until maxCount) {
                                val item = menu[itemIndex] ?: continue
                                colspan += item.getColumnsColspan()
                                linearLayout.addView(createItemView(item))
                                offset = itemIndex + 1

                                // The column count is read again from settings for every item
                                // placed.
                                if (colspan >= settings.readColumns()) {
                                    break
                                }
                            }

                            tableLayoutHome.addView(linearLayout)
                        }
                }
            }
    }

    // A null URL sets no listener. The sign hash is read at click time, so a login made after
    // setup is still sent.
    fun setTopImageClick(url: String?) {
        url?.let {
            imageViewHomeTop.setOnClickListener {
                Navigator.openUrlWithDeviceInfo(
                    this,
                    url,
                    mobileHash = preferenceStore.get<String>(PreferenceStore.UserPrefKey.SIGNHASH)
                )
            }
        }
    }

    // This behaves like the top image: a null URL sets no listener, and the sign hash is read on
    // each click.
    fun setBottomImageClick(url: String?) {
        url?.let {
            imageViewHomeBottom.setOnClickListener {
                Navigator.openUrlWithDeviceInfo(
                    this,
                    url,
                    mobileHash = preferenceStore.get<String>(PreferenceStore.UserPrefKey.SIGNHASH)
                )
            }
        }
    }

    // Height 0 with weight 1 makes all rows share the table height equally, which
    // updateTableHeight sets.
    private fun createLinearLayout(): LinearLayout = LinearLayout(this@MainActivity).apply {
        orientation = LinearLayout.HORIZONTAL

        layoutParams = TableLayout.LayoutParams(
            TableLayout.LayoutParams.MATCH_PARENT, 0, 1f
        )
    }

    // Toolbar actions do nothing on this screen.
    override fun onActionSelected(view: View) {}
}

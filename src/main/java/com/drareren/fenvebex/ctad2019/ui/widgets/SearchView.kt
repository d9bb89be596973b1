/*
 * A search bar with a filter panel. Focusing the text field slides the search button out, slides
 * the cancel button in and opens a row of filter-type buttons. Tapping a type moves an indicator
 * under it and opens a checkbox list of that type's filters. Selection state lives in flags on the
 * shared Filter and Type objects, which the view and both adapters change in place. Submitting
 * reports the text, or the text plus the selected filters, to the SearchListener. Cancel or Back
 * resets everything. Type buttons appear only after setFilters supplies data.
 */
package com.drareren.fenvebex.ctad2019.ui.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.drareren.fenvebex.ctad2019.R
import com.drareren.fenvebex.ctad2019.data.helpers.DeviceUtils
import com.drareren.fenvebex.ctad2019.data.helpers.ViewUtils
import com.drareren.fenvebex.ctad2019.ui.AnimationEndListener
import app.adapter.holder.BindableHolder
import com.drareren.fenvebex.ctad2019.ui.adapters.list.ItemListAdapter
import net.cachapa.expandablelayout.ExpandableLayout

/**
 * Every constructor leads to the same init block, so the layout is inflated and wired the same way
 * however the view is created.
 */
class SearchView : LinearLayout {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context?, attributeSet: AttributeSet?, defStyleAttr: Int) :
            super(context, attributeSet, defStyleAttr)

    constructor(context: Context?, attributeSet: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attributeSet, defStyleAttr, defStyleRes)

    private var editText: EditText
    private var searchButton: ImageButton
    private var cancelButton: ImageButton
    private var deleteButton: ImageButton

    private var setFiltersButton: View
    var buttonRemoveFilters: View
    private var filterIndicator: View

    private var filterLayout: ExpandableLayout
    private var typeLayout: ExpandableLayout
    private var typeRecycler: RecyclerView
    private var filterRecycler: RecyclerView

    private var filterAdapter: FilterAdapter
    private var typeAdapter: FilterTypeAdapter

    /**
     * Set only by moveIndicator and never cleared here, so after the indicator hides,
     * filtersByType and the remove button still follow the last tapped type.
     */
    private var selectedType: Filter.Type? = null

    /**
     * Becomes true only when the indicator's move animation ends. Together with selectedType, it
     * makes a second tap on the same type hide the panel.
     */
    private var indicatorShown = false

    private var pending = false

    private var listener: SearchListener? = null


    /**
     * The Filter objects in this list are the same ones the adapters show, so a checkbox toggle
     * changes isSelected here directly.
     */
    private var filters: List<Filter> = ArrayList()

    /**
     * A null argument is ignored and the previous list stays. Types come from named filters, one
     * per distinct type.field, and the first filter wins. For example, (A,x), (A,y), (B,z) yield
     * types A and B. A filter with no type makes a null entry that mapNotNull then drops.
     */
    fun setFilters(filters: List<Filter>?) {
        if (filters != null) {
            this.filters = filters

            typeAdapter.submitList(this.filters.filter { !it.name.isNullOrEmpty() }
                .distinctBy { it.type?.field }
                .mapNotNull { it.type }
            )
        }
    }

    /**
     * Rebuilt on every read, so it always reflects the current checkbox flags.
     */
    private val activeFilters
        get() = filters.filter { it.isSelected }.toMutableList()

    /**
     * Matches by label, not field. While selectedType is null, this yields the filters whose type
     * is null.
     */
    private val filtersByType
        get() = filters.filter { it.type?.label == selectedType?.label }


    data class Filter(
        val id: String? = null,
        val type: Type? = null,
        val name: String? = null,
        var isSelected: Boolean = false
    ) : Parcelable {
        /**
         * Reads in exactly the order writeToParcel writes: id, type, name, isSelected. Type
         * survives readValue/writeValue because it is Serializable.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readValue(Type::class.java.classLoader) as Type?,
            parcel.readString(),
            parcel.readValue(Boolean::class.java.classLoader) as Boolean
        )

        /**
         * Its data-class equality includes the mutable isSelected and isActive flags. That is why
         * matching elsewhere is done on field.
         */
        data class Type(
            val field: String,
            val label: String,
            var isSelected: Boolean = false,
            var isActive: Boolean = false
        ) : java.io.Serializable

        /**
         * Any change to this order must be mirrored in the Parcel constructor.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeValue(type)
            parcel.writeString(name)
            parcel.writeValue(isSelected)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR exposes the static CREATOR field that Android looks up when
         * it unparcels a Filter.
         */
        companion object CREATOR : Parcelable.Creator<Filter> {
            override fun createFromParcel(parcel: Parcel): Filter {
                return Filter(parcel)
            }

            override fun newArray(size: Int): Array<Filter?> {
                return arrayOfNulls(size)
            }
        }
    }


    init {
        // Every id looked up below must exist in this layout.
        inflate(context, R.layout.view_search_programs, this)

        editText = findViewById(R.id.editTextSearch)
        searchButton = findViewById(R.id.buttonSearch)
        cancelButton = findViewById(R.id.buttonCancel)
        deleteButton = findViewById(R.id.buttonDelete)
        setFiltersButton = findViewById(R.id.buttonSetFilters)
        buttonRemoveFilters = findViewById(R.id.buttonRemoveFilters)
        filterIndicator = findViewById(R.id.imageViewFilterIndicator)
        filterLayout = findViewById(R.id.expandableLayoutFilterList)
        typeLayout = findViewById(R.id.expandableLayoutFilterButton)
        typeRecycler = findViewById(R.id.recyclerViewFilterButtons)
        filterRecycler = findViewById(R.id.recyclerViewFilterItems)

        filterAdapter = FilterAdapter()
        typeAdapter = FilterTypeAdapter()
        // Worked example with width 1080, 3 types, a tapped position 1, a view width of 340 and a
        // margin_4dp of 8 px: 1080/3*1 = 360, plus 170 is 530, minus 16 is 514. The division is
        // integer division.
        typeAdapter.setItemClickListener { item, view, position ->
            typeAdapter.selectType(item)

            //x at center of tapped view
            var x = (width / typeAdapter.itemCount * position) + (view.width / 2)

            //subtract the left and right margins when based off of the parent width
            x -= context.resources.getDimensionPixelSize(R.dimen.margin_4dp) * 2

            moveIndicator(x.toFloat(), item)

            updateRemoveButton()
        }

        typeRecycler.layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        typeRecycler.adapter = typeAdapter

        filterRecycler.layoutManager = LinearLayoutManager(context, VERTICAL, false)
        // Each checkbox change re-checks whether the remove button should show.
        filterAdapter.setOnFilterCheckedListener {
            updateRemoveButton()
        }
        filterRecycler.adapter = filterAdapter
        ViewCompat.setNestedScrollingEnabled(filterRecycler, false)

        // The indicator hides before submitFilters marks the active types and reports them.
        setFiltersButton.setOnClickListener {
            hideIndicator()
            submitFilters()
        }

        // Clears only the current type's selections, then rebinds that type's list so its
        // checkboxes show unchecked.
        buttonRemoveFilters.setOnClickListener {
            applyTypeSelection(selectedType)

            filterAdapter.submitList(filtersByType)

            updateRemoveButton()
        }

        searchButton.setOnClickListener {
            editText.requestFocus()
        }

        deleteButton.setOnClickListener {
            editText.text.clear()
        }

        // requestFocus moves focus to this view and off the text field. Clearing the text fires
        // onTextChanged with an empty string before resetSearch calls onReset. clearSelections
        // runs here and again inside resetSearch.
        cancelButton.setOnClickListener {
            requestFocus()

            clearSelections()

            editText.isEnabled = true
            editText.text.clear()

            resetSearch()
        }

        // Only gaining focus is handled. The reverse animation happens in resetSearch, not when
        // focus is lost.
        editText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                pending = true

                searchButton.animate()
                    .translationX(-searchButton.width.toFloat())
                    .setDuration(FOCUS_ANIMATION_SPEED)

                cancelButton.animate()
                    .translationX(0f)
                    .setDuration(FOCUS_ANIMATION_SPEED)

                expandFilterButtons()
            }

        }

        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Fires for every change, including the clears made by the delete and cancel buttons.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                listener?.onTextChanged(s.toString())

                if (s.isNotEmpty()) {
                    ViewUtils.showWithAnimation(android.R.anim.fade_in, 100, deleteButton)
                } else {
                    ViewUtils.animateHide(
                        android.R.anim.fade_out,
                        100,
                        ViewUtils.Visibility.GONE,
                        null,
                        deleteButton
                    )
                }
            }

        })

        // Back is acted on at key-up, and only while the field is focused. In that case it acts
        // like the cancel button and consumes the event.
        editText.setOnKeyListener { _, keyCode, keyEvent ->
            if (keyEvent.action == KeyEvent.ACTION_UP) {
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        if (editText.isFocused) {
                            cancelButton.callOnClick()
                            return@setOnKeyListener true
                        }
                    }
                }
            }

            return@setOnKeyListener false
        }

        // Empty text returns true, which consumes the action and does nothing else. Otherwise the
        // keyboard hides, and the search is reported as plain text (onSubmit) when no filter is
        // selected, or through submitFilters, which reads the field itself. Returning false lets
        // the default editor action continue.
        editText.setOnEditorActionListener { textView, _, _ ->
            if (textView.text.isNotEmpty()) {
                DeviceUtils.toggleKeyboard(context, editText, false)

                val text = textView.text.toString()

                if (activeFilters.isEmpty()) {
                    listener?.onSubmit(text)
                } else {
                    submitFilters()
                }

                hideIndicator()

                return@setOnEditorActionListener false
            }

            return@setOnEditorActionListener true
        }

    }

    private fun moveIndicator(indicatorX: Float, type: Filter.Type) {
        //don't move indicator if already shown to that type, just hide
        if (selectedType == type && indicatorShown) {
            hideIndicator()
        } else {
            selectedType = type

            filterIndicator
                .animate()
                .translationX(indicatorX)
                .setDuration(100)
                .setInterpolator(DecelerateInterpolator())
                .setListener(object : AnimatorListenerAdapter() {
                    // The list swaps to the new type as soon as the move starts. The field is
                    // disabled only when it is empty, and hideIndicator re-enables it.
                    override fun onAnimationStart(animation: Animator) {
                        filterAdapter.submitList(filtersByType)

                        updateRemoveButton()

                        DeviceUtils.toggleKeyboard(context, editText, false)

                        if (editText.text.isEmpty()) {
                            editText.isEnabled = false
                        }
                    }

                    // The indicator becomes visible and the list expands only after the move
                    // finishes.
                    override fun onAnimationEnd(animation: Animator) {
                        indicatorShown = true

                        ViewUtils.showHiddenViews(filterIndicator)

                        filterLayout.expand()
                    }
                })
        }
    }

    /**
     * With a null type no flags are reset, but the adapter's current items are still unchecked.
     */
    private fun applyTypeSelection(type: Filter.Type?) {
        if (type != null) {
            // Compares by field, as updateRemoveButton does, not by the flags the Type data class
            // carries.
            filters
                .filter { it.type?.field == type.field }
                .forEach { it.isSelected = false }
        }

        filterAdapter.clearChecked()
        filterAdapter.notifyDataSetChanged()
    }

    /**
     * Guarded the same way as expandFilterButtons, so the listener gets no onExpandChanged(false)
     * when there were no filters to open.
     */
    private fun collapseFilterButtons() {
        if (filters.isNotEmpty()) {
            typeLayout.collapse()
            listener?.onExpandChanged(false)
        }
    }

    /**
     * The filter list collapses only after the indicator's fade-out ends. The view is left
     * INVISIBLE, not GONE, so the layout does not shift.
     */
    private fun hideIndicator() {
        indicatorShown = false
        editText.isEnabled = true

        typeAdapter.clearSelected()

        ViewUtils.animateHide(
            android.R.anim.fade_out,
            100,
            ViewUtils.Visibility.INVISIBLE,
            object : AnimationEndListener() {
                override fun onAnimationEnd(animation: Animation?) {
                    filterLayout.collapse()
                }
            },
            filterIndicator
        )
    }

    /**
     * Reverses the focus animation, then clears the panel state. onReset is called last, after all
     * selections are gone.
     */
    private fun resetSearch() {
        searchButton.animate().translationX(0f).setDuration(FOCUS_ANIMATION_SPEED).start()

        cancelButton.animate().translationX(cancelButton.width.toFloat())
            .setDuration(FOCUS_ANIMATION_SPEED)
            .start()

        DeviceUtils.toggleKeyboard(context, editText, false)

        hideIndicator()

        collapseFilterButtons()

        clearSelections()

        listener?.onReset()
    }

    /**
     * Resets both flags on every type, every filter's selection and the adapter's visible items.
     */
    private fun clearSelections() {
        typeAdapter.clearActive()
        filters.forEach { it.isSelected = false }
        filterAdapter.clearChecked()
    }

    /**
     * syncActive runs first so the type buttons show their check marks when the listener is
     * called. The filters passed out are a fresh list.
     */
    private fun submitFilters() {
        typeAdapter.syncActive(filters)

        listener?.onSearch(editText.text.toString(), activeFilters)
    }

    private fun expandFilterButtons() {
        if (filters.isNotEmpty()) {
            typeLayout.expand()
            listener?.onExpandChanged(true)
        }
    }

    /**
     * Shows the remove button when any filter of the selected type's field is checked. For
     * example, if selectedType is B and only an A filter is checked, the button is GONE.
     */
    private fun updateRemoveButton() {
        val shouldShow = filters.any {
            it.isSelected && it.type?.field == selectedType?.field
        }

        buttonRemoveFilters.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    //------------
    //Adapters
    //------------
    class FilterAdapter : ItemListAdapter<Filter, FilterAdapter.FilterHolder>() {
        /**
         * Passed into each holder when it is created, so it must be set before the adapter builds
         * any holders, as init does.
         */
        private var listener: (() -> Unit)? = null

        override fun getLayoutRes(): Int = R.layout.item_filter

        override fun createViewHolder(view: View): FilterHolder {
            return FilterHolder(view, listener)
        }

        /**
         * Sets the callback run after each checkbox change.
         */
        fun setOnFilterCheckedListener(listener: () -> Unit) {
            this.listener = listener
        }

        /**
         * Unchecks only the items this adapter currently holds, not the whole filter list.
         */
        fun clearChecked() {
            items.forEach { it.isSelected = false }

            notifyDataSetChanged()
        }

        class FilterHolder(
            view: View,
            private val listener: (() -> Unit)?,
            private val checkBox: CheckBox = view.findViewById(R.id.checkBoxFilter)
        ) : BindableHolder<Filter>(view) {

            /**
             * The listener is replaced before isChecked is set. This way a recycled checkbox does
             * not write into its previous item. If the state does change, the new listener echoes
             * the same value back and refreshes the remove button.
             */
            override fun bind(item: Filter) {
                checkBox.setOnCheckedChangeListener { _, isChecked ->
                    item.isSelected = isChecked

                    listener?.invoke()
                }

                checkBox.isChecked = item.isSelected

                checkBox.text = item.name

                checkBox.isChecked
            }
        }
    }

    class FilterTypeAdapter : ItemListAdapter<Filter.Type, FilterTypeAdapter.FilterTypeHolder>() {
        /**
         * Captured on attach. Binding before attachment would throw, because the width below reads
         * it.
         */
        private lateinit var parentView: RecyclerView

        override fun getLayoutRes(): Int = R.layout.item_search_view_filter_button

        override fun createViewHolder(view: View): FilterTypeHolder {
            return FilterTypeHolder(view)
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            parentView = recyclerView
        }

        /**
         * Field match ignores case, and exactly one field ends up selected when fields are unique.
         */
        fun selectType(selected: Filter.Type) {
            items.forEach { type ->
                type.isSelected = type.field.equals(selected.field, true)
            }

            notifyDataSetChanged()
        }

        /**
         * Splits the parent width evenly. The first item drops its start margin, the last drops
         * its end margin, and middle items subtract both. For example, with parent 1080, 3 items
         * and an 8 px margin, the first item is 352 wide and the middle one is 344.
         */
        override fun onBindViewHolder(holder: FilterTypeHolder, position: Int) {
            super.onBindViewHolder(holder, position)

            val context = holder.itemView.context

            var margin = context.resources.getDimensionPixelSize(R.dimen.margin_4dp)

            val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams

            if (position == 0) {
                layoutParams.marginStart = 0
            } else if (position == itemCount - 1) {
                layoutParams.marginEnd = 0
            } else {
                margin *= 2
            }

            holder.itemView.layoutParams.width = parentView.width / itemCount - margin
            holder.itemView.requestLayout()
        }

        /**
         * Used on full reset. clearSelected keeps isActive so the check marks survive closing the
         * panel.
         */
        fun clearActive() {
            items.forEach {
                it.isSelected = false
                it.isActive = false
            }

            notifyDataSetChanged()
        }

        fun clearSelected() {
            items.forEach {
                it.isSelected = false
            }

            notifyDataSetChanged()
        }

        /**
         * A type is active when any selected filter shares its field. For example, a checked (B,z)
         * marks B active and leaves A inactive.
         */
        fun syncActive(filters: List<Filter>) {
            items.forEach { type ->
                type.isActive = filters.any { it.type?.field == type.field && it.isSelected }
            }

            notifyDataSetChanged()
        }

        class FilterTypeHolder(
            view: View,
            private val label: TextView = view.findViewById(R.id.buttonFilterSessionType)
        ) : BindableHolder<Filter.Type>(view) {

            /**
             * The check icon marks an active type. A resource id of 0 means no drawable is shown.
             */
            override fun bind(item: Filter.Type) {
                label.text = item.label

                label.isActivated = item.isActive

                val icon = if (item.isActive) {
                    R.drawable.ic_check_primary_24dp
                } else 0

                label.setCompoundDrawablesWithIntrinsicBounds(
                    icon,
                    0,
                    0,
                    0
                )
            }
        }
    }

    //------------
    //Event Listener
    //------------
    fun setListener(listener: SearchListener) {
        this.listener = listener
    }

    /**
     * onSubmit is called when text is submitted with no filters selected. onSearch is called when
     * filters are applied or submitted along with text.
     */
    interface SearchListener {
        fun onReset()
        fun onTextChanged(text: String)
        fun onSearch(searchTerm: String, filters: List<Filter>)
        fun onExpandChanged(opened: Boolean)
        fun onSubmit(searchTerm: String)
    }

    /**
     * Leaves onReset and onSubmit for subclasses to implement.
     */
    abstract class SearchListenerAdapter : SearchListener {
        override fun onTextChanged(text: String) {}

        override fun onSearch(searchTerm: String, filters: List<Filter>) {}

        override fun onExpandChanged(opened: Boolean) {}
    }

    private companion object {
        /**
         * Duration in milliseconds for the focus slide-in and the reset slide-out.
         */
        const val FOCUS_ANIMATION_SPEED = 150L
    }

}

/*
 * Bottom-sheet dialog that lets the user pick an existing idea note, or create a new one, to
 * receive the given deltas. All saving goes through SaveIdeaNoteViewModel. Refresh, load-more and
 * search input feed requests and the keyword into the view model. Its ideaNotes flow drives the
 * list, the empty state and the end of the refresh and load indicators, and its dismissEvent flow
 * closes the sheet. The callback is passed to the view model on each save, create or cancel
 * instead of being invoked here.
 */
package im.whale.alivia.idea.ui.fragment.dialog

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle.State.STARTED
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView.VERTICAL
import com.tellalor.base.utils.ViewUtils
import im.whale.alivia.R
import im.whale.alivia.databinding.DialogSaveIdeaNoteBinding
import im.whale.alivia.idea.ui.api.IdeaNote
import im.whale.isd.common.base.BaseHeightBottomSheetDialogFragment
import kotlinx.coroutines.launch

/**
 * deltas is forwarded unchanged to both the existing-note and the new-note save paths.
 */
class SaveIdeaNoteDialog(
    private val deltas: List<String>,
    private val count: Int?,
    private val callback: OnConfirmListener
) :
    BaseHeightBottomSheetDialogFragment<DialogSaveIdeaNoteBinding>() {

    private val viewModel: SaveIdeaNoteViewModel by viewModels()

    interface OnConfirmListener {
        fun onCreate(note: IdeaNote)
        fun onUpdate(note: IdeaNote)
        fun onCancel()
    }

    override fun canCancelable() = true

    private val adapter: SaveIdeaNoteAdapter by lazy {
        SaveIdeaNoteAdapter {
            onItemClick(it)
        }
    }

    /**
     * Tapping a row saves the deltas into that note; the sheet itself stays open until
     * dismissEvent fires.
     */
    private fun onItemClick(ideaNote: IdeaNote) {
        Log.d("SaveIdeaNoteDialog", "onItemClick: $ideaNote")
        viewModel.saveToIdeaNote(ideaNote, deltas, callback)
    }

    override fun init() {
        binding.smlContent.setOnRefreshListener {
            viewModel.requestIdeaNotes()
        }

        binding.smlContent.setOnLoadMoreListener {
            viewModel.loadMoreIdeaNotes()
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Null text becomes an empty keyword, so the empty-state check in the list collector
            // always sees a string.
            override fun afterTextChanged(s: Editable?) {
                if (s == null) {
                    viewModel.keyword = ""
                } else {
                    viewModel.keyword = s.toString()
                }
            }
        })

        // Returning true consumes only the search action; any other IME action falls through to
        // default handling.
        binding.etSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                viewModel.keyword = v.text.toString()
                ViewUtils.hide_keyboard_from(requireContext(), binding.etSearch)
                true
            } else {
                false
            }
        }

        binding.ivBack.setOnClickListener {
            viewModel.cancelSave(callback)
        }

        binding.ivAdd.setOnClickListener {

            // The create dialog lives in childFragmentManager, tied to this sheet; cancelling it
            // only logs and leaves this sheet open.
            val dialog = CreateIdeaNoteDialog(object : CreateIdeaNoteDialog.OnConfirmListener {
                override fun onConfirm(title: String) {
                    viewModel.createIdeaNote(title, deltas, callback)
                }

                override fun onCancel() {
                    Log.d("SaveIdeaNoteDialog", "onCancel")
                }
            })
            dialog.show(childFragmentManager, "CreateIdeaNoteDialog")
        }

        binding.rvContent.adapter = adapter
        binding.rvContent.layoutManager = LinearLayoutManager(requireContext(), VERTICAL, false)

        // Starts the first load; the list collector's finishRefresh call ends this indicator.
        binding.smlContent.autoRefresh()

        // for list
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(STARTED) {
                viewModel.ideaNotes.collect {
                    // The placeholder appears only with no keyword: a search for "abc" with no
                    // matches shows an empty list, keeping the search box reachable.
                    if (it.isEmpty() && viewModel.keyword.isEmpty()) {
                        binding.clContentEmpty.visibility = View.VISIBLE
                        binding.clContentList.visibility = View.GONE
                        ViewUtils.hide_keyboard_from(requireContext(), binding.etSearch)
                    } else {
                        binding.clContentEmpty.visibility = View.GONE
                        binding.clContentList.visibility = View.VISIBLE
                    }
                    adapter.setList(it)
                    // Both finish calls run on every emission, since the collector cannot tell
                    // whether a refresh or a load-more produced it.
                    binding.smlContent.finishRefresh()
                    binding.smlContent.finishLoadMore()
                }
            }
        }

        // for dismiss event
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(STARTED) {
                // Any emission closes the sheet, whatever value it carries.
                viewModel.dismissEvent.collect {
                    dismiss()
                }
            }
        }
    }

    override fun getStyle(): Int {
        return R.style.CommonBottomSheetDialogTheme
    }
}

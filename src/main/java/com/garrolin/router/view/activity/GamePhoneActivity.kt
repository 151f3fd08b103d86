/*
 * Lets the user pick a phone game from a full list or from a keyword search, and returns the
 * chosen game to the caller as the "GAME" extra with RESULT_OK. initView sets up the toolbar and
 * the recycler, initData observes four LiveData streams and loads the list when no usable one is
 * cached, and initListener wires refresh, search and back handling. Tapping a game asks
 * gamePhoneViewModel for its servers, and the screen finishes once gamePhoneSelectLiveData emits.
 * The full list and search results share one adapter, so the search field's state decides which
 * set it shows.
 */
package com.garrolin.router.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.garrolin.router.App
import com.garrolin.router.R
import com.garrolin.router.databinding.ActivityGameBinding
import com.garrolin.router.ext.observe
import com.garrolin.router.view.BaseActivity
import com.garrolin.router.view.adapter.GameAdapter
import com.garrolin.router.view.widget.LinearSpaceDecoration
import com.garrolin.router.viewmodel.GamePhoneViewModel
import com.garrolin.router.viewmodel.GamePhoneViewModelFactory
import com.garrolin.router.viewmodel.GameSearchViewModel
import com.garrolin.router.viewmodel.GameSearchViewModelFactory
import com.garrolin.router.viewmodel.GameViewModel
import com.garrolin.router.viewmodel.GameViewModelFactory
import com.garrolin.router.viewmodel.ShareViewModelStore
import com.garrolin.router.viewmodel.shareStores

class GamePhoneActivity : BaseActivity() {

    private val viewBinding by lazy { ActivityGameBinding.inflate(layoutInflater) }
    /**
     * The App instance is the ViewModel owner, so this ViewModel and its loaded list outlive the
     * activity; initData checks that cached value before loading again.
     */
    private val gameViewModel: GameViewModel by lazy {
        ViewModelProvider(App.getInstance(), GameViewModelFactory()).get(GameViewModel::class.java)
    }
    private val gameSearchViewModel by lazy {
        // Scoped to this activity, so search state does not outlive it.
        ViewModelProvider(this, GameSearchViewModelFactory()).get(GameSearchViewModel::class.java)
    }

    // Shared with GamePhoneServerActivity through the "gamePhone" store
    private val gamePhoneViewModel: GamePhoneViewModel by lazy {
        // Reuses the store kept under "gamePhone" if present, else creates and records one, so
        // every provider built on it returns the same GamePhoneViewModel instance.
        val shareViewModelStore = if (shareStores.keys.contains("gamePhone")) {
            shareStores["gamePhone"] as ShareViewModelStore
        } else {
            val viewModelStore = ShareViewModelStore()
            shareStores["gamePhone"] = viewModelStore
            viewModelStore
        }
        shareViewModelStore.register(this)
        ViewModelProvider(
            shareViewModelStore.viewModelStore,
            GamePhoneViewModelFactory()
        ).get(GamePhoneViewModel::class.java)
    }
    private val gameAdapter: GameAdapter by lazy { GameAdapter() }

    override val binding: ActivityGameBinding
        get() = viewBinding

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        binding.layToolbar.run {
            toolbar.setNavigationIcon(R.mipmap.ic_arrow_back)
            toolbarTitle.text = getString(R.string.accelerate_game_select)
            setSupportActionBar(toolbar)
        }
        binding.refreshGame.setColorSchemeResources(R.color.colorAccent)
        binding.recyclerGame.run {
            layoutManager = LinearLayoutManager(this@GamePhoneActivity)
            val itemSpace = resources.getDimensionPixelSize(R.dimen.dp_10)
            val space = LinearSpaceDecoration(LinearLayoutManager.VERTICAL, itemSpace)
            space.setDividerTop(true)
            space.setDividerBottom(true)
            addItemDecoration(space)
            adapter = gameAdapter
        }
    }

    override fun initData() {
        // States: 1 success, -1 error, 2 loading
        observe(gameViewModel.gamePhoneListLiveData) {
            when (it.state) {
                1 -> {
                    binding.refreshGame.isRefreshing = false
                    gameAdapter.setDatas(0, it.data, false)
                }
                -1 -> {
                    binding.refreshGame.isRefreshing = false
                    ToastUtils.showShort("获取游戏列表失败")
                }
                2 -> {
                    binding.refreshGame.isRefreshing = true
                }
            }
        }
        observe(gameSearchViewModel.gameSearchLiveData) {
            when (it.state) {
                1 -> {
                    binding.refreshGame.isRefreshing = false
                    binding.etGameSearch.isEnabled = true
                    // A null or empty result shows the empty view; a failed search shows it as
                    // well.
                    if (it.data.isNullOrEmpty()) {
                        binding.tvEmpty.visibility = View.VISIBLE
                    } else {
                        binding.tvEmpty.visibility = View.GONE
                    }
                    gameAdapter.setDatas(0, it.data, true)
                }
                -1 -> {
                    binding.refreshGame.isRefreshing = false
                    binding.etGameSearch.isEnabled = true
                    binding.tvEmpty.visibility = View.VISIBLE
                }
                2 -> {
                    binding.refreshGame.isRefreshing = true
                    // The field stays disabled while a search loads and is re-enabled on success
                    // or error, so its text cannot change mid-request.
                    binding.etGameSearch.isEnabled = false
                }
            }
        }
        observe(gamePhoneViewModel.gamePhoneServerLiveData) {
            when (it.state) {
                1 -> {
                    // A non-null single server is selected at once, skipping the server screen;
                    // otherwise GamePhoneServerActivity opens with the same shared ViewModel.
                    val server = it.isSingleServer()
                    if (server != null) {
                        gamePhoneViewModel.selectPhoneGame(server)
                    } else {
                        startActivity(Intent(this, GamePhoneServerActivity::class.java))
                    }
                }
                -1 -> {
                    // Shows the error's own message when it has one, else the fixed fallback text.
                    Toast.makeText(
                        this,
                        it.error?.message ?: "获取游戏区服失败",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
        }
        observe(gamePhoneViewModel.gamePhoneSelectLiveData) {
            // The selection is written into this activity's own launch intent, which is then
            // handed back as the result before finishing.
            intent.putExtra("GAME", it)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // Loads only when nothing is cached, the last load did not succeed, or it succeeded with
        // no games; a cached state 1 holding ten games skips the request.
        val liveData = gameViewModel.gamePhoneListLiveData
        if (liveData.value == null ||
            liveData.value!!.state != 1 || liveData.value!!.data.isNullOrEmpty()
        ) {
            gameViewModel.getPhoneGameList()
        }
    }

    override fun initListener() {
        // With text in the field, back cancels the search and clears the text instead of leaving;
        // clearing fires afterTextChanged, whose searchGame(false) restores the full list.
        onBackPressed(true) {
            if (binding.etGameSearch.text.isNullOrEmpty()) {
                finish()
            } else {
                gameSearchViewModel.cancelSearchGame()
                binding.refreshGame.isRefreshing = false
                binding.etGameSearch.setText(null)
            }
        }
        binding.layToolbar.toolbar.setNavigationOnClickListener {
            // Routes the toolbar arrow through the dispatcher so it gets the same back handling as
            // the system back.
            onBackPressedDispatcher.onBackPressed()
        }
        binding.refreshGame.setOnRefreshListener {
            gameViewModel.getPhoneGameList()
        }
        binding.etGameSearch.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Every edit runs searchGame(false): an emptied field restores the full list,
                // while typing starts no query; only the end drawable and the editor action pass
                // true.
                searchGame(false)
            }
        })
        binding.etGameSearch.onDrawableEndClickedListener = {
            searchGame(true)
        }
        binding.etGameSearch.setOnEditorActionListener { _, _, _ ->
            searchGame(true)
            // Returns true for every action id, so the editor action is always consumed.
            true
        }
        gameAdapter.setOnGameSelectListener {
            gamePhoneViewModel.getPhoneGameServerList(it)
        }
    }

    /**
     * With empty text, refresh is re-enabled, the empty view hidden and the cached list (possibly
     * null) shown. With text, nothing happens unless search is true; then pull-to-refresh is
     * disabled, the list cleared and the query sent with 6 as the first argument.
     */
    private fun searchGame(search: Boolean) {
        if (binding.etGameSearch.text.isNullOrEmpty()) {
            binding.refreshGame.isEnabled = true
            binding.tvEmpty.visibility = View.GONE
            gameAdapter.setDatas(0, gameViewModel.gamePhoneListLiveData.value?.data, false)
        } else {
            if (search) {
                binding.refreshGame.isEnabled = false
                gameAdapter.clearDatas()
                gameSearchViewModel.searchGame(6, binding.etGameSearch.text.toString())
            }
        }
    }

    override fun onDestroy() {
        // Hides the soft keyboard before the activity is torn down.
        KeyboardUtils.hideSoftInput(this)
        super.onDestroy()
    }

}

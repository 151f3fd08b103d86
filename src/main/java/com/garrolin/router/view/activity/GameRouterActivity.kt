/*
 * Lets the user pick a game for the router and returns it to the caller as the "GAME" extra with
 * RESULT_OK. initData reads the device from the intent to set gameType, observes four LiveData
 * streams and loads the game list only when no usable list is cached. The list comes from
 * GameViewModel, or from GameSearchViewModel while a search is shown, and both feed the one
 * GameAdapter. Tapping a game asks GameRouterViewModel for its servers. A game with a single
 * server is selected at once; otherwise GameRouterServerActivity opens, and it reaches the same
 * view model through the "gameRouter" entry in shareStores.
 */
package com.garrolin.router.view.activity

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
import com.google.android.material.tabs.TabLayout
import com.garrolin.router.App
import com.garrolin.router.R
import com.garrolin.router.bean.PluginDeviceBean
import com.garrolin.router.databinding.ActivityGameBinding
import com.garrolin.router.ext.observe
import com.garrolin.router.util.KLog
import com.garrolin.router.view.BaseActivity
import com.garrolin.router.view.adapter.GameAdapter
import com.garrolin.router.view.widget.LinearSpaceDecoration
import com.garrolin.router.viewmodel.GameRouterViewModel
import com.garrolin.router.viewmodel.GameRouterViewModelFactory
import com.garrolin.router.viewmodel.GameSearchViewModel
import com.garrolin.router.viewmodel.GameSearchViewModelFactory
import com.garrolin.router.viewmodel.GameViewModel
import com.garrolin.router.viewmodel.GameViewModelFactory
import com.garrolin.router.viewmodel.ShareViewModelStore
import com.garrolin.router.viewmodel.shareStores

class GameRouterActivity : BaseActivity() {
    override val binding: ActivityGameBinding by lazy {
        ActivityGameBinding.inflate(layoutInflater)
    }
    /**
     * Scoped to App.instance rather than to the activity, so a loaded list outlives this screen;
     * initData checks that cached value before fetching again.
     */
    private val gameViewModel: GameViewModel by lazy {
        ViewModelProvider(App.instance, GameViewModelFactory())[GameViewModel::class.java]
    }
    private val gameSearchViewModel: GameSearchViewModel by lazy {
        ViewModelProvider(this, GameSearchViewModelFactory())[GameSearchViewModel::class.java]
    }
    /**
     * Reuses the store saved under "gameRouter" or creates and saves one, so this page and the
     * server page read the same GameRouterViewModel.
     */
    private val gameRouterViewModel: GameRouterViewModel by lazy {
        // shared store so the server list page sees the same view model
        val store = if (shareStores.keys.contains("gameRouter")) {
            shareStores["gameRouter"]!!
        } else {
            ShareViewModelStore().also { shareStores["gameRouter"] = it }
        }
        // Registers the activity with the store before the view model is fetched; being lazy, this
        // first runs when initData observes gameRouterServerLiveData.
        store.register(this)
        ViewModelProvider(
            store.viewModelStore,
            GameRouterViewModelFactory()
        )[GameRouterViewModel::class.java]
    }
    private val gameAdapter: GameAdapter by lazy {
        GameAdapter()
    }
    /**
     * Stays 1 when the intent carries no device; it filters every list shown and decides whether
     * the tabs appear.
     */
    private var gameType: Int = 1

    override fun initView(root: View?, savedInstanceState: Bundle?) {
        binding.layToolbar.run {
            toolbar.setNavigationIcon(R.mipmap.ic_arrow_back)
            toolbarTitle.text = getString(R.string.accelerate_game_select)
            setSupportActionBar(toolbar)
        }
        binding.refreshGame.setColorSchemeResources(R.color.colorAccent)
        binding.layTab.isTabIndicatorFullWidth = false
        binding.recyclerGame.run {
            layoutManager = LinearLayoutManager(this@GameRouterActivity)
            val veti = resources.getDimensionPixelSize(R.dimen.dp_10)
            val lineDecoration = LinearSpaceDecoration(LinearLayoutManager.VERTICAL, veti)
            lineDecoration.setDividerTop(true)
            lineDecoration.setDividerBottom(true)
            addItemDecoration(lineDecoration)
            adapter = gameAdapter
        }
    }

    override fun initData() {
        val device = intent.getParcelableExtra<PluginDeviceBean>("ROUTER_DEVICE")
        if (device != null) {
            gameType = device.deviceGameType()
            KLog.i("游戏搜索", "游戏类型：$gameType")
        }
        // The tab row is shown only when gameType is 1; for other types the adapter still gets the
        // selected tab position.
        binding.layTab.visibility = if (gameType == 1) View.VISIBLE else View.GONE
        observe(gameViewModel.gameRouterListLiveData) {
            when (it.state) {
                2 -> binding.refreshGame.isRefreshing = true
                1 -> {
                    binding.refreshGame.isRefreshing = false
                    // Passes the selected tab position as the first argument and keeps only games
                    // whose gameType matches; null data stays null after the filter.
                    gameAdapter.setDatas(
                        binding.layTab.selectedTabPosition,
                        it.data?.filter { bean -> bean.gameType == gameType },
                        false
                    )
                }
                -1 -> {
                    binding.refreshGame.isRefreshing = false
                    ToastUtils.showShort("获取游戏列表失败")
                }
            }
        }
        observe(gameSearchViewModel.gameSearchLiveData) {
            when (it.state) {
                2 -> {
                    binding.refreshGame.isRefreshing = true
                    binding.etGameSearch.isEnabled = false
                }
                1 -> {
                    binding.refreshGame.isRefreshing = false
                    binding.etGameSearch.isEnabled = true
                    // An empty or null search result shows the empty label, and the adapter still
                    // gets that result with position 0 and the flag true.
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
                    // A failed search only shows the empty label and leaves the adapter's current
                    // rows untouched.
                    binding.tvEmpty.visibility = View.VISIBLE
                }
            }
        }
        observe(gameRouterViewModel.gameRouterServerLiveData) {
            when (it.state) {
                1 -> {
                    //如果选中游戏仅有一个服务区则直接选中服务区，否则跳转服务器列表页
                    it.isSingleServer()?.also { server ->
                        gameRouterViewModel.selectRouterGame(server)
                    } ?: run {
                        // No result is awaited from the server page; its choice comes back through
                        // gameRouterSelectLiveData, which is observed below.
                        startActivity(
                            Intent(
                                this@GameRouterActivity,
                                GameRouterServerActivity::class.java
                            )
                        )
                    }
                }
                -1 -> {
                    Toast.makeText(
                        this@GameRouterActivity,
                        it.error?.message ?: "获取游戏区服失败",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        observe(gameRouterViewModel.gameRouterSelectLiveData) {
            // Writes the selected game into this activity's own intent and returns that intent as
            // the result.
            intent.putExtra("GAME", it)
            setResult(RESULT_OK, intent)
            finish()
        }
        val value = gameViewModel.gameRouterListLiveData.value
        // Fetches only when nothing usable is cached. Reopening after a successful non-empty load
        // reuses it, while a cached failure, loading state or empty list triggers a new request.
        if (value == null || value.state != 1 || value.data.isNullOrEmpty()) {
            gameViewModel.getRouterGameList()
        }
    }

    override fun initListener() {
        onBackPressed(true) {
            // With search text present, back cancels the search and clears the text instead of
            // leaving. Clearing fires afterTextChanged, which restores the full list through
            // searchGame(false).
            if (!binding.etGameSearch.text.isNullOrEmpty()) {
                gameSearchViewModel.cancelSearchGame()
                binding.refreshGame.isRefreshing = false
                binding.etGameSearch.setText(null)
            } else {
                finish()
            }
        }
        binding.layToolbar.toolbar.setNavigationOnClickListener {
            // Sends the toolbar arrow through the dispatcher so it takes the same back handling as
            // the system back key.
            onBackPressedDispatcher.onBackPressed()
        }
        binding.refreshGame.setOnRefreshListener {
            gameViewModel.getRouterGameList()
        }
        binding.etGameSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Runs on every edit with user false, so typing never starts a search; it only
                // restores the full list once the field is empty.
                searchGame(false)
            }
        })
        // Tapping the end drawable and the editor action both submit the search explicitly.
        binding.etGameSearch.onDrawableEndClickedListener = {
            searchGame(true)
        }
        binding.etGameSearch.setOnEditorActionListener { _, _, _ ->
            searchGame(true)
            // Returning true consumes the editor action.
            true
        }
        binding.layTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?: return
                // Switching tabs only changes the adapter's server type; no new request is made.
                gameAdapter.setServerType(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        gameAdapter.setOnGameSelectListener {
            // Requests the chosen game's servers; the result arrives in gameRouterServerLiveData.
            gameRouterViewModel.getRouterGameServerList(it)
        }
    }

    /**
     * user marks an explicit submit. Empty text always restores the normal state from the cached
     * list, while non-empty text acts only when user is true. For example, typing "ab" does
     * nothing until the drawable or editor action calls it with true.
     */
    private fun searchGame(user: Boolean) {
        if (binding.etGameSearch.text.isNullOrEmpty()) {
            binding.refreshGame.isEnabled = true
            binding.tvEmpty.visibility = View.GONE
            binding.layTab.visibility = if (gameType == 1) View.VISIBLE else View.GONE
            gameAdapter.setDatas(
                binding.layTab.selectedTabPosition,
                gameViewModel.gameRouterListLiveData.value?.data?.filter {
                    it.gameType == gameType
                },
                false
            )
        } else {
            if (user) {
                // Pull-to-refresh and the tabs are turned off and old rows are cleared while
                // search results are shown; the empty-text branch turns them back on.
                binding.refreshGame.isEnabled = false
                binding.layTab.visibility = View.GONE
                gameAdapter.clearDatas()
                gameSearchViewModel.searchGame(gameType, binding.etGameSearch.text.toString())
            }
        }
    }

    override fun onDestroy() {
        // Hides the soft keyboard before super.onDestroy tears the activity down.
        KeyboardUtils.hideSoftInput(this)
        super.onDestroy()
    }
}

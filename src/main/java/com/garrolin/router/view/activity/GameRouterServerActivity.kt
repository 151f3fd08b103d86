/*
 * Shows the server or zone list for one game and returns the chosen entry to the caller. The game
 * comes in the "GAME" intent extra, and initData asks the shared GameRouterViewModel for its list.
 * The observer on gameRouterServerLiveData then fills GameZoneAdapter, or selects the entry at
 * once when isSingleServer returns one. Taps in the adapter and that automatic choice both go
 * through selectRouterGame. The observer on gameRouterSelectLiveData puts the value back into the
 * intent, sets RESULT_OK and finishes.
 */
package com.garrolin.router.view.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrolin.router.R
import com.garrolin.router.bean.GameBean
import com.garrolin.router.databinding.ActivityGameServerBinding
import com.garrolin.router.ext.observe
import com.garrolin.router.view.BaseActivity
import com.garrolin.router.view.adapter.GameZoneAdapter
import com.garrolin.router.view.widget.LinearSpaceDecoration
import com.garrolin.router.viewmodel.GameRouterViewModel
import com.garrolin.router.viewmodel.GameRouterViewModelFactory
import com.garrolin.router.viewmodel.IViewModelFactory
import com.garrolin.router.viewmodel.ShareViewModelStore
import com.garrolin.router.viewmodel.shareStores

/**
 * 游戏区服选择界面
 */
class GameRouterServerActivity : BaseActivity() {

    private val lazyBinding by lazy { ActivityGameServerBinding.inflate(layoutInflater) }
    // 从共享的ViewModelStore中获取ViewModel
    private val gameRouterViewModel by lazy {
        val owner: LifecycleOwner = this
        val factory: IViewModelFactory<GameRouterViewModel> = GameRouterViewModelFactory()
        val store: ShareViewModelStore
        if (shareStores.keys.contains("gameRouter")) {
            store = shareStores["gameRouter"]!!
        } else {
            store = ShareViewModelStore()
            shareStores["gameRouter"] = store
        }
        store.register(owner)
        ViewModelProvider(store.viewModelStore, factory).get(GameRouterViewModel::class.java)
    }
    private val gameServerAdapter by lazy { GameZoneAdapter() }

    override val binding: ActivityGameServerBinding get() = lazyBinding

    override fun initView(view: View?, savedInstanceState: Bundle?) = binding.run {
        layToolbar.toolbar.setNavigationIcon(R.mipmap.ic_arrow_back)
        layToolbar.toolbarTitle.text = getString(R.string.accelerate_game_zone_select)

        setSupportActionBar(layToolbar.toolbar)

        // 游戏区服列表
        this.recyclerServer.let { recyclerView ->
            // linearLayoutManager
            recyclerView.layoutManager = LinearLayoutManager(this@GameRouterServerActivity)
            // dp10
            val dp10 = recyclerView.resources.getDimensionPixelSize(R.dimen.dp_10)
            recyclerView.addItemDecoration((LinearSpaceDecoration(RecyclerView.VERTICAL, dp10)).apply {
                this.setDividerTop(true)
                this.setDividerBottom(true)
            })

            recyclerView.adapter  = gameServerAdapter
        }
    }

    override fun initData() {
        // With no "GAME" extra, no list is requested here.
        intent.getParcelableExtra<GameBean>("GAME")?.let { game ->
            gameRouterViewModel.getRouterGameServerList(game)
        }

        observe(gameRouterViewModel.gameRouterServerLiveData) {
            // Only state 1 is handled, and any other state leaves the screen unchanged.
            when(it.state) {
                1 -> {
                    val singleServer = it.isSingleServer()
                    if (singleServer != null) {
                        // 如果只有单个区服 自动选中
                        gameRouterViewModel.selectRouterGame(singleServer)
                        return@observe
                    }
                    it.data?.serverEntityList?.let { servers ->
                        if (servers.size == 1 && servers.first().title.contains("其他")) {
                           binding.layToolbar.toolbarTitle.text = getString(R.string.accelerate_game_zone_select)
                        }else {
                            binding.layToolbar.toolbarTitle.text = getString(R.string.accelerate_game_server_select)
                        }
                        gameServerAdapter.setDatas(it.data)
                        return@observe
                    }

                    // Reached only when data or its serverEntityList is null, because both
                    // successful paths return before this line.
                    Toast.makeText(this@GameRouterServerActivity, "获取游戏区服失败", Toast.LENGTH_SHORT).show()
                }
            }

        }

        observe(gameRouterViewModel.gameRouterSelectLiveData) {
            // The selection overwrites the incoming "GAME" extra on the same intent, which is then
            // handed back as the result.
            intent.putExtra("GAME", it)
            setResult(RESULT_OK, intent)
            finish()
        }


    }

    override fun initListener() {
        binding.layToolbar.toolbar.setNavigationOnClickListener {
            finish()
        }

        gameServerAdapter.setOnServerSelectListener {
            gameRouterViewModel.selectRouterGame(it)
        }
    }


}

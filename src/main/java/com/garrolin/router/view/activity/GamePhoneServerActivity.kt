/*
 * Lets the user pick a zone or server for the game passed under the "GAME" extra, then hands the
 * chosen item back to the caller as the activity result. The server list is fetched through a
 * GamePhoneViewModel held in a named shared store and shown in a vertical list. The screen
 * finishes only when the view model publishes a selection, either from a tap or automatically when
 * isSingleServer yields an entry.
 */
package com.garrolin.router.view.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.garrolin.router.R
import com.garrolin.router.bean.GameBean
import com.garrolin.router.databinding.ActivityGameServerBinding
import com.garrolin.router.ext.observe
import com.garrolin.router.view.BaseActivity
import com.garrolin.router.view.adapter.GameZoneAdapter
import com.garrolin.router.view.widget.LinearSpaceDecoration
import com.garrolin.router.viewmodel.GamePhoneViewModel
import com.garrolin.router.viewmodel.GamePhoneViewModelFactory
import com.garrolin.router.viewmodel.IViewModelFactory
import com.garrolin.router.viewmodel.ShareViewModelStore
import com.garrolin.router.viewmodel.shareStores

class GamePhoneServerActivity : BaseActivity() {

    override val binding by lazy { ActivityGameServerBinding.inflate(layoutInflater) }

    // View model shared through the "gamePhone" store
    private val gamePhoneViewModel: GamePhoneViewModel by lazy {
        val owner: LifecycleOwner = this
        val factory: IViewModelFactory<GamePhoneViewModel> = GamePhoneViewModelFactory()
        // Reuses the store already kept under "gamePhone", so the provider returns the same
        // GamePhoneViewModel instance that other users of that store see. Otherwise a new store is
        // created and recorded under that key.
        val store = if (shareStores.keys.contains("gamePhone")) {
            shareStores["gamePhone"]!!
        } else {
            ShareViewModelStore().also { shareStores["gamePhone"] = it }
        }
        // The activity is registered with the store before the provider reads its viewModelStore.
        store.register(owner)
        ViewModelProvider(store.viewModelStore, factory).get(GamePhoneViewModel::class.java)
    }
    private val gameServerAdapter: GameZoneAdapter by lazy { GameZoneAdapter() }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        binding.run {
            layToolbar.run {
                toolbar.setNavigationIcon(R.mipmap.ic_arrow_back)
                toolbarTitle.text = getString(R.string.accelerate_game_zone_select)
                setSupportActionBar(toolbar)
            }
            recyclerServer.run {
                layoutManager = LinearLayoutManager(this@GamePhoneServerActivity)
                val spacingSize = resources.getDimensionPixelSize(R.dimen.dp_10)
                val itemDecoration = LinearSpaceDecoration(LinearLayoutManager.VERTICAL, spacingSize)
                itemDecoration.setDividerTop(true)
                itemDecoration.setDividerBottom(true)
                addItemDecoration(itemDecoration)
                adapter = gameServerAdapter
            }
        }
    }

    override fun initData() {
        // If the "GAME" extra is missing, no server-list request is started.
        intent.getParcelableExtra<GameBean>("GAME")?.let {
            gamePhoneViewModel.getPhoneGameServerList(it)
        }
        observe(gamePhoneViewModel.gamePhoneServerLiveData) {
            // Only state 1 is handled; results in any other state are ignored without feedback.
            if (it.state == 1) {
                // When isSingleServer returns an entry, it is selected at once and the list is
                // never filled. The selection observer then closes the screen.
                it.isSingleServer()?.let {
                    gamePhoneViewModel.selectPhoneGame(it)
                    return@observe
                }
                // If data or its serverEntityList is null, a short failure toast is shown instead.
                it.data?.serverEntityList?.run {
                    // A single entry whose title contains "其他" keeps the zone-selection title. Any
                    // other list switches the title to server selection.
                    if (size == 1 && first().title.contains("其他")) {
                        binding.layToolbar.toolbarTitle.text = getString(R.string.accelerate_game_zone_select)
                    } else {
                        binding.layToolbar.toolbarTitle.text = getString(R.string.accelerate_game_server_select)
                    }
                    gameServerAdapter.setDatas(it.data)
                } ?: Toast.makeText(this, "获取游戏区服失败", Toast.LENGTH_SHORT).show()
            }
        }
        observe(gamePhoneViewModel.gamePhoneSelectLiveData) {
            // The selection goes back into the launching intent under the same "GAME" key and is
            // returned with RESULT_OK.
            intent.putExtra("GAME", it)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun initListener() {
        binding.layToolbar.toolbar.setNavigationOnClickListener { finish() }
        // Taps go through the view model rather than finishing directly, so manual and automatic
        // choices share one exit path.
        gameServerAdapter.setOnServerSelectListener { gamePhoneViewModel.selectPhoneGame(it) }
    }
}
